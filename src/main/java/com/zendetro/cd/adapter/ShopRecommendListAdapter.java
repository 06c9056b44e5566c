/*
 * Binds each shop to a list row: it sets the shop name, then fills one, two or three product tiles
 * from the shop's spec list, picking the tile layout from that list's size. Rows are built through
 * CommonAdapter, which calls convert for each visible item. convert picks itemOne, itemTwo or
 * itemThress to set tile visibility, price text, thumbnail and click target. Tapping the shop
 * header opens ShoppingStoreActivity with the shop id and title. Tapping a tile opens
 * ShoppingDetailActivity with that product's sid under the key "id".
 */
package com.zendetro.cd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.ShoppingCenterJson.DianPu;
import com.zendetro.cd.ui.cd.ShoppingDetailActivity;
import com.zendetro.cd.ui.cd.shopmail.ShoppingStoreActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ShopRecommendListAdapter extends CommonAdapter<DianPu> {

    DisplayImageOptions options;

    public ShopRecommendListAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
        // Logs the data size held by CommonAdapter at construction, under the same "fff" tag that
        // getCount logs with.
        LogUtil.d("fff", "aaaaa" + getmDatas().size());
    }

    /**
     * Returns the base count unchanged and only adds a debug log, which runs each time the list
     * asks for its size.
     */
    @Override
    public int getCount() {
        LogUtil.d("fff", "ccccc" + super.getCount());
        return super.getCount();
    }

    /**
     * Called once per bound row; t is final because the click listeners below read it later, when
     * the user taps.
     */
    @Override
    public void convert(ViewHolder holder, final DianPu t) {
        // A null or empty name skips the call, so this code leaves the name view as it is.
        if (!TextUtils.isEmpty(t.getShopName())) {
            holder.setText(R.id.shopping_store_name, t.getShopName());
        }
        // The spec list size selects the layout: for example, 2 specs runs itemTwo, which shows
        // the second tile and hides the third. Any other size, including 0 or more than 3, goes to
        // default, and no tile is touched.
        int num = t.getSpeList().size();
        switch (num) {
            case 1:
                itemOne(holder, t);
                break;
            case 2:
                itemTwo(holder, t);
                break;

            case 3:
                itemThress(holder, t);
                break;
            default:
                break;
        }
        // Each bind sets this listener again, so a recycled row opens the store of the shop it now
        // shows. The bundle carries the keys "id" (shop id) and "title" (shop name).
        holder.setOnClickListener(R.id.shopping_store_int, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShoppingStoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", t.getShopId());
                bundle.putString("title", t.getShopName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Used for one spec: hides the second and third tiles with INVISIBLE, which keeps their space
     * in the layout. It fills only price1, pic1 and the pic1 click from index 0.
     */
    private void itemOne(ViewHolder holder, final DianPu t) {
        RelativeLayout two = holder.getView(R.id.two_shopping);
        RelativeLayout thress = holder.getView(R.id.thress_shopping);
        thress.setVisibility(View.INVISIBLE);
        two.setVisibility(View.INVISIBLE);
        // A non-empty SELL string gets a "￥" prefix, so "25" shows as "￥25". An empty or null
        // value shows the fixed no-price label.
        if (!TextUtils.isEmpty(t.getSpeList().get(0).getSELL())) {
            holder.setText(R.id.shopping_store_price1, "￥" + t.getSpeList().get(0).getSELL());
        } else {
            holder.setText(R.id.shopping_store_price1, "暂无价格");
        }
        // The thumbnail string goes to the holder's setImageResource only when it is non-empty.
        // Otherwise this code leaves the image view as it is.
        if (!TextUtils.isEmpty(t.getSpeList().get(0).getTHUMBNAILS())) {
            holder.setImageResource(R.id.shopping_store_pic1, t.getSpeList().get(0).getTHUMBNAILS());
        }
        // The listener reads the sid from index 0 when tapped, not when bound, so it uses the spec
        // list t holds at click time.
        holder.setOnClickListener(R.id.shopping_store_pic1, new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", t.getSpeList().get(0).getSid());
                Intent intent = new Intent(mContext, ShoppingDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Used for two specs: shows the second tile, hides the third, and fills prices, images and
     * clicks for indexes 0 and 1 in the same way as itemOne.
     */
    private void itemTwo(ViewHolder holder, final DianPu t) {
        RelativeLayout two = holder.getView(R.id.two_shopping);
        RelativeLayout thress = holder.getView(R.id.thress_shopping);
        two.setVisibility(View.VISIBLE);
        thress.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(t.getSpeList().get(0).getSELL())) {
            holder.setText(R.id.shopping_store_price1, "￥" + t.getSpeList().get(0).getSELL());
        } else {
            holder.setText(R.id.shopping_store_price1, "暂无价格");
        }
        if (!TextUtils.isEmpty(t.getSpeList().get(1).getSELL())) {
            holder.setText(R.id.shopping_store_price2, "￥" + t.getSpeList().get(1).getSELL());
        } else {
            holder.setText(R.id.shopping_store_price2, "暂无价格");
        }
        if (!TextUtils.isEmpty(t.getSpeList().get(0).getTHUMBNAILS())) {
            holder.setImageResource(R.id.shopping_store_pic1, t.getSpeList().get(0).getTHUMBNAILS());
        }
        if (!TextUtils.isEmpty(t.getSpeList().get(1).getTHUMBNAILS())) {
            holder.setImageResource(R.id.shopping_store_pic2, t.getSpeList().get(1).getTHUMBNAILS());
        }

        holder.setOnClickListener(R.id.shopping_store_pic1, new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", t.getSpeList().get(0).getSid());
                Intent intent = new Intent(mContext, ShoppingDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // The second tile's click reads index 1, so the two tiles open different product details.
        holder.setOnClickListener(R.id.shopping_store_pic2, new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", t.getSpeList().get(1).getSid());
                Intent intent = new Intent(mContext, ShoppingDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Used for three specs: shows both extra tiles and fills indexes 0 to 2. The tiles follow the
     * list order, so pic1 maps to index 0, pic2 to 1 and pic3 to 2.
     */
    private void itemThress(ViewHolder holder, final DianPu t) {
        RelativeLayout two = holder.getView(R.id.two_shopping);
        RelativeLayout thress = holder.getView(R.id.thress_shopping);
        two.setVisibility(View.VISIBLE);
        thress.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(t.getSpeList().get(0).getSELL())) {
            holder.setText(R.id.shopping_store_price1, "￥" + t.getSpeList().get(0).getSELL());
        } else {
            holder.setText(R.id.shopping_store_price1, "暂无价格");
        }
        if (!TextUtils.isEmpty(t.getSpeList().get(1).getSELL())) {
            holder.setText(R.id.shopping_store_price2, "￥" + t.getSpeList().get(1).getSELL());
        } else {
            holder.setText(R.id.shopping_store_price2, "暂无价格");
        }
        if (!TextUtils.isEmpty(t.getSpeList().get(2).getSELL())) {
            holder.setText(R.id.shopping_store_price3, "￥" + t.getSpeList().get(2).getSELL());
        } else {
            holder.setText(R.id.shopping_store_price3, "暂无价格");
        }
        if (!TextUtils.isEmpty(t.getSpeList().get(0).getTHUMBNAILS())) {
            holder.setImageResource(R.id.shopping_store_pic1, t.getSpeList().get(0).getTHUMBNAILS());
        }
        if (!TextUtils.isEmpty(t.getSpeList().get(1).getTHUMBNAILS())) {
            holder.setImageResource(R.id.shopping_store_pic2, t.getSpeList().get(1).getTHUMBNAILS());
        }
        if (!TextUtils.isEmpty(t.getSpeList().get(2).getTHUMBNAILS())) {
            holder.setImageResource(R.id.shopping_store_pic3, t.getSpeList().get(2).getTHUMBNAILS());
        }

        holder.setOnClickListener(R.id.shopping_store_pic1, new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", t.getSpeList().get(0).getSid());
                Intent intent = new Intent(mContext, ShoppingDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        holder.setOnClickListener(R.id.shopping_store_pic2, new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", t.getSpeList().get(1).getSid());
                Intent intent = new Intent(mContext, ShoppingDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // Each of the three listeners captures its own fixed index into the spec list. A tile
        // opens the matching product's sid.
        holder.setOnClickListener(R.id.shopping_store_pic3, new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", t.getSpeList().get(2).getSid());
                Intent intent = new Intent(mContext, ShoppingDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

    }
}

/*
 * Shows a shopping cart grouped by supplier: each row holds the supplier name and a nested
 * non-scrolling list of that supplier's products. The nested list gets a new
 * ShoppingCartItemAdapter each time the row is bound. A tap on a product opens its detail screen.
 * A long press asks for confirmation, posts the cart entry id to the delete URL, and on a "S000"
 * reply tells the hosting ShoppingCartActivity's list to refresh. The progress dialog shown before
 * the request is dismissed in both the success and failure callbacks.
 */
package com.zendetro.cd.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zendetro.base.view.NoScrollListView;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.ShoppingCartSupplierproduct;
import com.zendetro.cd.ui.cd.ShoppingDetailActivity;
import com.zendetro.cd.ui.cd.shopmail.ShoppingCartActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.TextUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartAdapter extends BaseAdapter {
    /**
     * Cast to ShoppingCartActivity after a successful delete, so a delete only completes its
     * refresh when the adapter was created with that activity.
     */
    private Activity context;
    private List<ShoppingCartSupplierproduct> list;
    private LayoutInflater inflater;
    private OnClickListener onSubNum;
    private OnClickListener onAddNum;
    private CommonUtil commonUtil;
    private String selectType;

    private String isAdd = "1";
    DisplayImageOptions options;

    public ShoppingCartAdapter(Activity context) {
        this.context = context;
        this.list = new ArrayList<ShoppingCartSupplierproduct>();
        inflater = LayoutInflater.from(context);
        commonUtil = new CommonUtil(context);
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public void setOnAddNum(OnClickListener onAddNum) {
        this.onAddNum = onAddNum;
    }

    public void setOnSubNum(OnClickListener onSubNum) {
        this.onSubNum = onSubNum;
    }

    // set数据
    public void setmDatas(List<ShoppingCartSupplierproduct> mDatas) {
        this.list = mDatas;
    }

    // 清除数据
    public void clearDatas() {
        this.list.clear();
    }

    // get数据
    public List<ShoppingCartSupplierproduct> getmDatas() {
        return list;
    }

    // 添加数据
    public void addlist(List<ShoppingCartSupplierproduct> mDatas) {
        list.addAll(mDatas);
    }

    @Override
    public int getCount() {

        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses a new HTTP client for each delete and sends the id as the "ids" form field.
     */
    private void postDeleteShoppingCart(String url, String specialtyid) {
        AsyncHttpClient h = new AsyncHttpClient();
        RequestParams p = new RequestParams();
        p.put("ids", specialtyid);
        h.post(url, p, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {
                commonUtil.shortToast("请求数据失败！");
                commonUtil.dismiss();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                // Dismisses first, so the progress dialog closes even when the reply is not valid
                // JSON.
                commonUtil.dismiss();
                System.out.println("=======" + arg2);
                try {
                    JSONObject obj = new JSONObject(arg2);
                    String s = obj.getString("msg");
                    // Only a "msg" of "S000" counts as success and triggers a refresh. A JSON
                    // parse error only prints a stack trace, with no toast.
                    if ("S000".equals(s)) {
                        commonUtil.shortToast("删除成功");
                        ((ShoppingCartActivity) context).lv.startRefresh();
                    } else {
                        commonUtil.shortToast("删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a confirm dialog from my_dialog. The id is the cart entry id, which is what the
     * delete request sends.
     */
    public void showHintDialog(int position, final String id) {
        final Dialog builder = new Dialog(context, R.style.dialog);
        builder.setContentView(R.layout.my_dialog);
        TextView title = (TextView) builder.findViewById(R.id.dialog_title);
        TextView content = (TextView) builder.findViewById(R.id.dialog_content);
        title.setText("提醒");
        content.setText("您确定要把该商品移出购物车吗？");
        final Button confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
        Button cancel_btn = (Button) builder.findViewById(R.id.dialog_cancle);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first stops a quick second tap from sending a second delete
                // before the dialog closes.
                confirm_btn.setEnabled(false);
                builder.dismiss();
                commonUtil.showProgressDialog("正在删除...");
                postDeleteShoppingCart(Constans.SHOPPING_CART_DELETE_URL, id);
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        // Tapping outside the dialog closes it like the cancel button, and no request is sent.
        builder.setCanceledOnTouchOutside(true);
        builder.show();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Inflates and caches the two views in a holder only for a new row; recycled rows reuse
        // the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_shoppingsupplier_item, null);
            vh = new ViewHolder();
            vh.name = (TextView) convertView
                    .findViewById(R.id.shoppingcart_supplier_tv);
            vh.nscrLv = (NoScrollListView) convertView
                    .findViewById(R.id.shoppingcart_list_nslv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        TextUtil.showContent(vh.name, list.get(position).getIySpecialtySupplier()
                .getSuppliername());
        // A new adapter is made for each bind, so the nested list and both listeners below refer
        // to this row's supplier products only.
        final ShoppingCartItemAdapter adapter = new ShoppingCartItemAdapter(
                context);
        adapter.setmDatas(list.get(position).getSpecialtylist());
        vh.nscrLv.setAdapter(adapter);
        vh.nscrLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                showHintDialog(position, adapter.getmDatas().get(position).getId());
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
        // 条目点击事件
        vh.nscrLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                Bundle bundle = new Bundle();
                // Detail opens by the product (specialty) id, while delete uses the cart entry id
                // from getId.
                bundle.putString("id", adapter.getmDatas().get(position).getSpecialty().getId());
                // A tap does nothing unless the adapter's context is a ShoppingCartActivity.
                if (context instanceof ShoppingCartActivity) {

                    ShoppingCartActivity sglCartActivity = (ShoppingCartActivity) context;

                    Intent intent = new Intent(sglCartActivity,
                            ShoppingDetailActivity.class);
                    intent.putExtras(bundle);
                    sglCartActivity.startActivity(intent);
                }
            }

        });
        return convertView;
    }

    static class ViewHolder {
        public TextView name;
        public NoScrollListView nscrLv;
    }

    public interface UpdateShoppingCartUI {
        public void updateUI();
    }

}

/*
 * Lists shopping places in a pull-to-refresh, load-more XListView, sending the baidux and baiduy
 * values saved under BAIDUXY with each request. Refresh resets the Page cursor to 1 and shows a
 * progress dialog, and load-more advances the cursor. Both pass the page, the saved values and the
 * handler to HttpUtils.PostShoppingPlaceList. The handler replaces the adapter data on what 0,
 * appends on what 1, and on 3 or 4 steps the page back and stops the footer. A tapped
 * ShoppingPlace is copied into a Place and handed to PlaceDetailActivity under "obj", with types
 * set to 1.
 */
package com.zendetro.cd.ui.cd.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Image;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.bean.ShoppingPlace;
import com.zendetro.cd.ui.raiders.PlaceDetailActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class ShoppingPlaceListFragment extends BaseFragment implements IXListViewLoadMore,IXListViewRefreshListener{

	private XListView	xListView;
	
	private CommonUtil commonUtil;
	
	private Page page;
	
	private ShoppingPlaceListAdapter adapter;
	
	private String url;
	private SharedPreferences sharedata;
	/**
	 * Both default to empty strings when nothing has been saved, and are then sent empty.
	 */
	private String baiduX;
	private String baiduY;

	@Override
	protected int initUI() {
		return R.layout.fragment_order_restaurant;
	}

	@Override
	protected void initViews() {
		
		page = new Page();
		xListView = (XListView) rootView.findViewById(R.id.cd_xlistview);
		
	}

	@Override
	protected void initActivity() {
		
		url = Constans.SHOPPING_PLACE_LIST_URL;
		commonUtil = new CommonUtil(context);
		sharedata=context.getSharedPreferences("BAIDUXY",0);
		baiduX=sharedata.getString("baidux", "");
		baiduY=sharedata.getString("baiduy", "");
		LogUtil.d("ccc", "baiduxy"+baiduX+":"+baiduY);
		adapter = new ShoppingPlaceListAdapter(context, R.layout.visit_scenic_list_item);
		xListView.setAdapter(adapter);
		
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);
		xListView.startRefresh();
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(context, PlaceDetailActivity.class);
				Bundle bundle  = new Bundle();
				// Position 0 is the list header, so position 1 maps to item 0, and header or
				// footer clicks fall outside the data and return early.
				int index = position - 1;
				if (index < 0 || index >= adapter.getmDatas().size()) {
					return;
				}
				ShoppingPlace shoppingPlace = adapter.getmDatas().get(index);
				// PlaceDetailActivity is given a Place, so only the id, address, images, name and
				// mobile are carried across from the ShoppingPlace.
				Place p = new Place();
				p.setId(shoppingPlace.getId());
				p.setAddress(shoppingPlace.getAddress());
				p.setImgList(shoppingPlace.getImgList());
				p.setName(shoppingPlace.getName());
				p.setMobile(shoppingPlace.getMobile());
				p.setBackup("hahha");
				bundle.putSerializable("obj", p);
				bundle.putInt("types", 1);
				intent.putExtras(bundle);
				context.startActivity(intent);
				
			}
		});

		
	}

	@Override
	public void onLoadMore() {
		// Moves from page n to n+1 before the request, and handler cases 3 and 4 undo this step
		// when no page arrives.
		page.addpage();
		HttpUtils.PostShoppingPlaceList(handler, page.getCurrentPage(), url, baiduX, baiduY, 1, commonUtil,xListView);
		LogUtil.d("ccc", "onLoadMore");
	}

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());  
		page.setPage(1);
		// Only refresh shows the progress dialog; load-more relies on the list footer instead.
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostShoppingPlaceList(handler, page.getCurrentPage(), url, baiduX, baiduY, 0, commonUtil,xListView);
		LogUtil.d("ccc", "onRefresh"+url);
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
             switch(msg.what){
             case 0:
            	 shoppingPlaceList = (List<ShoppingPlace>) msg.obj;
            	 // A what-0 message must carry at least one place, because get(0) throws
            	 // IndexOutOfBoundsException on an empty list.
            	 LogUtil.d("ccc", "Canst.REFRESH"+shoppingPlaceList.get(0).getId());
				// The adapter's current list is cleared in place before the new list is set.
				if (adapter.getmDatas().size()!=0) {
					adapter.getmDatas().clear();
				}
				adapter.setmDatas(shoppingPlaceList);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh(DateUtil.getTimeDescription()); 
            	 break;
             case 1:
            	 shoppingPlaceList = (List<ShoppingPlace>) msg.obj;
            	 adapter.addlist(shoppingPlaceList);
 				 adapter.notifyDataSetChanged();
            	 // Load-more completion stops only the footer indicator. Cases 3 (network failure)
            	 // and 4 (no data) do the same without any data and step the advanced page back.
            	 xListView.stopLoadMore(); 
            	 break;
             case 3:
             case 4:
            	 page.subpage();
            	 xListView.stopLoadMore();
             break;
             } 
        }  
	};  
	/**
	 * Declared after the handler that writes it, which works because the handler assigns it only
	 * when a message arrives, after both fields are initialised.
	 */
	private List<ShoppingPlace> shoppingPlaceList = new ArrayList<ShoppingPlace>();
	
	
	
	class ShoppingPlaceListAdapter extends CommonAdapter<ShoppingPlace>{
		
		public ShoppingPlaceListAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, ShoppingPlace t) {
			// Only the first image is shown, and a null or empty image list leaves the image view
			// untouched.
			if(t.getImgList() != null && t.getImgList().size() > 0){
				holder.setImageResource(R.id.img, ((Image) t.getImgList().get(0)).getUrl());
			}
			holder.setText(R.id.title, t.getName());
			holder.setText(R.id.address, t.getAddress());
			// Hides the distance when there is none. The else branch makes it visible again,
			// because rows are reused.
			if(TextUtils.isEmpty(t.getDistance())){
				holder.getConvertView().findViewById(R.id.distance).setVisibility(View.GONE);
				
			}else{
				// keep only the number before the "k" unit and append " km"
				String getDistance = t.getDistance();
				// Example: "2.5km" has "k" at index 3, which gives "2.5" and then "2.5 km". The
				// value must contain "k", since indexOf returns -1 otherwise and substring throws.
				getDistance = getDistance.substring(0, getDistance.indexOf("k"));
				getDistance = getDistance +" km";
				holder.setText(R.id.distance, getDistance);
				holder.getConvertView().findViewById(R.id.distance).setVisibility(View.VISIBLE);
			}
		}

	}
}

/*
 * Shows the sea-play orders for the user id stored under loginId in a pull-to-refresh, load-more
 * XListView, and opens the detail screen for a tapped order. initActivity sets up the adapter and
 * the list listeners, then starts a refresh. onRefresh, onLoadMore, onResume and upDateUI all hand
 * the request to HttpUtils.PostSeaPlayOrderListListGson along with the handler, and the results
 * come back as Messages. The handler replaces the adapter data on what 0, appends on what 1, and
 * on 2, 3 and 4 only stops the list's indicators. The Page object is the shared cursor: load-more
 * advances it, and refresh and resume set it back to 1.
 */
package com.zendetro.cd.ui.cd.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.SeaPlayOrderBean;
import com.zendetro.cd.ui.my.order.SeaPlayOrderDetailActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SeaPlayOrderListFragment extends BaseFragment implements View.OnClickListener,IXListViewLoadMore,IXListViewRefreshListener {


	/**
	 * Preferences file LOGINID, read once in initActivity for the user id that is sent with every
	 * list request.
	 */
	private SharedPreferences sharedata;
	

	public XListView xListView;
	
	private SeaPlayOrderAdapter adapter;
	/**
	 * Holds the list from the most recent handler message, whether it was a full first page or an
	 * appended one.
	 */
	private List<SeaPlayOrderBean> results = new ArrayList<SeaPlayOrderBean>();
	

	private String userId;
	
	private CommonUtil commonUtil;
	
	/**
	 * Page cursor shared by refresh, load-more and resume.
	 */
	private Page page;

	
	@Override
	protected int initUI() {
		return R.layout.fragment_order_seaplay;
	}

	@Override
	protected void initViews() {
		
		xListView = (XListView) rootView.findViewById(R.id.cd_xlistview);


	}

	@Override
	protected void initActivity() {
		
		commonUtil = new CommonUtil(context);
		sharedata=context.getSharedPreferences("LOGINID",0);
		// Empty string when no login id has been saved, and the requests then carry an empty
		// userId.
		userId=sharedata.getString("loginId", "");
		page = new Page();
		adapter = new SeaPlayOrderAdapter(context, R.layout.item_order_seaplay);
		xListView.setAdapter(adapter);
		// Both calls pass this fragment as the listener, so the list calls onLoadMore and
		// onRefresh below.
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {


				Bundle bundle = new Bundle();

				// position - 1 skips the list header
				int index = position - 1;
				// Header and footer clicks give an index outside the data and are ignored;
				// position 3, for example, opens item 2.
				if (index < 0 || index >= adapter.getmDatas().size()) {
					return;
				}
				bundle.putSerializable("obj", adapter.getmDatas().get(
						index));
				
				pageJumpResultActivity(context, SeaPlayOrderDetailActivity.class, bundle);
				


			}
		});

		xListView.startRefresh();
	}


	@Override
	public void onResume() {

		super.onResume();
		// Every resume requests the first page again and replaces the adapter contents, so the
		// page counter goes back to the first page as well.
		page.setPage(1);
		// upDateUI asks for page "1" literally, so resetting the counter first keeps the next
		// load-more asking for page 2.
		upDateUI();

	}
	
	
	
	
	
	/**
	 * Binds one order per row: title, state label, customer, count, the date as yyyy-MM-dd, and
	 * the image only when a path is present.
	 */
	class SeaPlayOrderAdapter extends CommonAdapter<SeaPlayOrderBean> {

		public SeaPlayOrderAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, SeaPlayOrderBean t) {

			holder.setText(R.id.item_restaurant_name, t.getSeaplay().getTitle());
			
			// getState must hold a decimal integer string, because Integer.valueOf throws
			// NumberFormatException otherwise. Each value from 1 to 6 sets its own state label and
			// hides the cancel container, and any other value sets neither.
			int status=Integer.valueOf(t.getState());
			if(1==status){
				holder.setText(R.id.item_restaurant_state, "未支付");
				holder.setVisible(R.id.order_cancle_container_food, false);

			}
			if(2==status){
				holder.setText(R.id.item_restaurant_state, "已付款");
				holder.setVisible(R.id.order_cancle_container_food, false);

			}
			if(3==status){
				holder.setText(R.id.item_restaurant_state, "已换票");
				holder.setVisible(R.id.order_cancle_container_food, false);

			}
			if(4==status){
				holder.setText(R.id.item_restaurant_state, "已退款");
				holder.setVisible(R.id.order_cancle_container_food, false);

			}
			if(5==status){
				holder.setText(R.id.item_restaurant_state, "已取消");
				holder.setVisible(R.id.order_cancle_container_food, false);

			}
			if(6==status){
				holder.setText(R.id.item_restaurant_state, "已评论");
				holder.setVisible(R.id.order_cancle_container_food, false);

			}
			

			holder.setText(R.id.item_order_name, t.getCustomer());// 顾客姓名
			holder.setText(R.id.item_order_restaurant_num, t.getBugnum()+"");// 人数
			holder.setText(R.id.item_order_restaurant_time, DateUtil.longToString(t.getSeaplaytime().getTime(), "yyyy-MM-dd"));
			if (!TextUtils.isEmpty(t.getSeaplay().getImgPath())) {
				holder.setImageResource(R.id.item_order_restaurant_img, t.getSeaplay().getImgPath());
			} 
		}
	}
	
	
	/**
	 * Posts orderId and status to the given endpoint. When the JSON reply's msg is "S000", it
	 * writes the cancelled label into tv and restarts the list refresh; any other msg shows a
	 * failure toast. A reply that is not JSON, or has no msg, is only printed as a stack trace.
	 */
	private void PostHttp2(String port,String orderId,String status,final TextView tv) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        
        params.put("orderId", orderId);
        params.put("status", status);
        
        client.post(port, params, new TextHttpResponseHandler() {

            @Override
            
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
                

            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String result) {
                LogUtil.i(context, result);
                try {
                        JSONObject ret = new JSONObject(result);
                        
                        if ("S000".equals(ret.getString("msg"))) {
                        	
                        	commonUtil.shortToast("请求成功！");
                        	
                        	tv.setText("已取消");
                        	
                        	xListView.startRefresh();
                        } else {
                        	commonUtil.shortToast("取消失败!");
                        }

                    
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                // Placed after the try so that the progress dialog closes whether parsing
                // succeeded or threw.
                commonUtil.dismiss();
            }
        });
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void onLoadMore() {
		// Advances the cursor before the request, so page 1 becomes 2 and the request asks for the
		// next page.
		page.addpage();
		HttpUtils.PostSeaPlayOrderListListGson(Constans.HAISHANG_ORDER_LIST_URL, handler, page.getCurrentPage()+"", "1", userId, 1, commonUtil, xListView);
	}

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());  
		// Refresh always restarts at page 1, so later load-mores count up from there.
		page.setPage(1);
		Log.d("url", "url:"+Constans.HAISHANG_ORDER_LIST_URL);
		HttpUtils.PostSeaPlayOrderListListGson(Constans.HAISHANG_ORDER_LIST_URL, handler, page.getCurrentPage()+"", "1", userId, 0, commonUtil, xListView);
	}
	
	public void upDateUI(){
		HttpUtils.PostSeaPlayOrderListListGson(Constans.HAISHANG_ORDER_LIST_URL, handler, "1", "1", userId, 0, commonUtil, xListView);

	}
	
	/**
	 * For what 0 and 1, msg.obj carries a List<SeaPlayOrderBean>, and the handler reads no object
	 * for any other code.
	 */
	Handler handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
             switch(msg.what){
             case 0:
            	 results = (List<SeaPlayOrderBean>) msg.obj;
				// Empties the adapter before setmDatas, so that no rows from the earlier load
				// remain next to the new first page.
				if (adapter.getmDatas().size()!=0) {
					adapter.clear();
				}
				adapter.setmDatas(results);
				adapter.notifyDataSetChanged();
				 xListView.stopRefresh(DateUtil.getTimeDescription()); 
            	 break;
             // Appends the delivered page and stops both indicators, whichever of them started the
             // request.
             case 1:
            	 results = (List<SeaPlayOrderBean>) msg.obj;
            	 adapter.addlist(results);
 				adapter.notifyDataSetChanged();
            	 xListView.stopRefresh(); 
            	 xListView.stopLoadMore(); 
            	 break;
             // Codes 2, 3 and 4 carry no list. They stop both indicators and leave the page
             // counter where load-more put it.
             case 2:
            	 xListView.stopRefresh();
            	 xListView.stopLoadMore(); 
            	 break;
             case 3:
            	 xListView.stopRefresh(); 
            	 xListView.stopLoadMore(); 
             break;
             case 4:
            	 xListView.stopRefresh(); 
            	 xListView.stopLoadMore(); 
             break;
             } 
        }  
  };  
	
}

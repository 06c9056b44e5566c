/*
 * Lists the logged-in user's delivery addresses and lets the user set one as the default or delete
 * one. initActivity sends a user with no account to LoginActivity; otherwise it reads loginId from
 * the "LOGINID" preferences that LoginActivity writes, then calls initData. initData installs a
 * fresh adapter and asks HttpUtils.PostAddressListGson to fetch the list, whose result comes back
 * to handler as a message with what 0. Each row's default checkbox and delete button post that
 * address id through PostHttp or PostHttp2, and both reload through initData after a success or a
 * parse error.
 */
package com.zendetro.cd.ui.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.MyAddressBean;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.cd.FishingFriendActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简介：管理收货地址
 *
 */
public class MyAddressActivity extends BaseActivity implements View.OnClickListener {

	public ListView listView;
	private MyAddressAdapter adapter;
	private CommonUtil commonUtil;
	private String userId;
	private UserSession userSession;
	private User user;
	
	private List<MyAddressBean.Result> results;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_my_address);
	}

	@Override
	protected void initViews() {
		commonUtil = new CommonUtil(this);
		((TextView) findViewById(R.id.head_title)).setText("管理收货地址");
		findViewById(R.id.head_back).setOnClickListener(this);
		findViewById(R.id.add_address_btn).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.address_lv);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		userSession = new UserSession(this);
		user = new UserSession(this).getUser();
		// An empty account is treated as not logged in.
		if(TextUtils.isEmpty(user.getAccount())){
			commonUtil.shortToast("请先登录");
			pageJumpResultActivity(this,LoginActivity.class,null);
			finish();
			// Returning here skips creating the adapter, so initData is never reached for a user
			// who is not logged in.
			return;
		}

		adapter = new MyAddressAdapter(this, R.layout.item_address);
		listView.setAdapter(adapter);

		SharedPreferences sharedata = getSharedPreferences("LOGINID", 0);
		// This falls back to "" when no login id has been saved, and the empty id is still used
		// for the list request.
		userId = sharedata.getString("loginId", "");
		initData();
	}

	public void initData() {
		// The old adapter is cleared and then replaced, so the list shows empty until the new
		// response arrives.
		if(adapter.getmDatas().size()!=0){
			adapter.clear();
		}
		adapter = new MyAddressAdapter(this, R.layout.item_address);
		listView.setAdapter(adapter);
		AppUtil.closeSoftInput(this);
		LogUtil.i(FishingFriendActivity.class, "开始刷新！");
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostAddressListGson(Constans.MY_ADDRESS_LIST_URL, handler,
				userId, commonUtil);
	}

	/**
	 * Only what 0 is handled; a null obj leaves the fresh, empty adapter in place.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				results = null;
				results = (List<MyAddressBean.Result>) msg.obj;
				if (results != null) {
					adapter.setmDatas(results);
					adapter.notifyDataSetChanged();
				}

				break;

			default:
				break;
			}
		};
	};
	/**
	 * Posts addressid to make that address the default. Msg "S000" reloads the list, any other msg
	 * only shows a failure toast, and an unparsable reply shows the toast and reloads anyway.
	 */
	private void PostHttp(String url, final String addressid) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("addressid", addressid);

		asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				commonUtil.shortToast("请求失败！");
				commonUtil.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				LogUtil.i(MyAddressActivity.this, responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					if ("S000".equals(jsonObject.getString("msg"))) {
						commonUtil.shortToast("设置成功!");
						initData();
					}else{
						commonUtil.shortToast("设置失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					commonUtil.shortToast("设置失败!");
					initData();
				}finally{
					commonUtil.dismiss();
				}
			}
		});
	}
	/**
	 * Works the same as PostHttp, but for deleting the address and with delete wording in the
	 * toasts.
	 */
	private void PostHttp2(String url, final String addressid) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("addressid", addressid);

		asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				commonUtil.shortToast("请求失败！");
				commonUtil.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				LogUtil.i(MyAddressActivity.this, responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					if ("S000".equals(jsonObject.getString("msg"))) {
						commonUtil.shortToast("删除成功!");
						initData();
					}else{
						commonUtil.shortToast("删除失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					commonUtil.shortToast("删除失败!");
					initData();
				}finally{
					commonUtil.dismiss();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The add button opens AddMyAddressActivity; this method does not reload the list.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add_address_btn:
			pageJumpResultActivity(MyAddressActivity.this,AddMyAddressActivity.class,null);
			break;
		default:
			break;
		}
	}

	class MyAddressAdapter extends CommonAdapter<MyAddressBean.Result> {
		public MyAddressAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, final MyAddressBean.Result t) {
			holder.setText(R.id.item_address_myname, t.getContact());
			holder.setText(R.id.item_address_myphone, t.getPhone());
			// Region and address are joined with no separator; for example, region "AB" and
			// address "12" display as "AB12".
			holder.setText(R.id.item_address_detail, t.getRegion() + t.getAddress());
			// Only the exact string "1" checks the box and uses the default_address colour; any
			// other value unchecks it and uses black.
			if(t.getIsdefault().equals("1")){
				holder.setChecked(R.id.item_address_isdefault_cb, true);
				holder.setTextColorRes(R.id.item_address_isdefault_tv,R.color.default_address);
			}else{
				holder.setChecked(R.id.item_address_isdefault_cb, false);
				holder.setTextColorRes(R.id.item_address_isdefault_tv,R.color.black);
			}
			// The click posts without looking at the box's current state, so tapping an address
			// that is already the default sends the request again.
			holder.setOnClickListener(R.id.item_address_isdefault_cb, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	PostHttp(Constans.SET_DEFAULT_ADDRESS__URL,t.getId());
                }
            });
			holder.setOnClickListener(R.id.item_address_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	PostHttp2(Constans.DELETE_MY_ADDRESS_LIST_URL,t.getId());
                }
            });
		}
	}
}

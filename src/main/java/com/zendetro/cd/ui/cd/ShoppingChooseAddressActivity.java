/*
 * Lets a logged-in user pick a delivery address and hands it back to the calling screen.
 * initActivity sends users with an empty account to LoginActivity and reads the login id from the
 * "LOGINID" preferences. Each onResume calls initData, which builds a fresh adapter and asks
 * HttpUtils to fetch the address list; the list comes back through the handler as message 0.
 * Tapping a row returns region plus address and the address id with result code 1. The head-right
 * button opens MyAddressActivity, and the list reloads when the user comes back.
 */
package com.zendetro.cd.ui.cd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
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
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.ui.my.MyAddressActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.List;

import me.maxwin.view.XListView;

public class ShoppingChooseAddressActivity extends BaseActivity implements View.OnClickListener {

	private CommonUtil commonUtil;
	
	private UserSession userSession;
	
	private User user;
    public XListView xlistView;
	private ShoppingAddressAdapter adapter;
	
	
	/**
	 * Replaced on every message 0, so it holds only the latest list returned by the server.
	 */
	private List<MyAddressBean.Result> results;
	private String userId;


	/**
	 * msg.obj is expected to be a List of MyAddressBean.Result. A null list leaves the adapter's
	 * current rows unchanged.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0 : 
				ShoppingChooseAddressActivity.this.results = null;  
				ShoppingChooseAddressActivity.this.results = (List<MyAddressBean.Result>) msg.obj ;
				if (ShoppingChooseAddressActivity.this.results != null) {

					adapter.setmDatas(results);
					adapter.notifyDataSetChanged();

				}
				
				break ;
			}

		};
	};
	@Override
	protected void initUI() {
		setContentView(R.layout.choose_address);
		
	}

	@Override
	protected void initViews() {
		commonUtil = new CommonUtil(this);
		((TextView)findViewById(R.id.head_title)).setText("选择收货地址");
		findViewById(R.id.head_right).setOnClickListener(this);

		findViewById(R.id.head_back).setOnClickListener(this);
		xlistView = (XListView) findViewById(R.id.cd_xlistview);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			// XListView counts its header row as position 0, so the data index is position minus
			// one; taps on the header or footer fall outside the range and are ignored.
			int index = position - 1;
			if (index < 0 || index >= adapter.getmDatas().size()) {
				return;
			}
			MyAddressBean.Result bean  = (MyAddressBean.Result) adapter.getItem(index) ; 
				// Region and address are joined with no separator, the same way the rows display
				// them.
				String addr  =bean.getRegion()+bean.getAddress();
				
				Intent intent  =new Intent();
				Bundle bundle =new Bundle();
				bundle.putString("address", addr);
				bundle.putString("addressid", bean.getId());
				intent.putExtras(bundle);
				// The caller receives result code 1 with the extras "address" and "addressid".
				setResult(1, intent);
				
				finish();
				
			}

		});
		
		
	}
	
	

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		userSession = new UserSession(this);
		user = new UserSession(this).getUser();
		if (TextUtils.isEmpty(user.getAccount())) {
			commonUtil.shortToast("请先登录");
			pageJumpResultActivity(ShoppingChooseAddressActivity.this,
					LoginActivity.class, null);
			finish();
		}
		SharedPreferences preferences = getSharedPreferences("LOGINID", MODE_PRIVATE);
		// Falls back to an empty id when no login id has been saved.
		userId = preferences.getString("loginId", "");
		
		
	 
	}
	
	public void initData() {
		// The adapter is recreated on every load and stays empty until the handler delivers the
		// list.
		adapter = new ShoppingAddressAdapter(this,
				R.layout.item_choose_address);
		xlistView.setAdapter(adapter);
		AppUtil.closeSoftInput(this);
		LogUtil.i(FishingFriendActivity.class, "开始刷新！");
		commonUtil.showProgressDialog("正在加载...");
		// userId comes from the preferences read in initActivity, so that method must have run
		// first.
		HttpUtils.PostAddressListGson(Constans.MY_ADDRESS_LIST_URL, handler , userId,commonUtil);
		
		
	} 
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume shows addresses added or edited in MyAddressActivity when the
		// user returns.
		initData();
	}
	
	
	
	
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.head_right:
			   pageJumpResultActivity(ShoppingChooseAddressActivity.this, MyAddressActivity.class, null);
			break;	
		default:
			break;
		}
		
	}
	
	
	
	
	class ShoppingAddressAdapter extends CommonAdapter<MyAddressBean.Result> {

		public ShoppingAddressAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, MyAddressBean.Result t) {
			holder.setText(R.id.item_address_myname, t.getContact() );
			holder.setText(R.id.item_address_myphone, t.getPhone());
			
			
			// An isdefault value of "1" marks the default address. Only the prefix is colored red:
			// the span covers 0 to hong.length(), which is 6 characters.
			if (t.getIsdefault().equals("1")) {
				String addr  =t.getRegion()+t.getAddress()  ;
				
				String hong ="【默认地址】";
				String qiandao = hong + addr;
				SpannableStringBuilder sp = new SpannableStringBuilder(qiandao);
				sp.setSpan(new ForegroundColorSpan(Color.RED), 0, hong.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 标记改变颜色
				TextView hf = (TextView) holder.getView(R.id.item_address_detail);
				hf.setText(sp);
			}
			else {
				holder.setText(R.id.item_address_detail, t.getRegion()+t.getAddress() );
				
			}
			
		}
		
	}
	
	
	
	

}

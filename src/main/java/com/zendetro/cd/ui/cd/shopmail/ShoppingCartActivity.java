/*
 * Shows the signed-in user's shopping cart as a pull-to-refresh, load-more list grouped by store,
 * and lets the user check out selected items from one store. HttpUtils posts each page request and
 * returns the parsed stores to the handler. The handler then either replaces the store list or
 * appends to it, clearing every item's selection flag. The adapter calls updateUI whenever
 * quantities or selections change, which recomputes the total price and count from
 * packageObjectList. The checkout click reads the same selection flags to pick the single store
 * that is sent to the confirmation page.
 */
package com.zendetro.cd.ui.cd.shopmail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.ShoppingCartAdapter;
import com.zendetro.cd.bean.ShoppingCartSupplierproduct;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.ui.my.shopmall.ShoppingCartOrderConfirmActivity;
import com.zendetro.cd.util.Arith;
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

/**
 * 购物车
 */
@SuppressLint("NewApi")
public class ShoppingCartActivity extends BaseActivity implements
		IXListViewRefreshListener, IXListViewLoadMore,
		ShoppingCartAdapter.UpdateShoppingCartUI {
	private User user;
	private CommonUtil commonUtil;
	private TextView titleTv, tvName;
	private Page page;
	public XListView lv;
	private ShoppingCartAdapter adapter;
	/**
	 * Model scanned by the handler, updateUI and onClick; after a load-more it holds every page
	 * loaded so far, not just the last one.
	 */
	private List<ShoppingCartSupplierproduct> packageObjectList = new ArrayList<ShoppingCartSupplierproduct>();
	private ArrayList<String> arrs = new ArrayList<String>();
	private LinearLayout llOrder;
	/**
	 * Total of the selected items as last computed by updateUI; onClick sends it as a string to
	 * the confirmation page.
	 */
	private double allPrice = 0;
	private int itemnum,shopNumbers = 0;
	private TextView tvShopNumbers;
	private String userId;
	private String url;
	private TextView tvAllPrice;
	private ShoppingCartSupplierproduct shoppingCartSupplierproduct;
	@Override
	protected void initUI() {
		setContentView(R.layout.activity_shopping_cart);
	}

	@Override
	protected void initViews() {
		// The stored login id is cached in userId so that onResume can detect an account change;
		// it is empty when nothing is stored.
		SharedPreferences sp = getSharedPreferences("LOGINID",
				Activity.MODE_PRIVATE);
		userId = sp.getString("loginId", "");
		LogUtil.i("json", userId);
		page = new Page();
		titleTv = (TextView) findViewById(R.id.head_title);
		titleTv.setText("购物车");
		tvShopNumbers = (TextView) findViewById(R.id.tv_shop_numbers);
		tvAllPrice = (TextView) findViewById(R.id.shopProducts_allprice);
		llOrder = (LinearLayout) findViewById(R.id.ll_shopProducts_order);
		llOrder.setOnClickListener(this);
		findViewById(R.id.head_back).setOnClickListener(this);
		lv = (XListView) findViewById(R.id.cd_shoppingcart_xlistview);

	}


	@Override
	@SuppressLint("NewApi")
	protected void initActivity(Bundle savedInstanceState) {
		user = new UserSession(this).getUser();
		commonUtil = new CommonUtil(mContext);
		adapter = new ShoppingCartAdapter(mContext);
		// Registering this activity for both add and subtract callbacks makes every quantity
		// change in a row call back into updateUI.
		adapter.setOnAddNum(this);
		adapter.setOnSubNum(this);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		// Triggers the first load through the list's refresh path instead of calling the request
		// directly.
		lv.startRefresh();
	}

	@Override
	public void onResume() {
		user = new UserSession(this).getUser();
		super.onResume();
		String loginId = getSharedPreferences("LOGINID", Activity.MODE_PRIVATE).getString("loginId", "");
		// Reloads only when the stored login id differs from the cached one, for example after
		// returning from LoginActivity with another account; otherwise the cart and its selections
		// are kept.
		if (!loginId.equals(userId)) {
			userId = loginId;
			lv.startRefresh();
		}


	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A full replacement: the adapter's old rows are cleared, and the totals are reset
				// to "0" because every item comes back unselected.
				packageObjectList = (List<ShoppingCartSupplierproduct>) msg.obj;
				if (adapter.getmDatas().size() != 0) {
					adapter.getmDatas().clear();
				}
				int num = packageObjectList.size();
				for (int j = 0; j < num; j++) {
					int cnum = packageObjectList.get(j).getSpecialtylist()
							.size();
					for (int k = 0; k < cnum; k++) {
						packageObjectList.get(j).getSpecialtylist().get(k)
								.getSpecialty().setSelectType("0");
					}
				}
				adapter.setmDatas(packageObjectList);
				adapter.notifyDataSetChanged();
				lv.stopRefresh(DateUtil.getTimeDescription());
				tvAllPrice.setText("0");
				tvShopNumbers.setText("0");
				break;
			case 1:
				// The old stores are copied before msg.obj replaces the field, so that afterwards
				// the field holds old plus new pages while only the new page is handed to the
				// adapter.
				List<ShoppingCartSupplierproduct> allList = new ArrayList<ShoppingCartSupplierproduct>(packageObjectList);
				packageObjectList = (List<ShoppingCartSupplierproduct>) msg.obj;
				int num1 = packageObjectList.size();
				for (int j = 0; j < num1; j++) {
					int cnum = packageObjectList.get(j).getSpecialtylist()
							.size();
					for (int k = 0; k < cnum; k++) {
						packageObjectList.get(j).getSpecialtylist().get(k)
								.getSpecialty().setSelectType("0");
					}
				}
				allList.addAll(packageObjectList);
				adapter.addlist(packageObjectList);
				packageObjectList = allList;
				adapter.notifyDataSetChanged();
				lv.stopLoadMore();
				break;
			case 4:
				
				
				// Only stops the load-more spinner; the list and totals are left unchanged.
				lv.stopLoadMore();
				break;
			}
		};
	};

	@Override
	public void onLoadMore() {// 上拉加载
		// The page advances before the request, so the first load-more after a refresh asks for
		// page 2; onLoadMore passes 1 here where onRefresh passes 0.
		page.addpage();
		HttpUtils.PostShoppingCartList(handler,
				Constans.SHOPPINGCAR_LIST_URL, userId,
				page.getCurrentPage(), 1, commonUtil, lv);
	}

	@Override
	public void onRefresh() {// 下拉刷新
		lv.setRefreshTime(DateUtil.getTimeDescription());
		// A refresh always restarts at page 1 and shows a progress dialog.
		page.setPage(1);
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostShoppingCartList(handler,
				Constans.SHOPPINGCAR_LIST_URL, userId,
				page.getCurrentPage(), 0, commonUtil, lv);
		LogUtil.d("ccc", "onRefresh" + url);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		Object tagObj = v.getTag();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_shopProducts_order:
			// Checkout proceeds only when the user id equals "0"; any other id shows a login
			// prompt and opens LoginActivity.
			if ("0".equals(user.getId())) {
			
				Bundle bundle3 = new Bundle();
				bundle3.putString("allPrice", allPrice + "");
				int num = packageObjectList.size();
				int selctStorePosition = -1;
				shoppingCartSupplierproduct = null;
				// The first pass finds the first store, in list order, that has a selected item
				// and remembers its index and object.
				for (int j = 0; j < num; j++) {
					int cnum = packageObjectList.get(j).getSpecialtylist()
							.size();
					boolean isSelectStore = false;
					for (int k = 0; k < cnum; k++) {
						if ("1".equals(packageObjectList.get(j)
								.getSpecialtylist().get(k).getSpecialty()
								.getSelectType())) {
							selctStorePosition = j;
							isSelectStore = true;
							shoppingCartSupplierproduct = packageObjectList.get(j);
							break;
						}
					}
					if (isSelectStore) {// 检测点
						break;
					}
				}
				// The second pass rejects the checkout when a selected item belongs to any other
				// store. For example, with selections in stores 0 and 2, selctStorePosition is 0,
				// so j = 2 shows the one-store toast and returns.
				for (int j = 0; j < num; j++) {
					int cnum = packageObjectList.get(j).getSpecialtylist()
							.size();
					for (int k = 0; k < cnum; k++) {
						if ("1".equals(packageObjectList.get(j)
								.getSpecialtylist().get(k).getSpecialty()
								.getSelectType())) {
							if (j != selctStorePosition) {
								commonUtil.shortToast("每次只能结算同一家店的商品");
								return;
							}
						}
					}
				}
				// No selected item anywhere leaves the store null, so the user is asked to pick
				// items first.
				if(shoppingCartSupplierproduct == null){
					commonUtil.shortToast("请选择要结算的商品");
					return ;
				}
				bundle3.putSerializable("obj", shoppingCartSupplierproduct);
				pageJumpResultActivity(this, ShoppingCartOrderConfirmActivity.class,
						bundle3);
				
			} else {
				commonUtil.shortToast("请先登录");
				pageJumpResultActivity(this, LoginActivity.class, null);
			}
			break;
		}
	}

	@Override
	public void updateUI() {
		// 计算已选商品的总金额和总数量
		int num = packageObjectList.size();
		// The totals are rebuilt from zero each time rather than adjusted, so they always match
		// the current selection flags.
		allPrice = 0;
		shopNumbers = 0;
		for(int j=0;j<num;j++ ){
			int num1 = packageObjectList.get(j).getSpecialtylist().size();
			for(int k=0; k< num1 ;k++){
				if("1".equals(packageObjectList.get(j).getSpecialtylist().
						get(k).getSpecialty().getSelectType()))
				{
					int num2 = packageObjectList.get(j).getSpecialtylist().
						get(k).getNumber();
					String price = packageObjectList.get(j).getSpecialtylist().
							get(k).getSpecialty().getSell();
					// The line total is quantity times the sell price string, done through Arith.
					// For example, 2 of "12.5" gives 25.0 and 1 of "3" adds 3.0, so the total is
					// 28.0 and the count is 3.
					Double itemAllPrice = Arith.mul(String.valueOf(num2), price);
					allPrice = Arith.add(itemAllPrice, allPrice);
					shopNumbers += num2;
				}
			}
		}
		tvAllPrice.setText(allPrice + "");
		tvShopNumbers.setText(shopNumbers + "");
	}
	/**
	 * Posts the ids to url. On a reply whose msg is "S000", it shows a success toast with the
	 * position and refreshes the adapter; the local list itself is not edited here.
	 */
	private void postDeleteShoppingCart(String url, String specialtyid,int position) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("ids", specialtyid);
		asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				commonUtil.shortToast("请求数据失败！");
				commonUtil.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				commonUtil.dismiss();
				// JSON parse errors are only printed, so a malformed reply shows no toast at all.
				System.out.println("======="+responseString);
				try {
					JSONObject json = new JSONObject(responseString);
					if("S000".equals(json.getString("msg"))){
						commonUtil.shortToast("删除成功"+position);
						adapter.notifyDataSetChanged();
					}else{
						commonUtil.shortToast("删除失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Callback contract whose single method receives a string.
	 */
	public interface UpdateUI {
		public void updateItem(String items);//接口更新

	}

}

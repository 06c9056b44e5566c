/*
 * Shows one product's detail screen. initViews reads the product id from the launching intent and
 * starts two asynchronous POSTs, one for the product and one for the first three comments. Each
 * success callback parses the JSON with Gson and posts the result to the shared handler, which
 * fills the views on the main thread: what 2 for details, what 3 for comments. Details also
 * rebuild the banner pager, which a scheduled task advances every 6 seconds between onStart and
 * onStop. A quantity stepper sets num, and the cart, buy and comment buttons read the loaded
 * result to post a cart entry or open other screens.
 */
package com.zendetro.cd.ui.cd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.base.view.InsideViewPager;
import com.zendetro.base.view.NoScrollListView;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.FishingAdAdapter;
import com.zendetro.cd.bean.FishingBannerItem;
import com.zendetro.cd.bean.ShopProduct;
import com.zendetro.cd.bean.ShoppingDetailBean;
import com.zendetro.cd.bean.ShoppingDetailComment;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.cd.shopmail.ShoppingCartActivity;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详细界面
 * 
 */
public class ShoppingDetailActivity extends BaseActivity {
	/**
	 * Quantity for cart and purchase. It starts at 1, and the stepper buttons keep it between 1
	 * and 99; readNum replaces it with whatever number parses from the text field.
	 */
	private int num = 1;
	private InsideViewPager bannerVp;
	private List<FishingBannerItem.Result> bannerList = null;
	/**
	 * Images shown as rows in the vertical detail list, as opposed to bannerList, which feeds the
	 * pager.
	 */
	private List<FishingBannerItem.Result> detailList = null;
	private LinearLayout dotLlyt;
	private TextView tvName, tvOlderprice, tvNewprice, tvNum, tvSellnum,
			tvSendprice, tvComment;
	private FishingAdAdapter vpa;
	private List<ImageView> dotList;
	private int currentItem = 0; // 当前图片的索引号
	private ScheduledExecutorService scheduledExecutorService;
	private LinearLayout container;
	private EditText mEditText;
	private ListView lv;
	private ShoppingDetailAdapter adapter;
	private Button subBtn, addBtn, buyBt;
	/**
	 * Product details, assigned only by handler message 2. They stay null until the detail request
	 * succeeds, so the cart, buy and comment clicks rely on that response having arrived.
	 */
	private ShoppingDetailBean.Result result;
	/**
	 * sell and userId are filled when the cart button is clicked; specialtyid comes from the
	 * intent extra "id".
	 */
	private String specialtyid, sell, userId;
	private List<ShopProduct> shopRecommendList = new ArrayList<ShopProduct>();
	private NoScrollListView noScrollListView;
	private List<ShoppingDetailComment.Result> commentResult;
	private CommentListAdapter commentAdapter;
	private View line;
	private ImageView shoppingCarIv;
	private User user;
	private CommonUtil commonUtil;

	/**
	 * The handler is created in a field initializer on the UI thread, so messages from the HTTP
	 * callbacks and the scroll executor run here on the main thread. what 1 moves the pager, what
	 * 2 carries a ShoppingDetailBean.Result, and what 3 carries a comment list.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				bannerVp.setCurrentItem(currentItem);
				break;
			case 2:
				result = (ShoppingDetailBean.Result) msg.obj;
				detailList = result.getInfoList();
				adapter.setmDatas(detailList);
				adapter.notifyDataSetChanged();
				// The list is resized after notifyDataSetChanged because setListViewHeight
				// measures whatever rows the adapter currently holds.
				setListViewHeight(lv);

				// bannerList must be set before fillBanner below, which builds the pager and dots
				// from it.
				bannerList = result.getImgList();
				tvName.setText(result.getName());
				tvOlderprice.setText("￥" + result.getSell());
				// Without a limit price, the separator line and the new-price view are hidden, and
				// only the regular sell price shows.
				if (TextUtils.isEmpty(result.getLimitSell())) {
					line.setVisibility(View.GONE);
					tvNewprice.setVisibility(View.GONE);
				} else {
					tvNewprice.setText("￥" + result.getLimitSell());
				}
				// Empty stock, sales or shipment values are shown as 0 rather than left blank.
				if (TextUtils.isEmpty(result.getStock())) {
					tvNum.setText("库存：0");
				} else {
					tvNum.setText("库存：" + result.getStock());
				}

				if (TextUtils.isEmpty(result.getSales())) {
					tvSellnum.setText("销量：0");
				} else {
					tvSellnum.setText("销量：" + result.getSales());
				}
				if (TextUtils.isEmpty(result.getShipment())) {
					tvSendprice.setText("快递： 0");
				} else {
					tvSendprice.setText("快递： " + result.getShipment());
				}
				fillBanner();
				container.setVisibility(View.VISIBLE);
				break;
			case 3:
				// 评论
				commentResult = (List<ShoppingDetailComment.Result>) msg.obj;
				// A new comment adapter is built for each message 3, and the row height is fixed
				// only after it is attached to the list.
				commentAdapter = new CommentListAdapter(mContext,
						R.layout.shopping_comment_item);
				tvComment.setVisibility(View.VISIBLE);
				noScrollListView.setVisibility(View.VISIBLE);
				commentAdapter.setmDatas(commentResult);
				noScrollListView.setAdapter(commentAdapter);
				setListViewHeight(noScrollListView);

				break;

			}
		}
	};

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_shopping_detail);
	}

	@Override
	protected void initViews() {
		// The session user is read once here; the cart icon later checks its id, while the cart
		// button reads the login id from SharedPreferences instead.
		commonUtil = new CommonUtil(this);
		user = new UserSession(this).getUser();
		TextView title = (TextView) findViewById(R.id.head_title);
		// This requires the activity to be started with a string extra "id"; it becomes the
		// specialtyid sent by every request.
		specialtyid = getIntent().getExtras().getString("id");
		title.setText("商品详情");
		findViewById(R.id.head_back).setOnClickListener(this);
		container = (LinearLayout) findViewById(R.id.shopping_detail_container);
		bannerVp = (InsideViewPager) findViewById(R.id.vp);
		dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
		tvName = (TextView) findViewById(R.id.shopping_detail_name);
		tvOlderprice = (TextView) findViewById(R.id.shopping_detail_olderprice);
		tvNewprice = (TextView) findViewById(R.id.shopping_detail_newprice);
		tvNum = (TextView) findViewById(R.id.shopping_detail_num);
		tvSellnum = (TextView) findViewById(R.id.shopping_detail_sellnum);
		tvSendprice = (TextView) findViewById(R.id.shopping_sendprice);
		tvComment = (TextView) findViewById(R.id.shopping_detail_pingjia);
		tvComment.setOnClickListener(this);
		findViewById(R.id.shopping_detail_cart).setOnClickListener(this);
		noScrollListView = (NoScrollListView) findViewById(R.id.pl_lv);
		line = findViewById(R.id.shopping_detail_line);
		shoppingCarIv = (ImageView) findViewById(R.id.right_shopping_car);
		shoppingCarIv.setOnClickListener(this);
		shoppingCarIv.setVisibility(View.VISIBLE);
		buyBt = (Button) findViewById(R.id.shopping_detail_buy);
		buyBt.setOnClickListener(this);

		addBtn = (Button) findViewById(R.id.btn_add);
		subBtn = (Button) findViewById(R.id.btn_sub);
		mEditText = (EditText) findViewById(R.id.shooping_num);
		addBtn.setOnClickListener(this);
		subBtn.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.shopping_detail_lv);
		adapter = new ShoppingDetailAdapter(this, R.layout.item_shopping_detail);
		lv.setAdapter(adapter);
		// The detail callback dismisses this dialog on success or failure; the comment request
		// never touches it.
		commonUtil.showProgressDialog("正在加载数据...");
		// Requests page "1" with "3" rows, so at most three comments appear here; the full list
		// opens from the comment header.
		requestCommentData(Constans.SHOPPING_COMMENT_URL, specialtyid, "1", "3");
		PostHttp(Constans.SHOPPING_DETAIL_URL, specialtyid);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {

	}

	/**
	 * Posts specialtyid to the detail URL. On a "msg" of S000, the whole response is mapped to
	 * ShoppingDetailBean and its result is sent as message 2. Any other code, or bad JSON, shows a
	 * failure toast and leaves the screen unfilled.
	 */
	private void PostHttp(String url, String specialtyid) {

		AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
		RequestParams rp = new RequestParams();
		rp.put("specialtyid", specialtyid);
		LogUtil.i("json", url + rp.toString() + "|||" + specialtyid);
		mAsyncHttpClient.post(url, rp, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				commonUtil.shortToast("请求数据失败！");
				commonUtil.dismiss();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String responseString) {
				commonUtil.dismiss();
				LogUtil.i("json", responseString);

				try {
					JSONObject jsonobject = new JSONObject(responseString);
					// getString throws JSONException when "msg" is missing, so that case lands in
					// the catch with the same toast as a non-S000 code.
					String sta = jsonobject.getString("msg");

					if ("S000".equals(sta)) {
						Gson gson = new Gson();

						ShoppingDetailBean bean = gson.fromJson(responseString,
								ShoppingDetailBean.class);
						ShoppingDetailBean.Result result = bean.getResult();
						// Message.obtain binds the message to handler, so sendToTarget delivers it
						// to handleMessage on the main thread.
						Message message = Message.obtain(handler, 2, result);
						message.sendToTarget();
					} else {
						commonUtil.shortToast("请求失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					commonUtil.shortToast("请求失败!");
				} finally {
					LogUtil.d("fff", "商品列表" + responseString);
				}
			}
		});

	}

	// 请求评论列表
	private void requestCommentData(String url, String specialtyid,
			String page, String row) {
		// Posts specialtyid, page and row to the comment URL. S000 forwards the parsed comment
		// list as message 3, and S111 hides the comment header and list.
		AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
		RequestParams rp = new RequestParams();
		rp.put("specialtyid", specialtyid);
		rp.put("page", page);
		rp.put("row", row);
		mAsyncHttpClient.post(url, rp, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String responseString) {
				System.out.println("=======" + responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					String sta = jsonObject.getString("msg");
					if ("S000".equals(sta)) {
						Gson gson = new Gson();
						ShoppingDetailComment shoppingDetailComment = gson
								.fromJson(responseString,
										ShoppingDetailComment.class);
						List<ShoppingDetailComment.Result> result = shoppingDetailComment
								.getResult();
						Message message = Message.obtain(handler, 3, result);
						message.sendToTarget();
					} else if ("S111".equals(jsonObject.getString("msg"))) {
						// These views are changed directly in the callback rather than through the
						// handler.
						tvComment.setVisibility(View.GONE);
						noScrollListView.setVisibility(View.GONE);
					} else {
						commonUtil.shortToast("请求评论列表失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					commonUtil.shortToast("请求评论列表失败!");
				} finally {
					LogUtil.d("fff", "商品列表" + responseString);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				commonUtil.shortToast("请求评论网络异常");
			}
		});

	}

	private void postShoppingCart(String url, String specialtyid,
			String userId, String sell, String num) {
		// Sends id, userid, sell (the unit price chosen in onClick) and number to the cart URL.
		// Both outcomes dismiss the progress dialog shown before the call.
		AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("id", specialtyid);
		params.put("userid", userId);
		params.put("sell", sell);
		params.put("number", num);
		Log.d("111", "假如购物车：" + url);
		mAsyncHttpClient.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				commonUtil.shortToast("请求数据失败！");
				commonUtil.dismiss();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String responseString) {
				commonUtil.dismiss();
				System.out.println("=======" + responseString);
				try {
					JSONObject jsonobject = new JSONObject(responseString);
					String sta = jsonobject.getString("msg");

					if ("S000".equals(sta)) {
						commonUtil.shortToast("加入购物车成功");
					} else {
						commonUtil.shortToast("加入购物车失败");
					}
				} catch (JSONException e) {
					// A malformed cart response is only printed; no toast tells the user.
					e.printStackTrace();
				} finally {
					LogUtil.d("fff", "商品列表" + responseString);
				}
			}
		});

	}

	/**
	 * 填充轮播广告数据
	 */
	private void fillBanner() {
		// Each call rebuilds the adapter, the page listener and the dots. removeAllViews keeps
		// dots from piling up if details load again.
		vpa = new FishingAdAdapter(mContext, bannerList);
		bannerVp.setAdapter(vpa);
		bannerVp.setOnPageChangeListener(new HomePageADChangeListener());
		dotList = new ArrayList<ImageView>();
		dotLlyt.removeAllViews();
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView dot = new ImageView(mContext);
			LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lps.setMargins(5, 5, 5, 5);
			dot.setLayoutParams(lps);
			dot.setBackgroundResource(R.drawable.banner_dot_selector);

			// Only the first dot starts selected, matching the pager's starting page 0.
			if (i == 0) {
				dot.setSelected(true);
			}

			dotLlyt.addView(dot);
			dotList.add(dot);
		}
	}

	/**
	 * 广告页面改变事件
	 */
	private class HomePageADChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Storing the swiped page lets the scroll task continue from it instead of jumping
			// back.
			currentItem = arg0;

			for (int i = 0; i < dotList.size(); i++) {
				if (i == arg0) {
					dotList.get(i).setSelected(true);
				} else {
					dotList.get(i).setSelected(false);
				}
			}
		}

	}

	/**
	 * 每隔6秒进行一下滚动
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {

			// run() executes on the executor thread, so it only computes the index and leaves the
			// pager change to the handler's what 1.
			synchronized (bannerVp) {
				// Before fillBanner runs, dotList is null, so ticks that arrive before the details
				// load do nothing.
				if (dotList == null || dotList.size() == 0) {
					return;
				}
				// The index wraps around the dot count. With 3 images and currentItem 2: (2 + 1) %
				// 3 = 0, so the pager returns to the first image.
				currentItem = (currentItem + 1) % dotList.size();
				handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public void onStart() {
		// A new executor is created on every start, because the one shut down in onStop cannot
		// accept tasks again. The first tick comes after 1 second, then every 6 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 6,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// shutdown stops further ticks while the screen is not visible.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * Each row loads one image of detailList from its getUrl value.
	 */
	class ShoppingDetailAdapter extends
			CommonAdapter<FishingBannerItem.Result> {

		public ShoppingDetailAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, FishingBannerItem.Result t) {
			holder.setImageResource(R.id.item_shopping_detail_iv, t.getUrl());
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {

		// Decrements but never below 1. For example, num 2 becomes 1, which disables the minus
		// button until plus is pressed.
		case R.id.btn_sub:
			if (num > 1) {
				num--;
			}
			if (num == 1) {
				subBtn.setEnabled(false);
			}
			mEditText.setText(String.valueOf(num));
			break;
		// The limit is checked after incrementing. From 99, num becomes 100 and is rolled back to
		// 99 with a toast, and the text field keeps showing 99.
		case R.id.btn_add:
			subBtn.setEnabled(true);
			num++;
			if (num > 99) {
				num--;
				commonUtil.shortToast("最大数量不能大于99");
			} else {
				mEditText.setText(String.valueOf(num));
			}
			break;
		// 加入购物车按钮
		case R.id.shopping_detail_cart:
			// Login is judged by a non-empty "loginId" in the "LOGINID" preferences. Without one,
			// the user is sent to the login screen and this screen finishes.
			SharedPreferences preferences = getSharedPreferences("LOGINID",
					MODE_PRIVATE);
			userId = preferences.getString("loginId", "");
			if (TextUtils.isEmpty(userId)) {
				commonUtil.shortToast("请先登录");
				pageJumpResultActivity(ShoppingDetailActivity.this,
						LoginActivity.class, null);
				finish();
			} else {
				// The limit price, when present, takes precedence over the regular price, as in
				// the displayed prices.
				if (TextUtils.isEmpty(result.getLimitSell())) {
					sell = result.getSell();
				} else {
					sell = result.getLimitSell();
				}
				// Typed text overrides the stepper value, so the amount sent is what the field
				// shows.
				num = readNum();
				commonUtil.showProgressDialog("正在加载购物车...");
				postShoppingCart(Constans.SHOPPING_CART_ADD_URL, specialtyid,
						userId, sell, num + "");
				LogUtil.i("json", userId);
			}
			break;
		// 立即购买
		case R.id.shopping_detail_buy:
			// Passes the product name, effective price, id and quantity to the order confirmation
			// screen.
			num = readNum();
			Bundle data = new Bundle();
			data.putString("name", result.getName());
			if (TextUtils.isEmpty(result.getLimitSell())) {
				data.putString("price", result.getSell());
			} else {
				data.putString("price", result.getLimitSell());
			}
			data.putString("name", result.getName());
			data.putString("specialtyid", result.getId());
			data.putInt("num", num);
			pageJumpResultActivity(ShoppingDetailActivity.this,
					ShoppingOrderConfirmActivity.class, data);
			break;
		// 评价
		case R.id.shopping_detail_pingjia:
			Bundle bundle = new Bundle();
			// Opens the full comment list for this product, keyed by the id from the loaded
			// details.
			bundle.putString("specialtyid", result.getId());
			pageJumpResultActivity(ShoppingDetailActivity.this,
					ShoppingCommentListActivity.class, bundle);
			break;
		case R.id.right_shopping_car:
				if ("0".equals(user.getId())) {
					Intent intent = new Intent(this, ShoppingCartActivity.class);
					startActivity(intent);
				} else {
					commonUtil.shortToast("请先登录");
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
			break;
		}
	}

	/**
	 * Parses the trimmed field text. Empty or non-numeric text, such as "" or "abc", keeps the
	 * current num.
	 */
	private int readNum() {
		try {
			return Integer.parseInt(mEditText.getText().toString().trim());
		} catch (NumberFormatException e) {
			return num;
		}
	}

	/**
	 * 动态设置listview的高度
	 * 
	 * @param listView
	 */
	private void setListViewHeight(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Sizes the list to the full height of its rows, so it does not scroll on its own inside
		// the page.
		int n = listAdapter.getCount();
		if (listAdapter == null) {
			return;
		}

		// 固定列表高度
		int totalHeight = 0;
		// Each row is built fresh and measured with unspecified specs (0, 0) so it reports its
		// natural height.
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows. For example, 3 rows of 100px with a 2px divider give 300
		// + 2 × 2 = 304px.
		params.height = totalHeight + (listView.getDividerHeight() * (n - 1));
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);

		listView.setLayoutParams(params);
	}

	// 商品评价
	class CommentListAdapter extends
			CommonAdapter<ShoppingDetailComment.Result> {

		public CommentListAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder,
				ShoppingDetailComment.Result detailComment) {
			holder.setText(R.id.date, detailComment.getCreateTime());
			// Comments without an image fall back to a bundled avatar drawable.
			if (detailComment.getImg() == null) {
				holder.setImageResource(R.id.comment_list_img,
						R.drawable.detail_tx_icon_2);
			} else {
				holder.setImageResource(R.id.comment_list_img,
						detailComment.getImg());
			}
			holder.setText(R.id.content, detailComment.getEvaluation());
			// When isPublic is "0", the full user name is shown. Otherwise only its first and last
			// characters remain around seven asterisks, so "abcde" becomes "a*******e".
			if ("0".equals(detailComment.getIsPublic())) {
				holder.setText(R.id.account, detailComment.getUser());
			} else {
				holder.setText(
						R.id.account,
						detailComment.getUser().substring(0, 1)
								+ "*******"
								+ detailComment.getUser().charAt(
										detailComment.getUser().length() - 1));
			}
			// Level 1, 2 and 3 map to the three rating labels; any other level sets no label.
			if (Integer.valueOf(detailComment.getLevel()) == 1) {
				holder.setText(R.id.pingjia, "差评");
			} else if (Integer.valueOf(detailComment.getLevel()) == 2) {
				holder.setText(R.id.pingjia, "中评");
			} else if (Integer.valueOf(detailComment.getLevel()) == 3) {
				holder.setText(R.id.pingjia, "好评");
			}
		}
	}
}

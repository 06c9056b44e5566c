/*
 * Shows one place's detail and leads to its comments, booking, route and phone. initActivity fills
 * the views from the list's Place first, then, when the network is available, asks for the full
 * record and the first three comments. requestData picks its URL by types, replaces place with the
 * server record, keeps reserveFour as notice and refills. Each fillData rebuilds the banner pager
 * and its dots. onClick sends the comment header to AllCommentActivity or to login, the booking
 * buttons to the order screens, the address to TrafficActivity and the phone to a dial dialog.
 */
package com.zendetro.cd.ui.raiders;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.NetUtil;
import com.zendetro.base.view.InsideViewPager;
import com.zendetro.base.view.NoScrollListView;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.CommentListAdapter;
import com.zendetro.cd.adapter.ViewPagerAdapter;
import com.zendetro.cd.bean.BannerItem;
import com.zendetro.cd.bean.Comment;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.cd.AllCommentActivity;
import com.zendetro.cd.ui.cd.order.OrderHotelActivity;
import com.zendetro.cd.ui.cd.order.OrderHotelFoodActivity;
import com.zendetro.cd.ui.cd.order.OrderHotspringActivity;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One place from the hotel, experience and shop lists. Extras: "obj" (Place; at least its id) and
 * "types": 0 experience (体验项目), 1 shop, 2 lodging (hotel / 渔家乐). The types pick the detail
 * request, the comment type and module passed to AllCommentActivity, and the booking screens:
 * experiences book through OrderHotspringActivity, lodgings through OrderHotelActivity (rooms)
 * and OrderHotelFoodActivity (食宿券); shops have no booking.
 */
public class PlaceDetailActivity extends BaseActivity {

	private TextView titleTv, nameTv, addressTv, phoneTv, contentTv;
	private Button orderBtn, orderFoodBtn;
	private InsideViewPager bannerVp;
	private LinearLayout dotLlyt;
	/**
	 * One dot per banner image, rebuilt by fillBanner. The dot at the pager's current index is the
	 * selected one.
	 */
	private List<ImageView> dotList = new ArrayList<ImageView>();
	private NoScrollListView lv;
	private CommentListAdapter adapter;

	private CommonUtil commonUtil;
	private User user;
	private Place place;
	private int types;
	/** The booking notice (HTML) from the detail reply, handed to the booking screens. */
	private String notice;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_place_detail);
	}

	@Override
	protected void initViews() {
		commonUtil = new CommonUtil(mContext);
		titleTv = (TextView) findViewById(R.id.head_title);
		findViewById(R.id.head_back).setOnClickListener(this);
		bannerVp = (InsideViewPager) findViewById(R.id.vp);
		dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
		nameTv = (TextView) findViewById(R.id.place_name);
		addressTv = (TextView) findViewById(R.id.place_address);
		addressTv.setOnClickListener(this);
		phoneTv = (TextView) findViewById(R.id.place_phone);
		phoneTv.setOnClickListener(this);
		contentTv = (TextView) findViewById(R.id.place_content);
		orderBtn = (Button) findViewById(R.id.place_order);
		orderBtn.setOnClickListener(this);
		orderFoodBtn = (Button) findViewById(R.id.place_order_food);
		orderFoodBtn.setOnClickListener(this);
		findViewById(R.id.content_title).setOnClickListener(this);
		lv = (NoScrollListView) findViewById(R.id.pl_lv);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// The session user is read again in onResume, and the comment header click checks it.
		user = new UserSession(this).getUser();
		Bundle bundle = getIntent().getExtras();
		place = (Place) bundle.getSerializable("obj");
		// getInt gives 0 when the extra is absent, so a missing "types" is treated as an
		// experience.
		types = bundle.getInt("types");
		// Shops hide the whole booking row. Experiences keep only place_order. Lodgings keep both
		// buttons.
		if (types == 1) {
			findViewById(R.id.place_order_ll).setVisibility(View.GONE);
		} else if (types == 0) {
			orderFoodBtn.setVisibility(View.GONE);
		}
		// The first fill uses the copy passed in the extras, so the screen has content while the
		// request runs. Offline, this is all the screen shows.
		fillData();
		if (NetUtil.checkNetWorkStatus(mContext)) {
			commonUtil.showProgressDialog("正在加载...");
			// Only requestData's callbacks dismiss this dialog; the comment request never touches
			// it.
			requestData();
			updateComment();
		} else {
			NetUtil.setNetwork(mContext);
		}
	}

	@Override
	public void onResume() {
		// Reloaded so a login finished meanwhile opens the comments.
		user = new UserSession(this).getUser();
		super.onResume();
	}

	/**
	 * Reloads the first three comments; also called after a comment is posted (types 0 and 2).
	 */
	public void updateComment() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Page "1" with row "3" asks for the first three comments of this place.
		params.put("objectId", place.getId());
		params.put("page", "1");
		params.put("row", "3");
		client.post(Constans.PLACE_COMMENT_URL, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					// The reply must hold a "result" array, and each element is parsed into a
					// Comment by Gson. A reply without the array only logs the JSONException and
					// leaves the previous list in place.
					JSONArray array = new JSONObject(responseString).getJSONArray("result");
					List<Comment> comments = new ArrayList<Comment>();
					for (int i = 0; i < array.length(); i++) {
						comments.add(new Gson().fromJson(array.getString(i), Comment.class));
					}
					// A new adapter is set on every reply, so a reload replaces the shown comments
					// rather than appending to them.
					adapter = new CommentListAdapter(mContext, R.layout.spa_comment_item);
					adapter.setmDatas(comments);
					lv.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				commonUtil.shortToast("网络异常");
			}
		});
	}

	private void requestData() {
		String url;
		// Any types other than 0 and 1 falls through to the lodging URL.
		if (types == 0) {
			url = Constans.YULE_DETAIL_URL;
		} else if (types == 1) {
			url = Constans.SHOP_DETAIL_URL;
		} else {
			url = Constans.YUJIALE_DETAIL_URL;
		}
		RequestParams params = new RequestParams();
		params.put("id", place.getId());
		new AsyncHttpClient().post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject result = new JSONObject(responseString).getJSONObject("result");
					// The server's record replaces the list's copy; the notice is kept aside for
					// the booking screens.
					place = new Gson().fromJson(result.toString(), Place.class);
					// optString would turn a JSON null into the text "null", so a null or absent
					// reserveFour is kept as Java null.
					notice = result.isNull("reserveFour") ? null : result.optString("reserveFour");
					fillData();
				} catch (JSONException e) {
					commonUtil.shortToast("网络异常!");
				} finally {
					// The dialog is closed after either a parsed or an unparsable reply.
					commonUtil.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				commonUtil.shortToast("网络异常!");
				commonUtil.dismiss();
			}
		});
	}

	private void fillData() {
		titleTv.setText(place.getName());
		nameTv.setText(place.getName());
		// An empty or null address or phone gives empty text instead of a bare label.
		addressTv.setText(TextUtils.isEmpty(place.getAddress()) ? "" : "地址：" + place.getAddress());
		phoneTv.setText(TextUtils.isEmpty(place.getMobile()) ? "" : "电话：" + place.getMobile());
		contentTv.setText(place.getBackup());
		List<BannerItem> bannerList = new ArrayList<BannerItem>();
		// With no image list the banner is empty and no dots are made.
		if (place.getImgList() != null) {
			for (int i = 0; i < place.getImgList().size(); i++) {
				BannerItem item = new BannerItem();
				item.setUrl(place.getImgList().get(i).getUrl());
				bannerList.add(item);
			}
		}
		fillBanner(bannerList);
	}

	private void fillBanner(List<BannerItem> bannerList) {
		bannerVp.setAdapter(new ViewPagerAdapter(mContext, bannerList));
		bannerVp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dotList.size(); i++) {
					dotList.get(i).setSelected(i == position);
				}
			}
		});
		// fillData runs twice, before and after the detail reply. Clearing here keeps one dot per
		// image: three images give 3 dots, not 6.
		dotList.clear();
		dotLlyt.removeAllViews();
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 5, 5, 5);
			imageView.setLayoutParams(lp);
			imageView.setBackgroundResource(R.drawable.banner_dot_selector);
			// The pager starts at page 0, so the first dot starts selected.
			imageView.setSelected(i == 0);
			dotLlyt.addView(imageView);
			dotList.add(imageView);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.content_title:
			if ("0".equals(user.getId())) {
				// Comment types of AllCommentActivity: 4 hotel check, 5 experience check,
				// 6 posts directly (shops); modules as the order screens use them.
				Bundle bundle = new Bundle();
				if (types == 2) {
					place.setModule("c004");
					bundle.putInt("type", 4);
				} else if (types == 0) {
					place.setModule("c005");
					bundle.putInt("type", 5);
				} else {
					place.setModule("c006");
					bundle.putInt("type", 6);
				}
				// The module chosen above is also left set on place itself, not only on the copy
				// sent in the extras.
				bundle.putSerializable("obj", place);
				pageJumpResultActivity(mContext, AllCommentActivity.class, bundle);
			} else {
				commonUtil.shortToast("请先登录");
				pageJumpResultActivity(mContext, LoginActivity.class, null);
			}
			break;
		case R.id.place_order:
			// Experiences pass only id and name. Every other type reaching here is lodging, since
			// shops hide this button, and lodging uses the hotel extras.
			if (types == 0) {
				Bundle bundle = new Bundle();
				bundle.putString("id", place.getId());
				bundle.putString("name", place.getName());
				pageJumpResultActivity(mContext, OrderHotspringActivity.class, bundle);
			} else {
				pageJumpResultActivity(mContext, OrderHotelActivity.class, hotelBundle());
			}
			break;
		case R.id.place_order_food:
			pageJumpResultActivity(mContext, OrderHotelFoodActivity.class, hotelBundle());
			break;
		case R.id.place_address:
			// Navigation needs both coordinates. The key spelling "longtitude" below must match
			// what TrafficActivity reads.
			if (TextUtils.isEmpty(place.getLatitude()) || TextUtils.isEmpty(place.getLongitude())) {
				commonUtil.shortToast("未能获取地址信息");
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("latitude", place.getLatitude());
				bundle.putString("longtitude", place.getLongitude());
				pageJumpResultActivity(mContext, TrafficActivity.class, bundle);
			}
			break;
		case R.id.place_phone:
			// Without a number the tap does nothing.
			if (!TextUtils.isEmpty(place.getMobile())) {
				commonUtil.callPhoneDialog(place.getMobile());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The extras OrderHotelActivity and OrderHotelFoodActivity read.
	 */
	private Bundle hotelBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("hotelId", place.getId());
		bundle.putString("hotelName", place.getName());
		bundle.putString("type", place.getType());
		// notice stays null until the detail reply arrives, so booking earlier passes null.
		bundle.putString("reserveFour", notice);
		return bundle;
	}
}

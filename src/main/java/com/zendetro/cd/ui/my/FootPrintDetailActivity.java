/*
 * Shows one footprint, fetched by the id passed in the launching intent. PostHttp posts that id,
 * and on an "S000" reply Gson parses the body and the result list is passed to handler as message
 * 1. The handler fills the text views from the first result and collects its pictures into
 * bannerList. fillBanner then builds the pager and one dot per picture, and PicChangeListener
 * keeps the dot of the shown page selected. The progress dialog closes once the page is filled, or
 * on an empty result, an error reply or a network failure.
 */
package com.zendetro.cd.ui.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.view.InsideViewPager;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.ViewPagerAdapter;
import com.zendetro.cd.bean.BannerItem;
import com.zendetro.cd.bean.FootPrintDetail;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 足迹详情
 */
public class FootPrintDetailActivity extends BaseActivity{
	private CommonUtil commonUtil;
	private TextView titleTv, addressTv, accountTv, dateTv, contentTv;
	private LinearLayout bannerLlyt, dotLlyt;
	private InsideViewPager bannerVp;
	private ArrayList<ImageView> dotList;
	private User user;
	private ViewPagerAdapter vpa;
	/**
	 * Filled by handler from message 1; only the first element is displayed.
	 */
	private List<FootPrintDetail.FootPrintDetailBean> results = null;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_footprint_detail);
	}

	@Override
	protected void initViews() {
		this.titleTv = (TextView) findViewById(R.id.head_title);
		this.titleTv.setText("我的足迹");
		findViewById(R.id.head_back).setOnClickListener(this);
		addressTv = (TextView) findViewById(R.id.footprint_address);
		accountTv = (TextView) findViewById(R.id.footprint_account);
		dateTv = (TextView) findViewById(R.id.footprint_date);
		contentTv = (TextView) findViewById(R.id.footprint_content);
		bannerLlyt = (LinearLayout) findViewById(R.id.banner_llyt);
		dotLlyt = (LinearLayout) findViewById(R.id.banner_dot);
		bannerVp = (InsideViewPager) findViewById(R.id.vp);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		UserSession us = new UserSession(this);
		// The account shown is the logged-in user's and is not taken from the fetched record.
		User user = us.getUser();
		accountTv.setText(user.getAccount());
		// The id extra is required and is posted unchanged in the detail request.
		String id = getIntent().getExtras().getString("id");
		commonUtil.showProgressDialog("正在加载。。。");
		PostHttp(id);
	}

	private class PicChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Selects the dot whose index matches the shown page and deselects all others. This relies
		 * on dotList having been built by fillBanner before any page change.
		 */
		public void onPageSelected(int position) {
			for (int i = 0; i < dotList.size(); i++) {
				if (i == position) {
					dotList.get(i).setSelected(true);
				} else {
					dotList.get(i).setSelected(false);
				}
			}
		}
	}

	/**
	 * Message 1 carries the parsed result list from the success callback in PostHttp; other
	 * message codes are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				results = (List<FootPrintDetail.FootPrintDetailBean>) msg.obj;
				if (results.isEmpty()) {
					commonUtil.dismiss();
					break;
				}
				addressTv.setText(results.get(0).getAddress());
				contentTv.setText(results.get(0).getContent());
				dateTv.setText(results.get(0).getTravelTime());
				// titleTv is the header view, so the fixed heading set in initViews is replaced by
				// the footprint title.
				titleTv.setText(results.get(0).getTitle());
				for (int i = 0; i < results.get(0).getPics().size(); i++) {
					BannerItem bi = new BannerItem();
					bi.setUrl(results.get(0).getPics().get(i).getUrl());
					// bannerList is appended to, never cleared, before fillBanner uses it.
					bannerList.add(bi);
				}
				fillBanner();
				break;
			default:
				break;
			}
		}
	};

	private List<BannerItem> bannerList = new ArrayList<BannerItem>();

	/**
	 * Binds bannerList to the pager, then rebuilds the dot row with one dot per picture. The first
	 * dot is preselected to match page 0, and the progress dialog is closed last.
	 */
	private void fillBanner() {// 填充幻灯片数据
		vpa = new ViewPagerAdapter(mContext, bannerList);
		bannerVp.setAdapter(vpa);
		bannerVp.setOnPageChangeListener(new PicChangeListener());
		dotList = new ArrayList<ImageView>();
		dotLlyt.removeAllViews();
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView dotView = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 5, 5, 5);
			dotView.setLayoutParams(params);
			dotView.setBackgroundResource(R.drawable.banner_dot_selector);
			if (i == 0) {
				dotView.setSelected(true);
			}
			dotLlyt.addView(dotView);
			dotList.add(dotView);
		}
		commonUtil.dismiss();
	}

	/**
	 * Posts the id to the detail endpoint, and only an "S000" reply is parsed. Any other msg
	 * closes the dialog with a toast, and a body that is not valid JSON closes it silently.
	 */
	private void PostHttp(final String id) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("id", id);
		asyncHttpClient.post(Constans.UPLOAD_FOOTPRINT_DETAIL, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				System.out.println("======" + arg2);
				try {
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						Gson gson = new Gson();
						FootPrintDetail footPrintDetail = gson.fromJson(arg2, FootPrintDetail.class);
						List<FootPrintDetail.FootPrintDetailBean> results = footPrintDetail.getResult();
						// The parsed list is handed to handler rather than used here, so all view
						// updates happen in handleMessage.
						Message msg = Message.obtain(handler, 1, results);
						msg.sendToTarget();
					} else {
						commonUtil.shortToast("接单失败");
						commonUtil.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					commonUtil.dismiss();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.shortToast("网络异常!");
				commonUtil.dismiss();
			}
		});
	}
}

/*
 * Shows one sea-play item's details: the item arrives in the launching intent, its id drives a
 * POST for the detail record, and the returned HTML content is rewritten and loaded into a
 * WebView. When that page finishes loading, a second POST fetches the first three comments, which
 * fill a non-scrolling list under the page. The two requests run one after the other through
 * callbacks. They share the CommonUtil progress dialog, the item id, and the htmlString and
 * canorder fields set by the first response. Header buttons close the screen, open booking with
 * the item's id and title, or open the full comment list.
 */
package com.zendetro.cd.ui.cd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.base.view.NoScrollListView;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.CommentListAdapter;
import com.zendetro.cd.bean.Comment;
import com.zendetro.cd.bean.SeaPlay;
import com.zendetro.cd.ui.cd.order.OrderSeaPlayActivity;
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

public class SeaPlayDetailActivity extends BaseActivity {

	private TextView titleTv;
	private TextView orderTv;
	private String seaPlayId;
	private String url;
	private CommonUtil commonUtil;
	private String htmlString;
	public WebView overViewVebView;
	private String canorder;
	private SeaPlay.SeaPlayItem seaPlayItem;
	private String title;
	private LinearLayout llContent,llContainer;
	private TextView content_titleTv;
	private CommentListAdapter adapter;
	private List<Comment> commentList = new ArrayList<Comment>();
	private NoScrollListView nslv;
	private String commentUrl;// 评论url

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_sea_play_detail);
	}

	@Override
	protected void initViews() {
		titleTv = (TextView) findViewById(R.id.head_title);
		orderTv = (TextView) findViewById(R.id.head_right_yd);
		orderTv.setOnClickListener(this);
		findViewById(R.id.head_back).setOnClickListener(this);
		overViewVebView = (WebView) findViewById(R.id.overview_webview_detail);
		llContent = (LinearLayout) findViewById(R.id.ll_content);
		content_titleTv = (TextView) findViewById(R.id.content_title);
		content_titleTv.setOnClickListener(this);
		llContainer = (LinearLayout) findViewById(R.id.main_container_ll);
		nslv = (NoScrollListView) findViewById(R.id.pl_lv);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		url = Constans.HAISHANG_YOU_DETAIL_URL;
		commentUrl = Constans.PLACE_COMMENT_URL;

		// Requires the launching intent to carry a SeaPlayItem under the key "obj"; without extras
		// or that entry, this line or the next throws before any view is filled.
		seaPlayItem = (SeaPlay.SeaPlayItem) getIntent().getExtras().getSerializable("obj");
		seaPlayId = seaPlayItem.getId();
		title = seaPlayItem.getTitle();
		titleTv.setText(title);
		// When offline, no dialog is shown and no request is made, so fillData never runs.
		if(NetUtil.checkNetWorkStatus(this)){
			commonUtil.showProgressDialog("正在加载...");
			requestSeaPlayDetail(seaPlayId);
		}else{
			NetUtil.setNetwork(this);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.head_back:
			finish();
			break;
		case R.id.head_right_yd:// 立即预订
			Bundle bundle = new Bundle();
			bundle.putString("seaPlayId", seaPlayItem.getId());
			bundle.putString("seaPlayName", seaPlayItem.getTitle());
			// Passes the id and title under the keys seaPlayId and seaPlayName; the comment screen
			// below receives only the id.
			pageJumpResultActivity(this, OrderSeaPlayActivity.class, bundle);
			break;
		case R.id.content_title:// 评论
			Bundle bundle2 = new Bundle();
			bundle2.putString("seaPlayId", seaPlayId);
			Intent intent = new Intent(this, SeaPlayCommentActivity.class);
			intent.putExtras(bundle2);
			startActivity(intent);
			break;
		}
	}

	private void requestSeaPlayDetail(String seaPlayId) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("seaplay.id", seaPlayId);
		Log.d("111", "海上游地址："+url);
		client.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				Log.d("jjj", "海上游详情：："+arg2);
				try {
					JSONObject obj = new JSONObject(arg2);
					String result = obj.getString("result");
					// result is compared as text, so only the exact string "true" fills htmlString
					// and canorder. Otherwise fillData still runs with their previous values,
					// which are null on first load, so the order button is hidden and no page is
					// loaded.
					if ("true".equals(result)) {
						// getString also returns a nested object's JSON text, so the seaplay value
						// parses whether the server sends it as an object or as a JSON string.
						JSONObject obj2 = new JSONObject(obj.getString("seaplay"));
						htmlString = obj2.getString("content");
						canorder = obj2.getString("canorder");
					}
					fillData();
				} catch (Exception e) {
					commonUtil.shortToast("网络异常!");
					e.printStackTrace();
				}finally{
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

	private void fillData() {
		llContainer.setVisibility(View.VISIBLE);
		// Only "1" shows the booking button; null or any other value hides it.
		if ("1".equals(canorder)) {
			orderTv.setVisibility(View.VISIBLE);
		} else {
			orderTv.setVisibility(View.GONE);
		}
		// With empty content no WebViewClient is set, so the comment request below never starts.
		if (!TextUtils.isEmpty(htmlString)) {
			overViewVebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Comments are requested only after the page finishes loading: page "1" with
					// "3" rows, that is, the first three comments for this id.
					requestCommentData(commentUrl, seaPlayId, "1", "3");
				}
			});
			String headUrl = "src=\"http://www.tourguide.example/cdly/";
			// Root-relative image paths gain the absolute prefix held in headUrl, and every img
			// tag gets full width. For example, src="/cdly/a.jpg" becomes the headUrl prefix
			// followed by a.jpg.
			String newContent=htmlString.replace("src=\"/cdly/", headUrl).replace("<img", "<img height=\"auto\"; width=\"100%\"");
			// With a null base URL, relative paths other than the rewritten /cdly/ images have no
			// base to resolve against.
			overViewVebView.loadDataWithBaseURL(null,newContent, "text/html", "utf-8", null);
		}
	}

	private void requestCommentData(String url, String placeId, String page, String row) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("objectid", placeId);
		params.put("page", page);
		params.put("row", row);
		LogUtil.d("ccc", "FoodPlaceActivity|||" + url+ ":"+seaPlayId+ ":"+ page + ":"+ row);
		client.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				Log.d("111", "海上游评论结：：："+arg2);
				try {
					JSONObject object = new JSONObject(arg2);
					// The comment array sits under result; getString accepts it either as a real
					// array or as JSON text.
					JSONArray dataArray = new JSONArray(object.getString("result"));
					adapter = new CommentListAdapter(mContext, R.layout.spa_comment_item);
					List<Comment> commentlist=new ArrayList<Comment>();
					// An empty array leaves llContent's visibility and the list unchanged.
					if (dataArray.length() > 0) {
						llContent.setVisibility(View.VISIBLE);
						for (int i = 0 ; i < dataArray.length() ; i++) {
							// Each element is mapped by Gson onto Comment by field name.
							Comment comment = new Gson().fromJson(dataArray.getString(i), Comment.class);
							commentlist.add(comment);
							LogUtil.d("hhh", "2commentList.size()"+commentList.size()+comment.getContent());
						}
						LogUtil.d("ddd", "commentList.size()"+commentList.size());
						adapter.setmDatas(commentlist);
						nslv.setAdapter(adapter);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Closes the progress dialog after both a parsed response and a JSONException.
				commonUtil.dismiss();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.shortToast("网络异常");
			}
		});
	}

}

/*
 * Shows a paged list of comments for one specialty item that are fetched from the server by POST,
 * 15 rows per request. A pull-to-refresh resets the page counter to 1 and replaces the list, and a
 * pull-up load-more advances the counter and appends rows. Each response is checked by its "msg"
 * code, parsed with Gson and posted to the handler, whose message code (0 for a page 1 request, 1
 * for a later one) decides between replacing and appending. A failed or empty request moves the
 * page counter back, so the next load-more asks for the same page again.
 */
package com.zendetro.cd.ui.cd;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.ShoppingDetailComment;
import com.zendetro.cd.bean.ShoppingDetailComment.Result;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCommentListActivity extends BaseActivity implements
		IXListViewLoadMore, IXListViewRefreshListener {
	/**
	 * Holds the page number of the most recent request, which is sent as the "page" parameter and
	 * moved back when that request does not return comments.
	 */
	private Page page;
	private CommonUtil commonUtil;
	private ShoppingCommentListAdapter adapter;
	public XListView xListView;
	/**
	 * Holds the list from the last handled message, which the adapter then shows or appends.
	 */
	private List<Result> results;
	/**
	 * Read from the launching intent and sent unchanged as the "specialtyid" request parameter.
	 */
	private String specialtyid;

	@Override
	protected void initUI() {
		this.setContentView(R.layout.cd_food);
	}

	@Override
	protected void initViews() {
		TextView titleTv = (TextView) findViewById(R.id.head_title);
		// The intent must carry extras with a "specialtyid" string, since getExtras() is
		// dereferenced directly.
		specialtyid = getIntent().getExtras().getString("specialtyid");
		titleTv.setText("评论");
		findViewById(R.id.head_back).setOnClickListener(this);// 返回
		xListView = (XListView) findViewById(R.id.cd_xlistview);

	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// Uses xListView, which initViews assigns, so this has to run after initViews.
		commonUtil = new CommonUtil(this);
		page = new Page();
		adapter = new ShoppingCommentListAdapter(this,
				R.layout.shopping_comment_item);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});

		// Starts the first load through the list's refresh path rather than by calling
		// requestCommentData directly.
		xListView.startRefresh();
	}

	@Override
	public void onLoadMore() {
		page.addpage();
		requestCommentData(Constans.SHOPPING_COMMENT_URL, specialtyid, page
				.getCurrentPage() + "", "15");
	}

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		// Page 1 makes the response go to handler case 0, which replaces the list rather than
		// appending to it.
		page.setPage(1);
		if (adapter.getmDatas().size() != 0) {
			adapter.clear();
		}
		AppUtil.closeSoftInput(this);
		LogUtil.i(FishingFriendActivity.class, "开始刷新！");
		commonUtil.showProgressDialog("正在加载...");
		requestCommentData(Constans.SHOPPING_COMMENT_URL, specialtyid, page
				.getCurrentPage() + "", "15");
	}

	/**
	 * 获取评论
	 * 
	 * @param BASE_URL
	 *            URL
	 * @param userid
	 *            特产ID
	 * @param page
	 *            开始页
	 * @param row
	 *            获取记录数
	 */
	private void requestCommentData(String BASE_URL, String userid,
			final String page, final String row) {
		// The page and row values are sent as strings; for example, a refresh sends page "1" and
		// row "15".
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("specialtyid", userid);
		params.put("page", page);
		params.put("row", row);
		client.post(BASE_URL, params, new TextHttpResponseHandler() {
			// 返回成功
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				commonUtil.dismiss();
				System.out.println("=======" + arg2);
				try {
					// Only "S000" parses the body into comments; "S111" shows a no-data toast and
					// any other code a failure toast, with the list left as it is and a page
					// advanced by load-more stepped back.
					if ("S000".equals((new JSONObject(arg2)).getString("msg"))) {
						Gson gson = new Gson();
						ShoppingDetailComment shoppingDetailComment = gson
								.fromJson(arg2, ShoppingDetailComment.class);
						List<Result> result = shoppingDetailComment.getResult();
						// A request for page "1" posts what 0 (replace), and a request for page
						// "2" or higher posts what 1 (append).
						if (Integer.valueOf(page) > 1) {
							// 加载更多
							Message message = Message.obtain(handler, 1, result);
							message.sendToTarget();
						} else {
							// 刷新
							Message message = Message.obtain(handler, 0, result);
							message.sendToTarget();
						}
					} else {
						if (Integer.valueOf(page) > 1) {
							// For example, a load-more sent with page "3" that gets no comments
							// sets the counter back to 2, so the next pull asks for page 3 again.
							ShoppingCommentListActivity.this.page.setPage(Integer
									.valueOf(page) - 1);
						}
						if ("S111".equals((new JSONObject(arg2))
								.getString("msg"))) {
							commonUtil.shortToast("没有数据");

						} else {
							commonUtil.shortToast("请求失败!");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					LogUtil.d("fff", "商品列表" + arg2);
					// Runs for both success and parse errors, so the list's refresh and load-more
					// indicators always end after a response.
					xListView.stopRefresh();
					xListView.stopLoadMore();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				// Applies the same page rollback as a non-S000 response, so a network error does
				// not skip a page.
				if (Integer.valueOf(page) > 1) {
					ShoppingCommentListActivity.this.page.setPage(Integer
							.valueOf(page) - 1);
				}
				xListView.stopRefresh();
				xListView.stopLoadMore();
			}

		});
	}

	/**
	 * Applies the parsed comments to the adapter, replacing them for what 0 and appending them for
	 * what 1; cases 2 to 4 only end the refresh and load-more indicators.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 刷新：替换adapter里面所有数据
			case 0:
				results = (List<Result>) msg.obj;
				if (adapter.getmDatas().size() != 0) {
					adapter.clear();
				}
				// The adapter is cleared first, so after a refresh it holds only the page 1
				// results.
				adapter.setmDatas(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh(DateUtil.getTimeDescription());
				break;
			// 加载更多！！！
			case 1:
				results = (List<Result>) msg.obj;
				adapter.addlist(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;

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
		};
	};

	/**
	 * Binds each comment's date, avatar, text, user and rating label into the
	 * shopping_comment_item layout.
	 */
	class ShoppingCommentListAdapter extends CommonAdapter<Result> {
		public ShoppingCommentListAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, Result t) {
			holder.setText(R.id.date, t.getCreateTime());
			// Falls back to a built-in avatar drawable when the comment has no image.
			if (t.getImg() == null) {
				holder.setImageResource(R.id.comment_list_img,
						R.drawable.detail_tx_icon_2);
			} else {
				holder.setImageResource(R.id.comment_list_img, t.getImg());
			}
			holder.setText(R.id.content, t.getEvaluation());
			holder.setText(R.id.account, t.getUser());
			// Levels 1, 2 and 3 map to the negative, neutral and positive labels; any other level
			// leaves the label text as it is.
			if (Integer.valueOf(t.getLevel()) == 1) {
				holder.setText(R.id.pingjia, "差评");
			} else if (Integer.valueOf(t.getLevel()) == 2) {
				holder.setText(R.id.pingjia, "中评");
			} else if (Integer.valueOf(t.getLevel()) == 3) {
				holder.setText(R.id.pingjia, "好评");
			}
		}

	}
}

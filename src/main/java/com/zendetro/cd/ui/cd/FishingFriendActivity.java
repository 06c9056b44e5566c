/*
 * Shows a paged list of fishing-friend posts, with a comment box and a like button on each row.
 * Paging works as in the activity list: onRefresh resets to page 1 and clears, onLoadMore asks for
 * the next page, and the handler replaces rows on what 0, advances the page and appends on what 1,
 * and only stops the indicators on what 2 to 4. onResume rereads the login id and user session and
 * installs the send handlers on the button and on the keyboard's send action. Both post a comment
 * only when the text and the account are non-empty; otherwise they show a toast, and an empty
 * account opens LoginActivity. The ids list is shared with the row adapter so liked rows stay
 * disabled when rebound.
 */
package com.zendetro.cd.ui.cd;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.FishingFriendMsg;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

/**
 * 
 * 钓鱼友列表
 */
public class FishingFriendActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {

	// 头布局，下拉刷新
	public XListView xListView;

	private EditText editText;
	private Button sendBtn;

	// 返回结果
	private List<FishingFriendMsg.Result> results;
	private FishingFriendAdapter adapter;
	private CommonUtil commonUtil;
	private Page page;
	// SharedPreferences
	private SharedPreferences sharedata;
	/**
	 * Read from the "LOGINID" preferences under "loginId" on every resume, defaulting to an empty
	 * string.
	 */
	private String userId;

	private User user;
	// 评论者账号
	private String account;
	private UserSession userSession;
	// 存放已点赞的条目id
	private List<String> ids = new ArrayList<String>();

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_fishing_friend);

	}

	@Override
	protected void initViews() {
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText("钓友");
		findViewById(R.id.head_back).setOnClickListener(this);

		editText = (EditText) findViewById(R.id.et);
		sendBtn = (Button) findViewById(R.id.bt_send);
		xListView = (XListView) findViewById(R.id.cd_xlistview);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		page = new Page();

		adapter = new FishingFriendAdapter(mContext, R.layout.list_fishing_friend_item);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		xListView.startRefresh(); // 开始刷新
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Done in onResume rather than initActivity so that returning from LoginActivity picks up
		// the new login id and session.
		sharedata = getSharedPreferences("LOGINID", Context.MODE_PRIVATE);
		userId = sharedata.getString("loginId", "");
		userSession = new UserSession(this);
		// Set again on each resume; each call replaces the previous listener.
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				user = userSession.getUser();
				account = user.getAccount();
				String content = editText.getText().toString().trim();
				// Content is checked before the account, so empty text shows its toast without
				// checking whether anyone is logged in.
				if (!TextUtils.isEmpty(content)) {
					if (!TextUtils.isEmpty(account)) {
						// 添加网络请求，发送评论
						HttpUtils.PostFishingFriendComment(Constans.FISHING_FRIEND_COMMENT_URL, account, userId, "c001", "0", "钓友", content, commonUtil, xListView);
						// 重置text
						editText.setText("");
						// The comment is only sent here; the list is not refreshed in this method.
						AppUtil.closeSoftInput(FishingFriendActivity.this);
					} else {
						commonUtil.shortToast("登录用户后才可以评论");
						pageJumpResultActivity(FishingFriendActivity.this, LoginActivity.class, null);
					}
				} else
					commonUtil.shortToast("输入的内容不能为空!");
			}
		});
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 当按了发送键
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					user = userSession.getUser();
					account = user.getAccount();
					String content = editText.getText().toString().trim();
					if (!TextUtils.isEmpty(content)) {
						if (!TextUtils.isEmpty(account)) {
							HttpUtils.PostFishingFriendComment(Constans.FISHING_FRIEND_COMMENT_URL, account, userId, "c001", "0", "钓友", content, commonUtil, xListView);
							// Unlike the button path, this path does not close the soft keyboard.
							editText.setText("");
							return true;
						} else {
							commonUtil.shortToast("登录用户后才可以评论");
							pageJumpResultActivity(FishingFriendActivity.this, LoginActivity.class, null);
						}
					} else
						commonUtil.shortToast("输入的内容不能为空!");
				}
				return false;
			}
		});

	}

	/**
	 * i = 1;上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// Asks for the page after the current one, e.g. current "1" gives "2", with the same
		// "c001" value the comment request uses.
		HttpUtils.PostFishingFriendListGson(Constans.FISHING_FRIEND_LIST_URL, handler, "c001", "", (Integer.parseInt(page.getCurrentPage()) + 1) + "", 1, commonUtil, xListView);
	}

	/**
	 * i=0,下拉刷新
	 */
	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());// 设置上次刷新时间
		page.setPage(1);
		if (adapter.getmDatas().size() != 0) {
			adapter.clear();// 刷新之前清空所有
		}
		// Closes the keyboard before the list reloads.
		AppUtil.closeSoftInput(this);
		LogUtil.i(FishingFriendActivity.class, "开始刷新！");
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostFishingFriendListGson(Constans.FISHING_FRIEND_LIST_URL, handler, "c001", "", page.getCurrentPage(), 0, commonUtil, xListView);
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Nothing is cleared here; onRefresh already emptied the adapter before the
				// request.
				results = (List<FishingFriendMsg.Result>) msg.obj;
				adapter.setmDatas(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh(DateUtil.getTimeDescription());
				break;
			case 1: // 加载更多
				// Advanced only after rows arrive, so a failed load-more (what 2 to 4) retries the
				// same page.
				page.addpage();
				results = (List<FishingFriendMsg.Result>) msg.obj;
				adapter.addlist(results);
				adapter.notifyDataSetChanged();

				xListView.stopRefresh(); // 停止刷新
				xListView.stopLoadMore(); // 停止加载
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
			default:
				break;
			}
		};
	};

	/**
	 * Binds one post per row and turns its like button on or off from the shared ids list.
	 */
	class FishingFriendAdapter extends CommonAdapter<FishingFriendMsg.Result> {

		public FishingFriendAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(final ViewHolder holder, final FishingFriendMsg.Result t) {

			// Reset first because row views are reused: a button disabled for a liked post would
			// otherwise stay disabled for whatever post the row shows next.
			holder.getView(R.id.item_fishing_friend_dianzan).setClickable(true);
			if (!TextUtils.isEmpty(t.getHeadImg())) {
				holder.setImageResource(R.id.item_fishing_friend_iv, t.getHeadImg());
			} else {
				holder.setImageResource(R.id.item_fishing_friend_iv, R.drawable.user_no);
			}

			// Disables the button when this post's id is in ids; the scan stops at the first
			// match.
			if (ids.size() > 0) {
				for (int i = 0; i < ids.size(); i++) {
					if (ids.get(i).equals(t.getId())) {
						holder.getView(R.id.item_fishing_friend_dianzan).setClickable(false);
						break;
					}
				}
			}

			holder.setText(R.id.item_fishing_friend_name, t.getNickName());
			holder.setText(R.id.item_fishing_friend_date, t.getTime());
			holder.setText(R.id.item_fishing_friend_zan, t.getPraise());
			holder.setText(R.id.item_fishing_friend_content, t.getContent());
			// The icon follows the clickable state set just above, so liked and not-liked rows
			// show different images.
			if (holder.getView(R.id.item_fishing_friend_dianzan).isClickable()) {
				holder.setBackgroundRes(R.id.item_fishingfriend_img, R.drawable.weidianzan);
			} else {
				holder.setBackgroundRes(R.id.item_fishingfriend_img, R.drawable.diaoyou_muzhi_tupian);
			}
			holder.setOnClickListener(R.id.item_fishing_friend_dianzan, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Praise must be a numeric string; e.g. "4" becomes 5, which is stored back
					// into the item and shown before the like request's result is known.
					int zan = Integer.valueOf(t.getPraise()).intValue() + 1;
					t.setPraise(zan + "");
					HttpUtils.PostFishingFriendZan(Constans.FISHING_FRIEND_ZAN_URL, t.getId(), commonUtil);
					holder.setText(R.id.item_fishing_friend_zan, zan + "");
					v.setClickable(false);
					// Recording the id makes later rebinds of this post keep the button disabled
					// and the liked icon.
					ids.add(t.getId());
					holder.setBackgroundRes(R.id.item_fishingfriend_img, R.drawable.diaoyou_muzhi_tupian);
				}
			});
		}
	}
}

/*
 * Shows one photo with a paged comment list under it, a comment box and a like button, all keyed
 * by the photo id passed in the launching intent. initViews binds the views and loads the image.
 * initActivity wires the list to this activity's refresh and load-more callbacks and starts the
 * first refresh. onRefresh and onLoadMore post list requests whose results come back through the
 * handler and land in the adapter. onResume rereads the logged-in user and attaches the send
 * actions, so comment posting depends on a session that is fetched on every resume.
 */
package com.zendetro.cd.ui.cd;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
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
import com.squareup.picasso.Picasso;

import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class PhotoDetailActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {
	private XListView xListView;
	private Page page;
	private PhotoFoundAdapter adapter;
	private CommonUtil commonUtil;
	private EditText editText;
	private Button sendBtn;
	private List<FishingFriendMsg.Result> results;
	private User user;
	private String account;
	private UserSession userSession;
	private SharedPreferences sharedata;
	/**
	 * Login id from the "LOGINID" preferences; it is an empty string when nothing is stored, and
	 * it is sent with every comment.
	 */
	private String userId;
	private LinearLayout container;
	/**
	 * Photo id from the intent extras; it is the target of the list requests, the comment posts
	 * and the like.
	 */
	private String id;
	private ImageView zanIv;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_photo_detail);
	}

	@Override
	protected void initViews() {
		commonUtil = new CommonUtil(this);
		((TextView) findViewById(R.id.head_title)).setText("摄影图片");
		findViewById(R.id.head_back).setOnClickListener(this);
		ImageView iv = (ImageView) findViewById(R.id.photo_img);
		container = (LinearLayout) findViewById(R.id.container);
		zanIv = (ImageView) findViewById(R.id.photo_zan);
		zanIv.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.et);
		xListView = (XListView) findViewById(R.id.photo_xlistview);
		sendBtn = (Button) findViewById(R.id.bt_send);
		// The image name is appended to a fixed base URL, so the extra holds only the part after
		// "/img/"; the id extra is read the same way.
		String imgurl = this.getIntent().getExtras().getString("imgurl");
		id = this.getIntent().getExtras().getString("id");// 传递过来的摄影图id
		// The placeholder drawable shows while loading, and zwtp replaces it if the load fails.
		Picasso.with(this).load("http://www.scenic-guide.example/img/" + imgurl).placeholder(R.drawable.loding_c)
				.error(R.drawable.zwtp).into(iv);// 查看大图
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		adapter = new PhotoFoundAdapter(this, R.layout.list_fishing_friend_item);
		page = new Page();
		xListView.setAdapter(adapter);
		// The activity is its own load-more and refresh listener, so list gestures end up in
		// onLoadMore and onRefresh below.
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		// Starts the first load without the user pulling the list.
		xListView.startRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The session and login id are reread on each resume, so returning from LoginActivity
		// picks up a freshly logged-in account before the next send.
		userSession = new UserSession(this);
		user = userSession.getUser();
		sharedata = getSharedPreferences("LOGINID", 0);
		userId = sharedata.getString("loginId", "");
		// The listener is set again on every resume; only the latest one stays attached to the
		// button.
		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The account is read at tap time from the user fetched at the last resume, and an
				// empty account is treated as not logged in.
				account = user.getAccount();
				String content = editText.getText().toString().trim();
				// Input is trimmed first, so text of only spaces counts as empty and gets the
				// empty-content toast.
				if (!TextUtils.isEmpty(content)) {
					if (!TextUtils.isEmpty(account)) {
						// Uses the same "c002" literal and photo id as the list requests, and the
						// subject is "摄影" plus the id, e.g. id "15" gives "摄影15".
						HttpUtils.PostFishingFriendComment(Constans.FISHING_FRIEND_COMMENT_URL, account, userId, "c002", id,
								"摄影" + id, content, commonUtil, xListView);
						// The box is cleared only once a post is issued; text stays when the user
						// is sent to log in.
						editText.setText("");
						AppUtil.closeSoftInput(PhotoDetailActivity.this);
					} else {
						commonUtil.shortToast("登录用户后才可以评论");
						pageJumpResultActivity(PhotoDetailActivity.this, LoginActivity.class, null);
					}
				} else {
					commonUtil.shortToast("输入的内容不能为空!");
				}
			}
		});
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME send action is handled. True consumes the action only after a post;
				// every other path returns false so the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					account = user.getAccount();
					String content = editText.getText().toString().trim();
					if (!TextUtils.isEmpty(content)) {
						if (!TextUtils.isEmpty(account)) {
							HttpUtils.PostFishingFriendComment(Constans.FISHING_FRIEND_COMMENT_URL, account, userId, "c002", id,
									"摄影" + id, content, commonUtil, xListView);
							editText.setText("");
							return true;
						} else {
							commonUtil.shortToast("登录用户后才可以评论");
							pageJumpResultActivity(PhotoDetailActivity.this, LoginActivity.class, null);
						}
					} else {
						commonUtil.shortToast("输入的内容不能为空!");
					}
				}
				return false;
			}
		});
	}

	/**
	 * msg.what 0 replaces the list with a first page, 1 appends rows, and 2 to 4 stop the
	 * refresh and load-more indicators and step an advanced page number back.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 0: {
				// msg.obj is cast without a check, so whatever posts what=0 or 1 must attach a
				// list of FishingFriendMsg.Result.
				results = (List<FishingFriendMsg.Result>) msg.obj;
				adapter.setmDatas(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh(DateUtil.getTimeDescription());
				// The comment container is made visible when a first page arrives.
				container.setVisibility(View.VISIBLE);
				break;
			}

			case 1: {
				results = (List<FishingFriendMsg.Result>) msg.obj;
				adapter.addlist(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			}
			case 2: {
				page.subpage();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			}
			case 3: {
				page.subpage();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			}
			case 4: {
				page.subpage();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			}
			}
		};
	};

	@Override
	public void onLoadMore() {
		// The counter is advanced before the request so the next page is asked for; the trailing 1
		// marks a load-more and 0 in onRefresh a first page. For example, the counter goes from 1
		// to 2, page 2 is requested, and a 2–4 reply sets it back to 1.
		page.addpage();
		HttpUtils.PostFishingFriendListGson(Constans.FISHING_FRIEND_LIST_URL, handler, "c002", id, page.getCurrentPage(), 1, commonUtil,
				xListView);
	}

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		// A refresh always restarts at page 1 and drops old rows so stale comments do not sit
		// beside the reload.
		page.setPage(1);
		if (adapter.getmDatas().size() != 0)
			adapter.clear();
		AppUtil.closeSoftInput(this);
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostFishingFriendListGson(Constans.FISHING_FRIEND_LIST_URL, handler, "c002", id, page.getCurrentPage(), 0, commonUtil,
				xListView);

	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first for every click, including head_back, whose listener is this
		// activity.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.photo_zan:
			// The like icon is swapped and the button disabled as soon as the request is sent,
			// without waiting for its outcome, so one like can be sent per visit.
			HttpUtils.PostPhotoFoundZan(Constans.PHOTOGRAPHY_ZAN, id, commonUtil);
			zanIv.setBackgroundResource(R.drawable.diaoyou_muzhi_tupian);
			zanIv.setClickable(false);
			break;
		default:
			break;
		}
	}

	class PhotoFoundAdapter extends CommonAdapter<FishingFriendMsg.Result> {

		public PhotoFoundAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, FishingFriendMsg.Result t) {
			// Rows without a head image URL fall back to the user_no drawable.
			if (!TextUtils.isEmpty(t.getHeadImg())) {
				holder.setImageResource(R.id.item_fishing_friend_iv, t.getHeadImg());
			} else {
				holder.setImageResource(R.id.item_fishing_friend_iv, R.drawable.user_no);
			}
			holder.setText(R.id.item_fishing_friend_name, t.getNickName());
			holder.setText(R.id.item_fishing_friend_date, t.getTime());
			holder.setText(R.id.item_fishing_friend_content, t.getContent());
			// The like and picture views of the shared row layout are hidden, so each comment
			// shows only avatar, name, time and text.
			holder.setVisible(R.id.item_fishing_friend_zan, false);
			holder.setVisible(R.id.item_fishingfriend_img, false);
		}
	}

}

/*
 * Lists hot questions in a pull-to-refresh XListView and opens the chosen one in
 * QuryQuseDetailActivity. onRefresh and onLoadMore post requests through HttpUtils, passing the
 * shared page, keyword and handler. Results return as Messages whose what code decides whether the
 * adapter's data is replaced or extended. The search bar stores a keyword and restarts the
 * refresh, so each later request carries it until cancel clears it.
 */
package com.zendetro.cd.ui.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.AskEntity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class QuryHotQusetionActivity extends BaseActivity implements
		IXListViewRefreshListener, IXListViewLoadMore {
	private XListView lv;
	private HotQuAdapter adapter;
	private List<AskEntity.Ask> list = new ArrayList<AskEntity.Ask>();
	private CommonUtil commonUtil;
	/**
	 * Holds the last page number loaded; onRefresh resets it to 1 and only a successful load-more
	 * moves it forward.
	 */
	private Page page;
	private String url;
	private View bgOverLayoutView;
	private RelativeLayout defaultRlTop, rlSearchDefault, rlRearcTop;
	private TextView cancelTv;
	private ImageView deletIv;
	private EditText et;
	/**
	 * Sent with every list request; it stays set until a new search or cancel replaces it.
	 */
	private String keyword;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Code 0 replaces the list, code 1 appends to it, and codes 2 and 4 only stop the
			// refresh or load-more indicator without changing data.
			switch (msg.what) {
			case 0:// 刷新
				list = (List<AskEntity.Ask>) msg.obj;
				// The adapter's old data is emptied before the new page-1 list takes its place, so
				// a refresh never mixes old and new rows.
				if (adapter.getmDatas().size() != 0) {
					adapter.getmDatas().clear();
				}
				adapter.setmDatas(list);
				adapter.notifyDataSetChanged();
				lv.stopRefresh(DateUtil.getTimeDescription());
				break;
			case 1:// 加载更多
				list = (List<AskEntity.Ask>) msg.obj;
				commonUtil.shortToast(list.size() + "");
				adapter.addlist(list);
				adapter.notifyDataSetChanged();
				// The page moves forward only after data arrives; with current page 1, onLoadMore
				// requests "2" and this step makes the next request "3".
				page.addpage();
				lv.stopLoadMore();
				break;
			case 2:
				lv.stopRefresh();
				break;
			case 4:
				lv.stopLoadMore();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_qury_hot_qusetion);
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.head_title)).setText("热点问题");
		findViewById(R.id.head_back).setOnClickListener(this);
		lv = (XListView) findViewById(R.id.cd_xlistview);
		bgOverLayoutView = findViewById(R.id.bg_overlay);
		defaultRlTop = (RelativeLayout) findViewById(R.id.rl_default_top);
		rlSearchDefault = (RelativeLayout) findViewById(R.id.rlSearchFramedefault);
		rlRearcTop = (RelativeLayout) findViewById(R.id.rl_search_top);
		defaultRlTop.setOnClickListener(this);
		rlSearchDefault.setOnClickListener(this);
		cancelTv = (TextView) findViewById(R.id.cancel_tv);
		cancelTv.setOnClickListener(this);
		deletIv = (ImageView) findViewById(R.id.delete_search_iv);
		deletIv.setOnClickListener(this);
		et = (EditText) findViewById(R.id.search_et);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		url = Constans.HOT_ASK_LIST_URL;
		commonUtil = new CommonUtil(this);
		initSearch();
		page = new Page();
		adapter = new HotQuAdapter(mContext, R.layout.ask_item);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		// The adapter and both pull listeners are attached before this first refresh is started.
		lv.startRefresh();
		jumpToDetail();
	}

	private void jumpToDetail() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The list header takes position 0, so data item 0 sits at position 1; the range
				// check ignores clicks on header or footer rows.
				int index = position - 1;
				if (index < 0 || index >= adapter.getmDatas().size()) {
					return;
				}
				bundle.putSerializable("obj",
						adapter.getmDatas().get(index));
				pageJumpResultActivity(QuryHotQusetionActivity.this,
						QuryQuseDetailActivity.class, bundle);
			}
		});
	}

	private void initSearch() {
		et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The IME search action and a hardware Enter key are both handled; returning true
				// consumes the event even when the input is rejected as empty.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// The trimmed text becomes the keyword for the refresh started just below.
					keyword = et.getText().toString().trim();
					if (!TextUtils.isEmpty(keyword)) {
						AppUtil.closeSoftInput(mContext);
						bgOverLayoutView.setVisibility(View.GONE);
						Toast.makeText(mContext, keyword, Toast.LENGTH_SHORT)
								.show();
						lv.startRefresh();
					} else {
						commonUtil.shortToast("搜索内容不能为空!");
					}
					return true;
				}
				return false;
			}
		});
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The delete icon is shown only while the box holds text.
				if (s.length() == 0) {
					deletIv.setVisibility(View.GONE);
				} else {
					deletIv.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Tapping the collapsed bar swaps in the search bar, focuses the input, shows the overlay
		// and opens the keyboard.
		case R.id.rlSearchFramedefault:
			defaultRlTop.setVisibility(View.GONE);
			rlRearcTop.setVisibility(View.VISIBLE);
			et.requestFocus();
			bgOverLayoutView.setVisibility(View.VISIBLE);
			AppUtil.showSoftInput(mContext);
			break;
		case R.id.cancel_tv:
			defaultRlTop.setVisibility(View.VISIBLE);
			rlRearcTop.setVisibility(View.GONE);
			AppUtil.closeSoftInput(mContext);
			bgOverLayoutView.setVisibility(View.GONE);
			// Clearing the keyword before the refresh makes the reloaded page 1 carry no search
			// term.
			keyword = "";
			lv.startRefresh();
			break;
		case R.id.delete_search_iv:
			// Emptying the text also hides the delete icon through afterTextChanged.
			et.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// The request asks for the next page; the page number is advanced once it arrives.
		HttpUtils.PostAskListGson(url, handler, (Integer.parseInt(page.getCurrentPage()) + 1) + "",
				keyword, 1, commonUtil, lv);
	}

	@Override
	public void onRefresh() {
		lv.setRefreshTime(DateUtil.getTimeDescription());
		// A refresh always restarts from page 1, and the flag 0 here and 1 in onLoadMore mark
		// which kind of load the request is.
		page.setPage(1);
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostAskListGson(url, handler, page.getCurrentPage() + "",
				keyword, 0, commonUtil, lv);
	}

	class HotQuAdapter extends CommonAdapter<AskEntity.Ask> {

		public HotQuAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, AskEntity.Ask t) {
			// Each row shows the question text with a "?" appended.
			holder.setText(R.id.ask_title, t.getQuestion() + "?");
		}

	}

}

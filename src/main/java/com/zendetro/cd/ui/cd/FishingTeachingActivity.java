/*
 * Loads a paged list of fishing-teaching items over HTTP into an XListView and opens a detail
 * screen when a row is tapped. Pull-to-refresh resets the page to 1, clears the rows and posts
 * with mode 0, while load-more advances the page and posts with mode 1. HttpUtils reports back
 * through the handler, whose message code picks the action: replace the rows, append them, or step
 * the page back. The page counter is shared by both requests and the handler, and initActivity
 * sets up the page and adapter before the list starts refreshing.
 */
package com.zendetro.cd.ui.cd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.FishingTeachingListBean;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

/**
 * 钓鱼技巧
 */
public class FishingTeachingActivity extends BaseActivity implements
		IXListViewLoadMore, IXListViewRefreshListener {

	public XListView xListView;

	private CommonUtil commonUtil;
	/**
	 * Current page number. onLoadMore raises it before its request, onRefresh sets it to 1, and
	 * handler codes 2 to 4 lower it again.
	 */
	private Page page;

	private List<FishingTeachingListBean.Result> results;
	private FishingTeachingAdapter adapter;

	@Override
	protected void initUI() {
		setContentView(R.layout.cd_food);
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.head_title)).setText("学习");
		findViewById(R.id.head_back).setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.cd_xlistview);

	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {

		commonUtil = new CommonUtil(this);
		page = new Page();

		adapter = new FishingTeachingAdapter(this,
				R.layout.list_studyactivity_item);
		xListView.setAdapter(adapter);

		// This activity serves as both the load-more and the refresh listener.
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The row is read through the list's own adapter rather than the field, so the
				// position is interpreted by the same adapter the list uses.
				FishingTeachingListBean.Result result = (FishingTeachingListBean.Result) parent.getAdapter()
						.getItem(position);

				bundle.putSerializable("obj", result);
				Intent intent = new Intent(FishingTeachingActivity.this.mContext,
						FishingActivityDetailActivity.class);
				intent.putExtras(bundle);
				FishingTeachingActivity.this.mContext.startActivity(intent);

			}

		});

		// Called last, so the adapter, page and listeners all exist before the list enters its
		// refresh state.
		xListView.startRefresh();

	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request so that it asks for the next page; after page 1,
		// for example, it sends "2". The trailing 1 makes the reply arrive as handler case 1,
		// which appends.
		page.addpage();
		HttpUtils.PostFishingTeachingListGson(Constans.FISHING_TEACHING_URL,
				handler, page.getCurrentPage() + "", 1, commonUtil, xListView);
	}

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		// Resetting to page 1 and dropping the current rows keeps the mode-0 reply a full
		// replacement.
		page.setPage(1);
		if (adapter.getmDatas().size() != 0)
			adapter.clear();
		AppUtil.closeSoftInput(this);
		LogUtil.i(FishingFriendActivity.class, "开始刷新！");

		// Only a refresh shows the progress dialog; load-more does not.
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostFishingTeachingListGson(Constans.FISHING_TEACHING_URL,
				handler, page.getCurrentPage() + "", 0, commonUtil, xListView);
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Refresh reply: any rows that are present are cleared again before the new list is
			// set, so the result is exactly the returned page.
			case 0:

				results = (List<FishingTeachingListBean.Result>) msg.obj;
				if (adapter.getmDatas().size() != 0)
					adapter.clear();
				adapter.setmDatas(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh(DateUtil.getTimeDescription());
				break;
			// Load-more reply: the page is appended to the existing rows, and both indicators are
			// stopped.
			case 1:
				results = (List<FishingTeachingListBean.Result>) msg.obj;
				adapter.addlist(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;

			// These codes carry no data; they step a page advanced by load-more back and stop the
			// refresh and load-more indicators so neither keeps spinning.
			case 2:
				page.subpage();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			case 3:
				page.subpage();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			case 4:
				page.subpage();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			default:
				break;
			}

		};
	};

	class FishingTeachingAdapter extends CommonAdapter<FishingTeachingListBean.Result> {

		public FishingTeachingAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, FishingTeachingListBean.Result t) {

			// Teaching rows show no image, only the title and content; the content is trimmed so
			// surrounding whitespace adds no blank space.
			holder.setVisible(R.id.food_ac_iv, false);
			holder.setText(R.id.food_ac_title, t.getTitle());
			holder.setText(R.id.food_ac_content, t.getContent().trim());

		}

	}
}

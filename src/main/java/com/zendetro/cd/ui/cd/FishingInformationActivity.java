/*
 * Lists fishing information entries page by page in a pull-to-refresh list and opens the detail
 * screen for a tapped entry. Refresh resets the page to 1 and clears the adapter before asking
 * HttpUtils for data with mode 0, while load-more asks for the next page with mode 1. Responses
 * come back through handler, whose message code decides whether the list is replaced, appended to,
 * or only has its animations stopped. The inner adapter draws each row from a Result's first
 * picture, title and content.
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
import com.zendetro.cd.bean.FishingInformationBean;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class FishingInformationActivity extends BaseActivity implements
		IXListViewLoadMore, IXListViewRefreshListener {

	public XListView xListView;
	private CommonUtil commonUtil;
	/**
	 * Last batch delivered to handler; overwritten by each response rather than accumulated.
	 */
	private List<FishingInformationBean.Result> results;
	private FishingInformationAdapter adapter;
	/**
	 * Current page number; set to 1 on refresh and advanced only when an appended page arrives.
	 */
	private Page page;

	@Override
	protected void initUI() {
		setContentView(R.layout.cd_food);
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.head_title)).setText("资讯");
		findViewById(R.id.head_back).setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.cd_xlistview);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		page = new Page();
		adapter = new FishingInformationAdapter(this, R.layout.item_pic);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);
		// The tapped Result itself is serialized under "obj", the key the detail activity reads
		// back.
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				FishingInformationBean.Result results = (FishingInformationBean.Result) parent.getAdapter().getItem(position);
				bundle.putSerializable("obj", results);
				Intent intent = new Intent(mContext,
						FishingInfomationDetailActivity.class);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		xListView.startRefresh();
	}

	@Override
	public void onLoadMore() {
		// Requests the next page; the page only advances in handler case 1, once it arrives. The
		// mode argument 1 routes the response to handler case 1, which appends.
		HttpUtils.PostFishingInfomationListGson(Constans.FISHING_INFORMATION_URL,
				handler, (Integer.parseInt(page.getCurrentPage()) + 1) + "", 1, commonUtil, xListView);
	}

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		// Resetting to 1 before the request means a refresh always restarts from the first page,
		// whatever page load-more had reached.
		page.setPage(1);
		if (adapter.getmDatas().size() != 0) {
			adapter.clear();
		}
		AppUtil.closeSoftInput(FishingInformationActivity.this);// 关闭软键盘
		LogUtil.i(FishingInformationActivity.class, "开始刷新！");
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostFishingInfomationListGson(Constans.FISHING_INFORMATION_URL,
				handler, page.getCurrentPage() + "", 0, commonUtil, xListView);
	}

	/**
	 * Created along with the activity, so messages are handled on the main thread, where the list
	 * and adapter may be changed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Mode 0 answer: the whole list is replaced by the received batch.
			case 0:
				results = (List<FishingInformationBean.Result>) msg.obj;
				if (adapter.getmDatas().size() != 0) {
					adapter.clear();
				}
				adapter.setmDatas(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh(DateUtil.getTimeDescription());// 停止刷新动画，刷新完毕
				break;
			// Mode 1 answer: the page counter moves up only here, so a failed load-more leaves it
			// unchanged and the next pull asks for the same page again.
			case 1:
				results = (List<FishingInformationBean.Result>) msg.obj;
				page.addpage();
				adapter.addlist(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			// Codes 2 to 4 only end the refresh and load-more animations; no rows or page count
			// change.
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

	class FishingInformationAdapter extends
			CommonAdapter<FishingInformationBean.Result> {

		public FishingInformationAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}
	

		@Override
		public void convert(ViewHolder holder, FishingInformationBean.Result t) {
			// Rows without pictures fall back to a local placeholder drawable; otherwise only the
			// first picture's URL is shown.
			if (t.getPics().size() == 0) {
				holder.setImageResource(R.id.item_pic_iv, R.drawable.zwtp);
			} else {
				holder.setImageResource(R.id.item_pic_iv, t.getPics().get(0).getUrl());// 根据图片地址获取显示
			}
			holder.setText(R.id.item_pic_tv, t.getTitle());// 标题
			holder.setText(R.id.item_pic_content, t.getContent());// 内容
		}
	}

}

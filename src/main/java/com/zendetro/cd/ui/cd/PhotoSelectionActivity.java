/*
 * Lists editor-picked photos page by page. Refresh requests page 1 with flag 0, and the handler
 * replaces the rows. Load-more asks for the page after the counter with flag 1 and leaves the
 * counter alone. The handler advances the counter only when appended rows arrive, so a failed
 * load-more needs no undo.
 */
package com.zendetro.cd.ui.cd;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.zendetro.cd.bean.PhotoListBean;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class PhotoSelectionActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {
	public XListView xListView;
	private Page page;
	private PhotoSelectionAdapter adapter;
	private CommonUtil commonUtil;
	private List<PhotoListBean.Result> results;

	@Override
	protected void initUI() {
		setContentView(R.layout.cd_food);
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.head_title)).setText("编辑精选");
		findViewById(R.id.head_back).setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.cd_xlistview);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		page = new Page();
		adapter = new PhotoSelectionAdapter(this, R.layout.item_pic);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		xListView.startRefresh();// listview自动刷新数据
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 0: {
				// Page 1 replaces the rows; any already shown are cleared first.
				results = (List<PhotoListBean.Result>) msg.obj;
				if (adapter.getmDatas().size() != 0)
					adapter.clear();
				adapter.setmDatas(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh(DateUtil.getTimeDescription());
				break;
			}

			case 1: {
				results = (List<PhotoListBean.Result>) msg.obj;
				// The counter moves only here, after a load-more succeeds: at 3, onLoadMore
				// requests "4", and this step makes the counter 4.
				page.addpage();
				adapter.addlist(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			}
			// Failure replies (2 to 4) only stop the indicators, because the counter was never
			// advanced for the failed request.
			case 2: {
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			}
			case 3: {
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			}
			case 4: {
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			}
			}
		};
	};

	class PhotoSelectionAdapter extends CommonAdapter<PhotoListBean.Result> {

		public PhotoSelectionAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, PhotoListBean.Result t) {
			// Each row shows only the photo from its URL; the title and content views are hidden.
			holder.setImageResource(R.id.item_pic_iv, t.getUrl());
			holder.setVisible(R.id.item_pic_tv, false);
			holder.setVisible(R.id.item_pic_content, false);
		}
	}

	@Override
	public void onLoadMore() {
		// The next page is requested and the page counter goes up once it arrives; flag 1 marks a load-more.
		HttpUtils.PostPhotoSelectionListGson(Constans.PHOTO_HOT_SELECTION_LIST_URL, handler, (Integer.parseInt(page.getCurrentPage()) + 1) + "", 1, commonUtil,
				xListView);
	}

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		// Restarts the counter at page 1 and drops shown rows before the request goes out.
		page.setPage(1);
		if (adapter.getmDatas().size() != 0)
			adapter.clear();
		AppUtil.closeSoftInput(this);
		LogUtil.i(PhotoSelectionActivity.class, "开始刷新！");
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostPhotoSelectionListGson(Constans.PHOTO_HOT_SELECTION_LIST_URL, handler, page.getCurrentPage() + "", 0, commonUtil,
				xListView);
	}
}

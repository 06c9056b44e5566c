/*
 * Shows theme photos in a pull-to-refresh list that loads page by page over HTTP, and opens a
 * detail screen for a tapped row. Refresh resets the page counter to 1 and requests with 0;
 * load-more advances the counter and requests with 1. These are the codes the shared handler
 * treats as replace and append. The handler fills the adapter, stops the list's indicators and
 * steps the page back on codes 3 and 4, so page is state shared by all these callers. initActivity
 * uses the list view found in initViews, so it needs that view to be looked up first.
 */
package com.zendetro.cd.ui.cd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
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

public class PhotoThemeActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {

	public XListView xListView;
	private CommonUtil commonUtil;
	private PhotoSelectionAdapter adapter;
	/**
	 * Current page number: set to 1 by refresh, advanced by load-more before its request, and
	 * stepped back by handler codes 3 and 4.
	 */
	private Page page;
	/**
	 * Holds the last list the handler received; the adapter keeps its own copy of the rows.
	 */
	private List<PhotoListBean.Result> results;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_selection_photo);
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.head_title)).setText("主题图展");
		findViewById(R.id.head_back).setOnClickListener(this);

		xListView = (XListView) findViewById(R.id.cd_xlistview);
		findViewById(R.id.iv_add_photo).setVisibility(View.VISIBLE);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		page = new Page();

		// Rows use the item_pic layout, and convert fills only the image in each row.
		adapter = new PhotoSelectionAdapter(this, R.layout.item_pic);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(this);
		xListView.setPullRefreshEnable(this);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Reads the row through the adapter the list actually uses, not the field, so the
				// position is resolved by that adapter.
				PhotoListBean.Result results = (PhotoListBean.Result) ((Adapter) parent.getAdapter()).getItem(position);
				bundle.putSerializable("obj", results);
				// Type "1" makes the detail screen use this serialized object directly instead of
				// fetching the list.
				bundle.putString("type", "1");
				Intent intent = new Intent(mContext, PhotoThemeDetailActivity.class);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});

		xListView.startRefresh();
	}

	/**
	 * Sends the same first-page request as onRefresh but leaves the current rows in place; handler
	 * code 0 clears them when the reply arrives.
	 */
	public void updateData() {
		page.setPage(1);
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostPhotoSelectionListGson(Constans.PHOTO_HOT_THEME_LIST_URL, handler, page.getCurrentPage() + "", 0, commonUtil, xListView);
	}

	/**
	 * 跳转到上传主题照片的页面
	 */
	public void uploadPic(View view) {
		// The upload screen gets an int "type" of 2, unlike the string "type" the detail screen
		// reads.
		Bundle bundle = new Bundle();
		bundle.putInt("type", 2);
		pageJumpResultActivity(this, UploadPhotoActivity.class, bundle);
	}

	@Override
	public void onLoadMore() {
		// Advances before requesting. If the request ends with code 3 or 4, the handler steps back
		// so the next load-more asks again: page 2 shown, load-more asks for 3, failure returns
		// the counter to 2.
		page.addpage();
		HttpUtils.PostPhotoSelectionListGson(Constans.PHOTO_HOT_THEME_LIST_URL, handler, page.getCurrentPage() + "", 1, commonUtil, xListView);
	}

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		page.setPage(1);
		// Clears old rows at once so they are not shown while the first page reloads.
		if (adapter.getmDatas().size() != 0) {
			adapter.clear();
		}
		AppUtil.closeSoftInput(this);
		LogUtil.i(PhotoThemeActivity.class, "开始刷新！");
		commonUtil.showProgressDialog("正在加载...");
		// Passing 0 asks for a reply that replaces the rows rather than appending them.
		HttpUtils.PostPhotoSelectionListGson(Constans.PHOTO_HOT_THEME_LIST_URL, handler, page.getCurrentPage() + "", 0, commonUtil, xListView);
	}

	/**
	 * Code 0 replaces the rows and 1 appends them. Codes 2, 3 and 4 end the refresh and
	 * load-more indicators, so the spinners stop on every outcome; 3 and 4 also step a page
	 * advanced by load-more back.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				results = (List<PhotoListBean.Result>) msg.obj;
				if (adapter.getmDatas().size() != 0) {
					adapter.clear();
				}
				// Replaces the rows with the first page.
				adapter.setmDatas(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh(DateUtil.getTimeDescription());
				// Scrolls back to the first row under the header after a replacement.
				xListView.setSelectionAfterHeaderView();
				break;
			case 1:
				results = (List<PhotoListBean.Result>) msg.obj;
				// Appends the new page after the rows already shown.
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
				// Undoes the page advance made by onLoadMore, so the counter matches the last page
				// actually shown.
				page.subpage();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			case 4:
				page.subpage();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			}
		}
	};

	class PhotoSelectionAdapter extends CommonAdapter<PhotoListBean.Result> {

		public PhotoSelectionAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, PhotoListBean.Result t) {
			// Expects each result to carry at least one picture, since only the first one's URL is
			// shown.
			holder.setImageResource(R.id.item_pic_iv, t.getPics().get(0).getUrl());
			holder.setVisible(R.id.item_pic_tv, false);
			holder.setVisible(R.id.item_pic_content, false);
		}

	}

}

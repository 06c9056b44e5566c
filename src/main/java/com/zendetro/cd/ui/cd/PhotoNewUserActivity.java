/*
 * Lists new-user photos page by page, and shows an add-photo button that opens
 * UploadPhotoActivity. The first load, pull-to-refresh and updateData all request page 1 with flag
 * 0, and load-more first advances the page counter and sends flag 1. The handler replaces rows on
 * 0, appends on 1, and on 2 to 4 steps the counter back and stops the list indicators.
 */
package com.zendetro.cd.ui.cd;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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

public class PhotoNewUserActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener {
	public XListView xListView;
	private Page page;
	private PhotoSelectionAdapter adapter;
	private CommonUtil commonUtil;
	private List<PhotoListBean.Result> results;
	private ImageView ivAddPhoto;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_selection_photo);
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.head_title)).setText("新人作品");
		findViewById(R.id.head_back).setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.cd_xlistview);
		ivAddPhoto = (ImageView) findViewById(R.id.iv_add_photo);
		// The add-photo button is made visible by code when the view is set up.
		ivAddPhoto.setVisibility(View.VISIBLE);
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

	/**
	 * The handler's replies arrive here: 0 replaces rows with a first page, 1 appends, and 2 to 4
	 * undo the page advance from onLoadMore.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 0: {
				results = (List<PhotoListBean.Result>) msg.obj;
				// Rows are cleared again on arrival, in case any were added between the refresh
				// call and the reply.
				if (adapter.getmDatas().size() != 0)
					adapter.clear();
				adapter.setmDatas(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh(DateUtil.getTimeDescription());
				// Scrolls back to the first row below the header after a first page is shown.
				xListView.setSelectionAfterHeaderView();
				break;
			}

			case 1: {
				results = (List<PhotoListBean.Result>) msg.obj;
				adapter.addlist(results);
				adapter.notifyDataSetChanged();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				break;
			}
			case 2: {
				// For example, a load-more moves the counter from 2 to 3, and a failed reply
				// brings it back to 2, so the next pull asks for page 3 again.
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

	/**
	 * Reloads page 1 with a progress dialog like onRefresh, but leaves the current rows and
	 * refresh time alone; case 0 clears the rows when the reply comes.
	 */
	public void updateData() {
		page.setPage(1);
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostPhotoSelectionListGson(Constans.PHOTO_HOT_NEWUSER_LIST_URL, handler, page.getCurrentPage() + "", 0, commonUtil,
				xListView);
	}

	/**
	 * 跳转到上传照片的页面
	 * 
	 * @param view
	 */
	public void uploadPic(View view) {
		Bundle bundle = new Bundle();
		// The bundle carries type 1 as its only value.
		bundle.putInt("type", 1);
		pageJumpResultActivity(this, UploadPhotoActivity.class, bundle);
	}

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
		// Advanced before the request, so a failure reply (2 to 4) steps it back in the handler.
		page.addpage();
		HttpUtils.PostPhotoSelectionListGson(Constans.PHOTO_HOT_NEWUSER_LIST_URL, handler, page.getCurrentPage() + "", 1, commonUtil,
				xListView);
	}

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getTimeDescription());
		// Restarts at page 1 and clears rows before the request; case 0 clears again on arrival.
		page.setPage(1);
		if (adapter.getmDatas().size() != 0)
			adapter.clear();
		AppUtil.closeSoftInput(this);
		LogUtil.i(PhotoNewUserActivity.class, "开始刷新！");
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostPhotoSelectionListGson(Constans.PHOTO_HOT_NEWUSER_LIST_URL, handler, page.getCurrentPage() + "", 0, commonUtil,
				xListView);
	}

}

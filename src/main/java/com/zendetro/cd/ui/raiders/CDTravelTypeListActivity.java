/*
 * Lists travel theme types from a single, unpaged request in a list with pull to refresh. Enabling
 * refresh and calling startRefresh leads to onRefresh, which shows a progress dialog and posts
 * with code 0. The handler replaces the rows on code 0 and closes the load-more footer on code 4.
 * Tapping a type opens a child list of that type, sending its id and name, or a web page with its
 * title and content, depending on its haveSon flag.
 */
package com.zendetro.cd.ui.raiders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.TravelType;
import com.zendetro.cd.ui.cd.WebviewActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

/**
 * 功能：主题游目的列表
 */

@SuppressLint("ClickableViewAccessibility")
public class CDTravelTypeListActivity extends BaseActivity implements IXListViewRefreshListener{
	
	private XListView lv;
	
	private TravelTypeAdapter adapter;
	
	private Page page;
	
	protected CommonUtil commonUtil;
	
	private String url;
	
	/**
	 * The list last received from the handler. The rows shown are the adapter's.
	 */
	private List<TravelType> list = new ArrayList<TravelType>();
	
	Handler handler = new Handler()
	{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					list = (List<TravelType>)msg.obj;
					// The first id is logged only when the list is not empty, so an empty reply
					// does not throw here.
					LogUtil.d("ccc", "Canst.REFRESH"+(list.isEmpty() ? "" : list.get(0).getId()));
					// Old rows are cleared before the new list is set.
					if(adapter.getmDatas().size() != 0){
						adapter.getmDatas().clear();
					}
					adapter.setmDatas(list);
					adapter.notifyDataSetChanged();
					lv.stopRefresh(DateUtil.getTimeDescription());
					break;
				case 4:
					lv.stopLoadMore();
					break ;
			}
		}
	};
	
	@Override
	protected void initUI() {
		setContentView(R.layout.theme_visit_list);
		
	}

	@Override
	protected void initViews() {
		page = new Page();
		((TextView) findViewById(R.id.head_title)).setText(R.string.raiders_xl);
		findViewById(R.id.head_back).setOnClickListener(this);
		lv = (XListView) findViewById(R.id.lv);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil=new CommonUtil(this);
		url = Constans.CDTRAVELTYPELIST;
		adapter = new TravelTypeAdapter(mContext, R.layout.visit_theme_list_item);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Header offset: position 0 gives index -1, and a footer position gives an index
				// equal to the row count. Both are ignored.
				int index = position - 1;
				if (index < 0 || index >= adapter.getmDatas().size()) {
					return;
				}
				TravelType travelType = (TravelType)adapter.getmDatas().get(index);
				// The flag is compared from the literal side, so a null flag, or any value other
				// than "1" or "0", just does nothing.
				String haveson = travelType.getHaveSon();
				// types with children open a sub list, others show their content directly
				if("1".equals(haveson))
				{
					Bundle bundle = new Bundle();
					bundle.putString("id", travelType.getId());
					bundle.putString("name", travelType.getName());
					pageJumpResultActivity(mContext, CDTravelTypeListActivity2.class, bundle);
				}
				else if("0".equals(haveson))
				{
					Bundle bundle = new Bundle();
					bundle.putString("title", travelType.getName());
					bundle.putString("content", travelType.getContent());
					pageJumpResultActivity(mContext, WebviewActivity.class, bundle);
				}
			}
		});
		// Only the refresh listener is registered. The list never asks for a next page.
		lv.setPullRefreshEnable(this);
		lv.startRefresh();
	}

	@Override
	public void onRefresh() {
		lv.setRefreshTime(DateUtil.getTimeDescription());
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostTravelTypeList(handler, Constans.CDTRAVELTYPELIST, 0, commonUtil, lv);
		LogUtil.d("ccc", "onRefresh");
	}

	/**
	 * Shows each type's name in the title view and its picture in the image view.
	 */
	class TravelTypeAdapter extends CommonAdapter<TravelType> {
		public TravelTypeAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, TravelType t) {
			holder.setText(R.id.title, t.getName());
			holder.setImageResource(R.id.img, t.getPicpath());
		}
	}
}

/*
 * Shows the system message list in a list with pull-to-refresh and load-more. Both gestures call
 * HttpUtils.PostMyMessageListGson with a page number and a flag, 0 for refresh and 1 for load
 * more. The handler's what 0 replaces the adapter's data, 1 appends and advances the page, and 2
 * to 4 only stop the list's indicators. Refresh resets the shared Page to 1.
 */
package com.zendetro.cd.ui.my;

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
import com.zendetro.base.util.adapter.Page;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.MessageAdapter;
import com.zendetro.cd.bean.MyMsg;
import com.zendetro.cd.ui.cd.FishingFriendActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class MyMsgActivity extends BaseActivity implements IXListViewLoadMore, IXListViewRefreshListener{

	private XListView lv;
	private List<MyMsg> msgList = new ArrayList<MyMsg>();
	private CommonUtil commonUtil;
	private Page page;
	private MessageAdapter adapter;

	@Override
	protected void initUI() {
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.cd_food);
		((TextView)this.findViewById(R.id.head_title)).setText("系统消息");	
		this.findViewById(R.id.head_back).setOnClickListener(this);
		lv = (XListView) this.findViewById(R.id.cd_xlistview);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		page = new Page();
		commonUtil = new CommonUtil(this);
		adapter = new MessageAdapter(mContext, R.layout.mymsg_item);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
		// Starts the first load once the adapter and both listeners are in place.
		lv.startRefresh();
		
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the current one, e.g. current 2 requests 3. The page only
		// advances when the handler receives what 1, so after a failure the same number is
		// requested again.
		HttpUtils.PostMyMessageListGson(Constans.MYMESSAGE_LIST_URL,handler,""+(Integer.parseInt(page.getCurrentPage())+1),1,commonUtil,lv);
	}

	@Override
	public void onRefresh() {
		lv.setRefreshTime(DateUtil.getTimeDescription());
		page.setPage(1);
		// Clears the old rows right away so a refresh never shows stale items while loading.
		if (adapter.getmDatas().size() != 0) {
			adapter.clear();// 先清空原先的数据
		}
		AppUtil.closeSoftInput(this);// 关闭软键盘
		LogUtil.i(FishingFriendActivity.class, "开始刷新！");
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostMyMessageListGson(Constans.MYMESSAGE_LIST_URL,handler,""+page.getCurrentPage(),0,commonUtil,lv);
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 刷新
				msgList = (List<MyMsg>) msg.obj;
				if (adapter.getmDatas().size() != 0) {
					adapter.clear();// 先清空原先的数据
				}
				adapter.setmDatas(msgList);
				adapter.notifyDataSetChanged();
				lv.stopRefresh(DateUtil.getTimeDescription());
				break;
			case 1:// 加载更多
				msgList = (List<MyMsg>) msg.obj;
				// The page counter moves up only after a load-more result is delivered.
				page.addpage();
				adapter.addlist(msgList);
				adapter.notifyDataSetChanged();
				lv.stopRefresh();
				lv.stopLoadMore();
				break;
			case 2:
				lv.stopRefresh();
				lv.stopLoadMore();
				break;
			case 3:
				lv.stopRefresh();
				lv.stopLoadMore();
				break;
			case 4:
				lv.stopRefresh();
				lv.stopLoadMore();
				break;
			default:
				break;
			}
		}

	};

	
}

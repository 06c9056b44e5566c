/*
 * Shows a paged, pull-to-refresh list of comments for one sea trip, whose id arrives in the
 * launching intent. Refresh resets to page 1 and load-more advances it. Both call
 * HttpUtils.PostAllCommentListGson with the comment URL, the trip id, the page, the handler and a
 * mode code. The handler then updates the adapter and stops the list's spinners.
 */
package com.zendetro.cd.ui.cd;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.CommentListAdapter;
import com.zendetro.cd.bean.Comment;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class SeaPlayCommentActivity extends BaseActivity implements IXListViewRefreshListener,
IXListViewLoadMore{
	private XListView lv;
	private List<Comment> list=new ArrayList<Comment>();
	protected CommonUtil commonUtil; 	// 工具类
	private CommentListAdapter adapter;
	private Page page;
	private String bandurl;
	private String id; //海上游传递过来的id值
	private SharedPreferences sharedata;
	private String baiduX,baiduY;
	
	private LocationClient mLocClient;
	private double lat1;
	private double lng1;
	private boolean locateSuccessed = false;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_restaurant_comment);
	}

	@Override
	protected void initViews() {
		
		((TextView)findViewById(R.id.head_title)).setText("评论");
		findViewById(R.id.head_back).setOnClickListener(this);
		lv = (XListView)findViewById(R.id.cd_xlistview);
	}

	
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// The intent must carry extras holding a "seaPlayId" string. Without any extras, getExtras
		// returns null and the next line throws; a missing key leaves id null.
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("seaPlayId");
		commonUtil = new CommonUtil(this);
		bandurl = Constans.RESTAUTANT_COMMENT_URL;
		page=new Page();
		adapter=new CommentListAdapter(mContext,R.layout.spa_comment_item);
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		lv.startRefresh();
		
	}

	@Override
	public void onLoadMore() {
		
		// Example: from page 2 this requests page 3 with mode 1, the code the handler appends on;
		// a code 3 or 4 reply puts the counter back to 2.
		page.addpage();
		HttpUtils.PostAllCommentListGson(bandurl, id, page.getCurrentPage(), handler, 1, commonUtil, lv);//加载更多的请求逻辑
		LogUtil.d("ccc", "onLoadMore");//在logcat里面展示打印信息
	}
	@Override
	public void onRefresh() {
		lv.setRefreshTime(DateUtil.getTimeDescription());//设置更新时间
		// Page 1 with mode 0 makes the handler replace the list instead of appending to it, and id
		// ties every request to the trip passed in.
		page.setPage(1);
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils.PostAllCommentListGson(bandurl, id, page.getCurrentPage(), handler, 0, commonUtil, lv);
		LogUtil.d("ccc", "onRefresh"+bandurl);
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 0 replaces the list, 1 appends a page, and 3 (network failure) and 4 (no data) step
			// a page advanced by load-more back and end the load-more spinner.
			switch (msg.what) {
			
			case 0://下拉刷新数据
				// A refresh clears the adapter's old list before setting the new one, so comments
				// from earlier pages never remain.
				list=(List<Comment>)msg.obj;
				if(adapter.getmDatas().size()!=0)
					adapter.getmDatas().clear();//列表不为空时先清空原有数据
				adapter.setmDatas(list);
				adapter.notifyDataSetChanged();
				lv.stopRefresh(DateUtil.getTimeDescription());//下拉刷新完毕，设置下拉刷新的时间。
				break;
				
			case 1://上拉加载更多数据
				list=(List<Comment>)msg.obj;//从msg中获取评论的list
				adapter.addlist(list);//加载更多的时候，数组往后叠加。
				adapter.notifyDataSetChanged();//通知数据适配器发生了变化
				lv.stopLoadMore();//设置本次上拉加载完成
				break;
			case 3:
			case 4://上拉加载完成事件
				page.subpage();
				lv.stopLoadMore();
				break;
			default:
				break;
			}
		}
	};
	

}

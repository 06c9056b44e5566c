/*
 * Plans a drive from the last stored position to the destination passed in the extras, then opens
 * the guide screen. initActivity reads both ends and labels them. The navi button calls
 * routeplanToNavi, which checks that both ends are present and numeric and builds two BD09LL
 * nodes. It then asks BaiduNaviManager to plan the route and, on success, starts
 * BNDemoGuideActivity with the start node.
 */
package com.zendetro.cd.ui.raiders;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.navi.sdkdemo.BNDemoGuideActivity;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.cd.R;
import com.zendetro.cd.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Route to a place. Extras: "latitude" and "longtitude" (sic) of the destination, bd09ll. The
 * start is the last fix CdFragment stored in the BAIDUXY preferences (baidux = longitude,
 * baiduy = latitude). "开始导航" plans the route and opens the guide screen.
 */
public class TrafficActivity extends BaseActivity {

	/**
	 * Extra key under which the start node is passed to BNDemoGuideActivity.
	 */
	public static final String ROUTE_PLAN_NODE = "routePlanNode";

	private TextView startTv, endTv;
	private CommonUtil commonUtil;
	private String latitude, longtitude;
	private String baiduX, baiduY, myAddr;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_traffic);
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.head_title)).setText("交通");
		findViewById(R.id.head_back).setOnClickListener(this);
		startTv = (TextView) findViewById(R.id.traffic_start);
		endTv = (TextView) findViewById(R.id.traffic_end);
		findViewById(R.id.traffic_navi).setOnClickListener(this);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(mContext);
		latitude = getIntent().getStringExtra("latitude");
		longtitude = getIntent().getStringExtra("longtitude");
		SharedPreferences sharedata = getSharedPreferences("BAIDUXY", 0);
		// The "" defaults mean a missing fix reads as empty. Both the start label and
		// routeplanToNavi treat an empty value as no current position.
		baiduX = sharedata.getString("baidux", "");
		baiduY = sharedata.getString("baiduy", "");
		myAddr = sharedata.getString("myaddr", "");
		startTv.setText("起点：" + (TextUtils.isEmpty(baiduX) ? "未能获取当前位置" : "我的位置 " + (myAddr == null ? "" : myAddr)));
		// The destination is shown as raw "latitude, longitude" text, as received.
		endTv.setText("终点：" + latitude + ", " + longtitude);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.traffic_navi) {
			routeplanToNavi();
		}
	}

	private void routeplanToNavi() {
		// Both checks run before any parsing, so missing values get their own message rather than
		// reaching the NumberFormatException path.
		if (TextUtils.isEmpty(baiduX) || TextUtils.isEmpty(baiduY)) {
			commonUtil.shortToast("未能获取当前位置");
			return;
		}
		if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longtitude)) {
			commonUtil.shortToast("未能获取地址信息");
			return;
		}
		try {
			// BNRoutePlanNode takes longitude first, then latitude.
			final BNRoutePlanNode sNode = new BNRoutePlanNode(Double.valueOf(baiduX), Double.valueOf(baiduY),
					"我的位置", null, BNRoutePlanNode.CoordinateType.BD09LL);
			BNRoutePlanNode eNode = new BNRoutePlanNode(Double.valueOf(longtitude), Double.valueOf(latitude),
					"目的地", null, BNRoutePlanNode.CoordinateType.BD09LL);
			List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
			list.add(sNode);
			list.add(eNode);
			// Both planner callbacks dismiss this dialog, whether the plan succeeds or fails.
			commonUtil.showProgressDialog("正在加载导航。。。");
			BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true,
					new BaiduNaviManager.RoutePlanListener() {
						@Override
						public void onJumpToNavigator() {
							commonUtil.dismiss();
							Intent intent = new Intent(TrafficActivity.this, BNDemoGuideActivity.class);
							Bundle bundle = new Bundle();
							// sNode is final so this callback can hand it to the guide screen.
							bundle.putSerializable(ROUTE_PLAN_NODE, sNode);
							intent.putExtras(bundle);
							startActivity(intent);
						}

						@Override
						public void onRoutePlanFailed() {
							commonUtil.dismiss();
							commonUtil.shortToast("算路失败");
						}
					});
		} catch (NumberFormatException e) {
			commonUtil.shortToast("未能获取地址信息");
		}
	}
}

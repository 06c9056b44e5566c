package com.baidu.navi.sdkdemo;

import java.util.List;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.zendetro.cd.R;

/**
 * The guide screen opened once a route is planned. The screens hand over the route's start node
 * under "routePlanNode"; the destination is the last node of the route the navigator planned.
 * It shows start, destination and the straight-line distance, and closes on back.
 */
public class BNDemoGuideActivity extends Activity {

	public static final String ROUTE_PLAN_NODE = "routePlanNode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bn_demo_guide);
		BNRoutePlanNode start = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			start = (BNRoutePlanNode) extras.getSerializable(ROUTE_PLAN_NODE);
		}
		List<BNRoutePlanNode> route = BaiduNaviManager.getInstance().getRoute();
		BNRoutePlanNode end = route.size() > 1 ? route.get(route.size() - 1) : null;
		if (start == null && !route.isEmpty()) {
			start = route.get(0);
		}
		((TextView) findViewById(R.id.bn_guide_start)).setText("起点：" + describe(start));
		((TextView) findViewById(R.id.bn_guide_destination)).setText("终点：" + describe(end));
		if (start != null && end != null) {
			double metres = DistanceUtil.getDistance(new LatLng(start.getLatitude(), start.getLongitude()),
					new LatLng(end.getLatitude(), end.getLongitude()));
			((TextView) findViewById(R.id.bn_guide_distance)).setText(metres >= 1000
					? String.format("直线距离约%.1f公里", metres / 1000) : String.format("直线距离约%d米", Math.round(metres)));
		}
		findViewById(R.id.bn_guide_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private static String describe(BNRoutePlanNode node) {
		if (node == null) {
			return "未知";
		}
		String name = node.getName() == null ? "" : node.getName();
		return name + " (" + node.getLatitude() + ", " + node.getLongitude() + ")";
	}
}

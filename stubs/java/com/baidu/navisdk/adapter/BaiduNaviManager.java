/*
 * Stand-in for the Baidu Navi SDK's BaiduNaviManager, written for this project (not the vendor's code).
 * There is no navigation engine here: it is ready once the app calls init(), "plans" a route by checking the given points,
 * keeps the route, and then calls the app's RoutePlanListener on the main thread, whose
 * onJumpToNavigator() opens the app's own guide screen (com.baidu.navi.sdkdemo.BNDemoGuideActivity).
 */
package com.baidu.navisdk.adapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BaiduNaviManager {

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}

	private static BaiduNaviManager instance;
	private static boolean inited;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private List<BNRoutePlanNode> route = Collections.emptyList();

	private BaiduNaviManager() {
	}

	public static synchronized BaiduNaviManager getInstance() {
		if (instance == null) {
			instance = new BaiduNaviManager();
		}
		return instance;
	}

	/** Readies the stand-in engine; the app does it at start. */
	public void init(Context context) {
		inited = context != null;
	}

	public static boolean isNaviInited() {
		return inited;
	}

	/**
	 * Plans a route through the nodes (start first, destination last). A route needs at least two
	 * nodes with real coordinates; otherwise the listener hears onRoutePlanFailed().
	 */
	public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference,
			boolean isGPSNav, final RoutePlanListener listener) {
		if (activity == null || nodes == null) {
			return false;
		}
		final boolean ok = isValidRoute(nodes);
		if (ok) {
			route = Collections.unmodifiableList(new ArrayList<BNRoutePlanNode>(nodes));
		}
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (ok) {
						listener.onJumpToNavigator();
					} else {
						listener.onRoutePlanFailed();
					}
				}
			});
		}
		return true;
	}

	/** The route of the last successful launchNavigator call (empty before any), for the guide screen. */
	public List<BNRoutePlanNode> getRoute() {
		return route;
	}

	private static boolean isValidRoute(List<BNRoutePlanNode> nodes) {
		if (nodes.size() < 2) {
			return false;
		}
		for (BNRoutePlanNode node : nodes) {
			if (node == null || !isCoordinate(node.getLatitude(), 90) || !isCoordinate(node.getLongitude(), 180)
					|| (Math.abs(node.getLatitude()) < 1e-9 && Math.abs(node.getLongitude()) < 1e-9)) {
				return false;
			}
		}
		return true;
	}

	private static boolean isCoordinate(double value, double limit) {
		return !Double.isNaN(value) && !Double.isInfinite(value) && Math.abs(value) <= limit;
	}
}

/*
 * Walks the Raiders tab's information screens and the transport screens under Robolectric,
 * checking what each one loads. Five tests start from a Raiders tile through raidersTile. Each
 * waits for a list or page to load, reads a row, taps it and follows the activity it starts. Field
 * checks after a navigation poll with Server.waitUntil, because the screens fill in later. The
 * distance test sets a location fix and the BAIDUXY preferences, and resetLocation clears the fix
 * after every test. One test builds the ship-ticket adapter directly, without any screen.
 */
package com.zendetro.cd.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zendetro.cd.Screens.loaded;
import static com.zendetro.cd.Screens.next;
import static com.zendetro.cd.Screens.page;
import static com.zendetro.cd.Screens.raidersTile;
import static com.zendetro.cd.Screens.rowText;
import static com.zendetro.cd.Screens.tapRow;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.adapter.ShipTicketListAdapter;
import com.zendetro.cd.ui.cd.GLActivity;
import com.zendetro.cd.ui.cd.ManDaoActivity;
import com.zendetro.cd.ui.cd.ManDaoDetailActivity;
import com.zendetro.cd.ui.cd.WebviewActivity;
import com.zendetro.cd.ui.home.MainActivity;
import com.zendetro.cd.ui.raiders.AllTrafficActivity;
import com.zendetro.cd.ui.raiders.CDTravelTypeListActivity;
import com.zendetro.cd.ui.raiders.CDTravelTypeListActivity2;
import com.zendetro.cd.ui.raiders.OverviewActivity;
import com.zendetro.cd.ui.raiders.ThemeVisitListActivity;
import com.zendetro.cd.ui.raiders.ThemeVisitRecommDeaActivity;
import com.zendetro.cd.ui.raiders.TicketShipDetailActivity;
import com.zendetro.cd.ui.raiders.TrafficChoiceActivity;
import com.zendetro.cd.ui.raiders.TrafficInDetailActivity;
import com.zendetro.cd.ui.raiders.VisitorCenterActivity;

/** The Raiders tab's travel information and the transport screens, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class TravelInfoTest {

	/**
	 * Runs after every test, so the fix set in the distance test does not reach the tests that
	 * follow.
	 */
	@After
	public void resetLocation() {
		LocationClient.resetFix();
	}

	@Test
	public void overviewShowsTheIslandPageWithImagesOnTheImageHost() throws Exception {
		Activity overview = raidersTile(R.id.raiders_cdgk, OverviewActivity.class);
		String html = page(overview);
		assertTrue(html, html.contains("长岛由32个岛屿组成"));
		// The image must appear as an absolute URL on the image host.
		assertTrue(html, html.contains("http://www.island-portal.example/cdly/overview.png"));
	}

	@Test
	public void visitorCentreShowsItsPage() throws Exception {
		Activity centre = raidersTile(R.id.raiders_ykzx, VisitorCenterActivity.class);
		assertTrue(page(centre).contains("游客中心位于南长山岛码头"));
	}

	@Test
	public void guideArticleOpensInTheVisitorCentreScreen() throws Exception {
		Activity articles = raidersTile(R.id.raiders_gl, GLActivity.class);
		ListView lv = loaded(articles, R.id.cd_xlistview);
		// In this list rowText takes 0 for the first entry while tapRow takes 1. The ferry and bus
		// lists use 0 for both, so keep each list's indexes as they are.
		assertEquals("长岛三日游攻略", rowText(lv, 0, R.id.title));
		assertEquals("海岛、渔家、看日出", rowText(lv, 0, R.id.address));
		tapRow(lv, 1);
		// A guide article opens in VisitorCenterActivity rather than in a screen of its own.
		Activity article = next(articles, VisitorCenterActivity.class);
		assertTrue(page(article).contains("推荐王沟渔村"));
	}

	@Test
	public void resortPlacesShowTheirDistanceAndOpenTheirDetail() throws Exception {
		// The fix and the BAIDUXY preferences hold the same point: baidux gets 120.737 and baiduy
		// gets 37.926, the fix's two values in reverse order. The 1.3 km checked below depends on
		// them.
		LocationClient.setFix(37.926, 120.737);
		RuntimeEnvironment.getApplication().getSharedPreferences("BAIDUXY", 0).edit()
				.putString("baidux", "120.737").putString("baiduy", "37.926").commit();
		Activity places = raidersTile(R.id.raiders_mydjq, ManDaoActivity.class);
		ListView lv = loaded(places, R.id.cd_xlistview);
		assertEquals("林海度假区", rowText(lv, 0, R.id.title));
		assertEquals("1.3 km", rowText(lv, 0, R.id.tv_distance));
		tapRow(lv, 1);
		final Activity detail = next(places, ManDaoDetailActivity.class);
		// The detail fills in later, so the test waits for the place's address before it reads the
		// short description.
		Server.waitUntil("the place", new Callable<Boolean>() {
			public Boolean call() {
				return "北长山岛月牙湾".equals(((TextView) detail.findViewById(R.id.place_address)).getText().toString());
			}
		});
		assertTrue(((TextView) detail.findViewById(R.id.scenic_description_short)).getText().toString()
				.contains("半月形海湾"));
	}

	@Test
	public void ferryDetailShowsRouteAndSchedule() throws Exception {
		TrafficChoiceActivity traffic = raidersTile(R.id.raiders_jt, TrafficChoiceActivity.class);
		traffic.findViewById(R.id.ll_traffic_in).performClick();
		// The traffic-in choices appear in a popup window, which is found as the application's
		// latest popup rather than among the activity's views.
		ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.popwindow_lv);
		choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0); // 轮渡
		// Idles the looper so that the fragment shown for the chosen item exists before it is
		// looked up by tag.
		ShadowLooper.idleMainLooper();
		ListView lv = loaded((ListView) traffic.getSupportFragmentManager().findFragmentByTag("trafficInSecondFragment2")
				.getView().findViewById(R.id.cd_xlistview));
		assertEquals("蓬莱-->>长岛", rowText(lv, 0, R.id.title));
		// Here both helpers take 0 for the first row.
		tapRow(lv, 0);
		final Activity ferry = next(traffic, TicketShipDetailActivity.class);
		Server.waitUntil("the ferry", new Callable<Boolean>() {
			public Boolean call() {
				return "蓬莱".equals(((TextView) ferry.findViewById(R.id.tv_start_addr)).getText().toString());
			}
		});
		assertEquals("长岛", ((TextView) ferry.findViewById(R.id.tv_end_addr)).getText().toString());
		assertEquals("成人票 ¥40", ((TextView) ferry.findViewById(R.id.tv_ship_price)).getText().toString());
		// The collapsed list has 2 rows. Clicking tv_ship_more (更多, more) shows ship_xlistview2
		// with 3 rows and turns the label into 收起 (collapse).
		assertEquals(2, ((ListView) ferry.findViewById(R.id.ship_xlistview)).getAdapter().getCount());
		ferry.findViewById(R.id.tv_ship_more).performClick();
		ListView all = (ListView) ferry.findViewById(R.id.ship_xlistview2);
		assertEquals(View.VISIBLE, all.getVisibility());
		assertEquals(3, all.getAdapter().getCount());
		assertEquals("收起", ((TextView) ferry.findViewById(R.id.tv_ship_more)).getText().toString());
		// Clicking ll_ship_more, not the label itself, turns the label back to 更多.
		ferry.findViewById(R.id.ll_ship_more).performClick();
		assertEquals("更多", ((TextView) ferry.findViewById(R.id.tv_ship_more)).getText().toString());
	}

	@Test
	public void busLinesAndOutboundTipsShowOnTheTransportScreens() throws Exception {
		// Built directly with key 1 in its intent rather than opened from the Raiders tile.
		TrafficChoiceActivity traffic = Robolectric.buildActivity(TrafficChoiceActivity.class,
				new Intent().putExtra("key", 1)).setup().get();
		traffic.findViewById(R.id.ll_traffic_out).performClick();
		// After the outbound tab is chosen, its tips load into tv_content, and the poll waits for
		// 蓬莱港 to appear in them.
		ShadowLooper.idleMainLooper();
		final TextView tips = (TextView) traffic.findViewById(R.id.tv_content);
		Server.waitUntil("the outbound tips", new Callable<Boolean>() {
			public Boolean call() {
				return tips.getText().toString().contains("蓬莱港");
			}
		});
		// The bus link starts AllTrafficActivity. Its first line opens a detail whose tv_notes
		// lists the places on that line.
		traffic.findViewById(R.id.tv_traffic_gj).performClick();
		Activity buses = next(traffic, AllTrafficActivity.class);
		ListView lv = loaded(buses, R.id.cd_xlistview);
		assertEquals("南北长山环线", rowText(lv, 0, R.id.title));
		tapRow(lv, 0);
		Activity line = next(buses, TrafficInDetailActivity.class);
		assertEquals("码头、林海、月牙湾", ((TextView) line.findViewById(R.id.tv_notes)).getText().toString());
	}

	@Test
	public void travelTypeWithChildrenOpensItsSubListThenThePage() throws Exception {
		// Built directly. A type with children opens a second-level list, and the child in that
		// list opens the web page.
		Activity types = Robolectric.buildActivity(CDTravelTypeListActivity.class).setup().get();
		ListView lv = loaded(types, R.id.lv);
		assertEquals("公交线路", rowText(lv, 0, R.id.title));
		tapRow(lv, 0);
		Activity sub = next(types, CDTravelTypeListActivity2.class);
		ListView subList = loaded(sub, R.id.lv);
		// Counts only data rows by subtracting header and footer views from the adapter count,
		// which must leave exactly one child.
		assertEquals(1, subList.getAdapter().getCount() - subList.getHeaderViewsCount() - subList.getFooterViewsCount());
		tapRow(subList, 0);
		Activity web = next(sub, WebviewActivity.class);
		assertTrue(page(web).contains("码头—九丈崖"));
	}

	@Test
	public void ticketRowsShowTimeAndShipType() {
		View row = new ShipTicketListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList("7:00,快船"))
				.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
		assertEquals("7:00", ((TextView) row.findViewById(R.id.tv_shiptime)).getText().toString());
		assertEquals("快船", ((TextView) row.findViewById(R.id.tv_shipstyle)).getText().toString());
	}

	@Test
	public void themeRouteOpensFromTheHomeTabAndShowsItsTips() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// cd_ms_tv reading 景区 marks the home modules as loaded before the route tile is clicked.
		final TextView tile = (TextView) main.findViewById(R.id.cd_ms_tv);
		Server.waitUntil("the home modules", new Callable<Boolean>() {
			public Boolean call() {
				return "景区".equals(tile.getText().toString());
			}
		});
		main.findViewById(R.id.cd_xl).performClick();
		Activity routes = next(main, ThemeVisitListActivity.class);
		ListView lv = loaded(routes, R.id.lv);
		// The first data row comes after the list's header views, so getHeaderViewsCount() is its
		// position.
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.recommend).getVisibility());
		// A recommended route shows its recommend mark and a starting price, written with the
		// full-width ￥ and 起 (from).
		assertEquals("￥399起", ((TextView) row.findViewById(R.id.price)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.price).getVisibility());
		row.performClick();
		Activity route = next(routes, ThemeVisitRecommDeaActivity.class);
		assertTrue(page(route).contains("月牙湾"));
		// Besides the page text, the tips field must hold the route's reminder (请带好防晒用品, bring sun
		// protection).
		assertEquals("请带好防晒用品", ((TextView) route.findViewById(R.id.theme_detail_tips)).getText().toString());
	}
}

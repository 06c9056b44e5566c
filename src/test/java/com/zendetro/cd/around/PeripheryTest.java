/*
 * Robolectric tests for a scenic spot's surroundings. openSpot builds SubScenicDetailActivity from
 * a ScenicSpotsEntiy under "key". openPeriphery follows its 周边 row to SubScenicDetailnextActivity,
 * and that screen's 周边 row to PeripheryActivity. Markers there carry a PoiInfo parcelable under
 * "poi", which names() reads. The tests check which points of interest appear, the bubble and
 * details toast, an empty category, and the route from the fix to the spot.
 */
package com.zendetro.cd.around;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.navi.sdkdemo.BNDemoGuideActivity;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.zendetro.cd.R;
import com.zendetro.cd.Screens;
import com.zendetro.cd.Server;
import com.zendetro.cd.bean.ScenicSpotsEntiy;
import com.zendetro.cd.ui.navigation.PeripheryActivity;
import com.zendetro.cd.ui.navigation.SubScenicDetailActivity;
import com.zendetro.cd.ui.navigation.SubScenicDetailnextActivity;

/** A scenic spot opened from the Around tab: points of interest around it (周边) and driving there. */
@RunWith(RobolectricTestRunner.class)
public class PeripheryTest {

	/** The scenic spot as the Around tab passes it (seeded scenic 3, 望夫礁). */
	private SubScenicDetailActivity openSpot() {
		// Only the id and coordinates are set; the coordinates are strings, as the entity stores
		// them.
		ScenicSpotsEntiy spot = new ScenicSpotsEntiy();
		spot.setId("3");
		spot.setLatitude("37.93");
		spot.setLongitude("120.74");
		Intent intent = new Intent().putExtra("key", spot);
		return Robolectric.buildActivity(SubScenicDetailActivity.class, intent).setup().get();
	}

	/** The spot's 周边 row opens its second detail screen, whose 周边 row opens the points of interest. */
	private PeripheryActivity openPeriphery() throws Exception {
		SubScenicDetailActivity spot = openSpot();
		// The 周边 row is shown only once the spot has loaded, so the test waits before clicking it.
		waitUntilShown(spot.findViewById(R.id.scenic_zhoub_llyt));
		spot.findViewById(R.id.scenic_zhoub_llyt).performClick();
		// Screens.next builds the screen whose start the click recorded.
		SubScenicDetailnextActivity more = Screens.next(spot, SubScenicDetailnextActivity.class);
		waitUntilShown(more.findViewById(R.id.scenic_zhoub_llyt));
		more.findViewById(R.id.scenic_zhoub_llyt).performClick();
		return Screens.next(more, PeripheryActivity.class);
	}

	private void waitUntilShown(final View view) throws Exception {
		Server.waitUntil("the spot", new Callable<Boolean>() {
			public Boolean call() {
				return view.isShown();
			}
		});
	}

	private List<String> names(BaiduMap map) {
		List<String> names = new ArrayList<String>();
		for (Marker marker : map.getMarkers()) {
			// These markers carry a parcelable PoiInfo, unlike the Serializable Place used on the
			// Around tab.
			names.add(((PoiInfo) marker.getExtraInfo().getParcelable("poi")).name);
		}
		return names;
	}

	private void waitForMarker(final BaiduMap map, final String name) throws Exception {
		Server.waitUntil("a marker for " + name, new Callable<Boolean>() {
			public Boolean call() {
				return names(map).contains(name);
			}
		});
	}

	@Test
	public void aroundTheSpotTabsDropPointsOfInterestWithTheirNames() throws Exception {
		PeripheryActivity periphery = openPeriphery();
		MapView mapView = (MapView) periphery.findViewById(R.id.around_mapview);
		BaiduMap map = mapView.getMap();
		// The map is centred on the spot's latitude 37.93 from the intent.
		assertEquals(37.93, map.getTarget().latitude, 1e-9);
		waitForMarker(map, "九丈崖");
		assertTrue(names(map).contains("烽山林海"));
		// 庙岛显应宫 lies outside the search box around the spot.
		assertTrue("outside the box around the spot", !names(map).contains("庙岛显应宫"));

		// names() walks getMarkers in order, so the same index finds the matching marker.
		Marker marker = map.getMarkers().get(names(map).indexOf("九丈崖"));
		map.performMarkerClick(marker);
		TextView bubble = (TextView) mapView.getChildAt(mapView.getChildCount() - 1);
		assertEquals("九丈崖", bubble.getText().toString());
		bubble.performClick();
		// Tapping the bubble loads the place's details, shown as a "name: address" toast.
		Server.waitUntil("the place's details", new Callable<Boolean>() {
			public Boolean call() {
				return "九丈崖: 北长山乡九丈崖景区".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		periphery.findViewById(R.id.around_tab_btn_park).performClick();
		waitForMarker(map, "望夫礁停车场");
		// The park category replaces the earlier markers rather than adding to them, leaving
		// exactly one.
		assertEquals(1, map.getMarkers().size());
	}

	@Test
	public void aTabWithNothingAroundSaysSo() throws Exception {
		PeripheryActivity periphery = openPeriphery();
		// The shop category finds nothing near the spot, which is reported with a toast.
		periphery.findViewById(R.id.around_tab_btn_shop).performClick();
		Server.waitUntil("the empty search", new Callable<Boolean>() {
			public Boolean call() {
				return "未找到结果".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void theAddressRowDrivesFromTheFixToTheSpot() throws Exception {
		final SubScenicDetailActivity spot = openSpot();
		// The spot screen gets its own fix, so no main screen is needed before the route can
		// start.
		ShadowLooper.idleMainLooper(LocationClient.FIRST_FIX_DELAY, TimeUnit.MILLISECONDS); // the spot screen's own fix
		spot.findViewById(R.id.scenic_address_llyt).performClick();
		Server.waitUntil("the route", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(spot).peekNextStartedActivity() != null;
			}
		});
		Intent guide = shadowOf(spot).getNextStartedActivity();
		assertEquals(BNDemoGuideActivity.class.getName(), guide.getComponent().getClassName());
		BNRoutePlanNode start = (BNRoutePlanNode) guide.getSerializableExtra("routePlanNode");
		// The start node holds the default longitude, so the route begins at the fix rather than
		// at the spot.
		assertEquals(LocationClient.DEFAULT_LONGITUDE, start.getLongitude(), 1e-9);
	}
}

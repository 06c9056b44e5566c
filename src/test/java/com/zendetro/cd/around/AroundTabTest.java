/*
 * Robolectric tests for the Around tab. openAroundTab starts MainActivity, clicks the Around tab
 * and waits for its fragment view. It then advances the looper so the first location fix arrives
 * and reads the map from the MapView. The main, tab and map fields are set there and used by every
 * helper, so each test calls it first. Marker names come from the Place each marker carries under
 * "poi". The list helpers build rows through the adapter, and the fix is reset after every test.
 */
package com.zendetro.cd.around;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.bean.ScenicSpotsEntiy;
import com.zendetro.cd.ui.cd.FoodPlaceActivity;
import com.zendetro.cd.ui.home.MainActivity;
import com.zendetro.cd.ui.navigation.AroundDetailActivity;
import com.zendetro.cd.ui.navigation.SubScenicDetailActivity;
import com.zendetro.cd.ui.raiders.PlaceDetailActivity;

/** The Around tab: category tabs post the location fix and drop one marker per nearby place; list and map; opening a place. */
@RunWith(RobolectricTestRunner.class)
public class AroundTabTest {

	/**
	 * Set by openAroundTab and shared by the helpers below; they are null until it has run.
	 */
	private MainActivity main;
	private View tab;
	private BaiduMap map;

	@After
	public void home() {
		// The fix is changed through static LocationClient methods, so it is reset after each test
		// to keep a setFix call from reaching later tests.
		LocationClient.resetFix();
	}

	/** The app's start, then the Around tab; the first fix selects the scenic tab. */
	private void openAroundTab() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_around).performClick();
		// The fragment's view is created after the tab click, so this polls until findFragmentById
		// has a view.
		Server.waitUntil("the Around tab", new Callable<Boolean>() {
			public Boolean call() {
				return main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView() != null;
			}
		});
		tab = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
		// This comes after the fragment view exists, so the fix it delivers reaches the tab and
		// selects the scenic category.
		ShadowLooper.idleMainLooper(LocationClient.FIRST_FIX_DELAY, TimeUnit.MILLISECONDS);
		map = ((MapView) tab.findViewById(R.id.mapview)).getMap();
	}

	/**
	 * Waiting for one expected name keeps the call from returning the previous category's markers.
	 * The list comes back in the map's marker order.
	 */
	private List<String> showTab(int button, final String expected) throws Exception {
		tab.findViewById(button).performClick();
		Server.waitUntil("markers with " + expected, new Callable<Boolean>() {
			public Boolean call() {
				return markerNames().contains(expected);
			}
		});
		return markerNames();
	}

	private List<String> markerNames() {
		List<String> names = new ArrayList<String>();
		for (Marker marker : map.getMarkers()) {
			Place place = (Place) marker.getExtraInfo().getSerializable("poi");
			// Scenic entries carry scenicname rather than name, so the name falls back to it when
			// name is null.
			names.add(place.getName() != null ? place.getName() : place.getScenicname());
		}
		return names;
	}

	private Marker marker(String name) {
		for (Marker marker : map.getMarkers()) {
			Place place = (Place) marker.getExtraInfo().getSerializable("poi");
			// Matches either field, for the same reason markerNames falls back.
			if (name.equals(place.getName()) || name.equals(place.getScenicname())) {
				return marker;
			}
		}
		throw new AssertionError("no marker " + name);
	}

	/** The info window the map shows over the tapped marker. */
	private TextView bubble() {
		MapView mapView = (MapView) tab.findViewById(R.id.mapview);
		// Assumes the info window is the last child added to the MapView.
		return (TextView) mapView.getChildAt(mapView.getChildCount() - 1);
	}

	private ListView list() {
		return (ListView) tab.findViewById(R.id.list);
	}

	/**
	 * getView with a null convertView builds a fresh row for each index, and the first row whose
	 * title matches is returned.
	 */
	private View row(String title) {
		ListView lv = list();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + title);
	}

	@Test
	public void tabsDropMarkersNearTheFixAndTheListShowsThem() throws Exception {
		openAroundTab();
		// The first fix selects the scenic category, so its markers appear without any click.
		Server.waitUntil("the scenic markers", new Callable<Boolean>() {
			public Boolean call() {
				return markerNames().contains("望夫礁");
			}
		});
		assertTrue(markerNames().contains("月牙湾"));

		List<String> parking = showTab(R.id.around_tab_btn_park, "码头停车场");
		// 码头停车场 must come before 长岛公交总站 in marker order.
		assertTrue(parking.indexOf("码头停车场") < parking.indexOf("长岛公交总站"));
		assertFalse(parking.contains("林海公园公厕"));
		List<String> toilets = showTab(R.id.around_tab_btn_toilet, "林海公园公厕");
		// 蓬莱港公厕 exists in the data but lies beyond the nearby radius from the fix.
		assertFalse("farther than the nearby radius", toilets.contains("蓬莱港公厕"));
		assertTrue(showTab(R.id.radio_tab_btn_food, "渔港海鲜楼").size() >= 1);
		assertTrue(showTab(R.id.around_tab_btn_hotel, "长岛海景酒店").contains("老船长渔家乐"));
		showTab(R.id.around_tab_btn_relaxation, "海上垂钓体验");
		showTab(R.id.around_tab_btn_shopping, "海滨商场");

		View mapView = tab.findViewById(R.id.mapview);
		// head_right toggles between the map and the list, and a second click below switches back.
		tab.findViewById(R.id.head_right).performClick();
		assertEquals(View.GONE, mapView.getVisibility());
		assertEquals(View.VISIBLE, list().getVisibility());
		// In the list, a row's content view shows the place's address.
		assertEquals("长岛县海滨路8号",
				((TextView) row("海滨商场").findViewById(R.id.content)).getText().toString());
		tab.findViewById(R.id.head_right).performClick();
		assertEquals(View.VISIBLE, mapView.getVisibility());
		assertEquals(View.GONE, list().getVisibility());
	}

	@Test
	public void aMarkerOrARowOpensTheScreenItsTypeNames() throws Exception {
		openAroundTab();
		Server.waitUntil("the scenic markers", new Callable<Boolean>() {
			public Boolean call() {
				return markerNames().contains("望夫礁");
			}
		});
		// performMarkerClick returns true only when the tab's marker listener handled the tap.
		assertTrue(map.performMarkerClick(marker("望夫礁")));
		TextView bubble = bubble();
		assertEquals("望夫礁", bubble.getText().toString());
		bubble.performClick();
		Intent scenic = shadowOf(main).getNextStartedActivity();
		assertEquals(SubScenicDetailActivity.class.getName(), scenic.getComponent().getClassName());
		// The latitude is passed on as the string "37.93", as the scenic record holds it.
		assertEquals("37.93", ((ScenicSpotsEntiy) scenic.getSerializableExtra("key")).getLatitude());

		showTab(R.id.around_tab_btn_toilet, "林海公园公厕");
		map.performMarkerClick(marker("林海公园公厕"));
		bubble().performClick();
		Intent toilet = shadowOf(main).getNextStartedActivity();
		assertEquals(AroundDetailActivity.class.getName(), toilet.getComponent().getClassName());
		assertEquals("林海公园公厕", ((Place) toilet.getSerializableExtra("obj")).getName());

		showTab(R.id.around_tab_btn_hotel, "老船长渔家乐");
		row("老船长渔家乐").performClick();
		Intent inn = shadowOf(main).getNextStartedActivity();
		assertEquals(PlaceDetailActivity.class.getName(), inn.getComponent().getClassName());
		// A hotel-category row opens PlaceDetailActivity with types set to 2.
		assertEquals(2, inn.getIntExtra("types", -1));

		showTab(R.id.radio_tab_btn_food, "渔港海鲜楼");
		row("渔港海鲜楼").performClick();
		Intent food = shadowOf(main).getNextStartedActivity();
		assertEquals(FoodPlaceActivity.class.getName(), food.getComponent().getClassName());
		// A food row passes the Place whose restId is "1" to FoodPlaceActivity.
		assertEquals("1", ((Place) food.getSerializableExtra("obj")).getRestId());
	}

	@Test
	public void farFromEveryPlaceTheTabSaysNothingIsNearby() throws Exception {
		// Set before openAroundTab so that the first fix already lies far from every seeded place.
		LocationClient.setFix(39.9, 116.4);
		openAroundTab();
		Server.waitUntil("the empty reply", new Callable<Boolean>() {
			public Boolean call() {
				return "附近没有相关信息".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(map.getMarkers().isEmpty());
	}
}

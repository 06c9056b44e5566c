/*
 * Robolectric tests that build AroundDetailActivity directly, passing a Place under "obj" that
 * carries only an id. The open helper waits until the latest dialog is no longer showing, which
 * marks the reply as handled. The tests then check the title, address, description, banner page
 * count, visibility of the phone row and banner, and the dial and navigation intents. Whether a
 * route is planned depends on MainActivity having been built first and given its first location
 * fix.
 */
package com.zendetro.cd.around;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.navi.sdkdemo.BNDemoGuideActivity;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.location.LocationClient;
import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.ui.home.MainActivity;
import com.zendetro.cd.ui.navigation.AroundDetailActivity;

/** A nearby place's detail (NY00002) as the Around tab opens it, and driving there. */
@RunWith(RobolectricTestRunner.class)
public class AroundDetailTest {

	/** Ids of the seeded parking and toilet records (stubs/data/around.json). */
	private static final String PARKING = "1", TOILET = "3";

	/**
	 * Only the id is set, so every field the screen shows has to come from its own request.
	 */
	private AroundDetailActivity open(String id) throws Exception {
		Place place = new Place();
		place.setId(id);
		Intent intent = new Intent().putExtra("obj", place);
		// setup() runs create, start and resume, so the request and its loading dialog start
		// before this returns.
		final AroundDetailActivity detail = Robolectric.buildActivity(AroundDetailActivity.class, intent).setup().get();
		Server.waitUntil("the detail reply", new Callable<Boolean>() {
			public Boolean call() {
				// Relies on a dialog having been shown; getLatestDialog would return null
				// otherwise.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return detail;
	}

	private String text(AroundDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void showsThePlaceAndDialsItsPhone() throws Exception {
		AroundDetailActivity detail = open(PARKING);
		assertEquals("码头停车场", text(detail, R.id.head_title));
		assertEquals("长岛港客运站西侧", text(detail, R.id.around_place_address));
		assertEquals("小型车位120个，24小时开放。", text(detail, R.id.content));
		// The parking record has two images, so the banner pager has two pages.
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp)).getAdapter().getCount());

		// The phone row asks for confirmation first, and only the positive button leads to the
		// dial intent.
		detail.findViewById(R.id.around_place_phone).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs any work posted to the main looper, so the dial activity is recorded before it is
		// read.
		ShadowLooper.idleMainLooper();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0535-3210066", dial.getData().toString());
	}

	@Test
	public void noPhoneHidesTheRowAndNoImagesHideTheBanner() throws Exception {
		AroundDetailActivity detail = open(TOILET);
		assertEquals("林海公园公厕", text(detail, R.id.head_title));
		assertEquals(View.GONE, detail.findViewById(R.id.around_place_phone).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.around_banner).getVisibility());
	}

	@Test
	public void anUnknownPlaceLeavesTheScreenEmptyAndClosesTheDialog() throws Exception {
		// For an unknown id the title stays empty. Because open returns only after the dialog
		// closes, this test also shows the dialog is dismissed on an empty reply.
		AroundDetailActivity detail = open("999999");
		assertEquals("", text(detail, R.id.head_title));
	}

	@Test
	public void theAddressDrivesFromTheStoredFixToThePlace() throws Exception {
		// The app's home tab stores the location fix the detail screen starts the route from.
		Robolectric.buildActivity(MainActivity.class).setup();
		// Advances the main looper clock by FIRST_FIX_DELAY so LocationClient delivers its first
		// fix to the main screen.
		ShadowLooper.idleMainLooper(LocationClient.FIRST_FIX_DELAY, TimeUnit.MILLISECONDS);
		final AroundDetailActivity detail = open(PARKING);
		detail.findViewById(R.id.around_place_address).performClick();
		// Route planning finishes later, so this polls with peek, which leaves the intent in place
		// for getNextStartedActivity below.
		Server.waitUntil("the route", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(detail).peekNextStartedActivity() != null;
			}
		});
		Intent guide = shadowOf(detail).getNextStartedActivity();
		assertEquals(BNDemoGuideActivity.class.getName(), guide.getComponent().getClassName());
		BNRoutePlanNode start = (BNRoutePlanNode) guide.getSerializableExtra("routePlanNode");
		// The start node holds the default latitude, so the route starts from the fix that the
		// main screen stored.
		assertEquals(LocationClient.DEFAULT_LATITUDE, start.getLatitude(), 1e-9);
		// The dialog shown while planning is closed once the guide screen has started.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Builds the guide screen from the same intent to check the destination label it shows.
		BNDemoGuideActivity screen = Robolectric.buildActivity(BNDemoGuideActivity.class, guide).setup().get();
		assertEquals("终点：码头停车场 (37.924, 120.728)",
				((TextView) screen.findViewById(R.id.bn_guide_destination)).getText().toString());
	}

	@Test
	public void withoutAStoredFixNoRouteIsPlanned() throws Exception {
		// No main screen is built here, so no fix is stored and planning fails with the 算路失败
		// toast.
		final AroundDetailActivity detail = open(PARKING);
		detail.findViewById(R.id.around_place_address).performClick();
		Server.waitUntil("the failed plan", new Callable<Boolean>() {
			public Boolean call() {
				return "算路失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}

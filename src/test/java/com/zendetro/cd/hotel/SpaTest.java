/*
 * Drives the hot-spring flow from the home screen under Robolectric: a tile tap opens the spa
 * grid, the grid's second cell opens a spa's detail page, and that page's address, ticket and
 * comment views are tapped in turn. Each tap's started Intent is read back through
 * Screens.waitStarted and checked for its target class and extras. Only the grid and the detail
 * page are actually built, the detail page twice: once logged out and once after Session.login.
 */
package com.zendetro.cd.hotel;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.widget.GridView;

import com.baidu.location.LocationClient;
import com.zendetro.cd.R;
import com.zendetro.cd.Screens;
import com.zendetro.cd.Server;
import com.zendetro.cd.Session;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.ui.cd.AllCommentActivity;
import com.zendetro.cd.ui.cd.SpaActivity;
import com.zendetro.cd.ui.cd.SpaDetailActivity;
import com.zendetro.cd.ui.cd.order.OrderFishingPlaceActivity;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.ui.raiders.TrafficActivity;

/** The home tile 温泉 opens the hot-spring grid; a spa from it whose page books it and opens its comments. */
@RunWith(RobolectricTestRunner.class)
public class SpaTest {

	@Test
	public void aSpaFromTheGridBooksAndShowsComments() throws Exception {
		SpaActivity spas = Ui.open(SpaActivity.class, Ui.tapTile(R.id.cd_wq));
		final GridView grid = (GridView) spas.findViewById(R.id.spa_gv);
		Server.waitUntil("the spas", new Callable<Boolean>() {
			public Boolean call() {
				// The grid is expected to hold exactly two spas; position 1 below is the second of
				// them.
				return grid.getAdapter().getCount() == 2;
			}
		});
		// The cell's own view is clicked rather than going through performItemClick, so the click
		// reaches whatever listener the adapter sets on the cell.
		grid.getAdapter().getView(1, null, grid).performClick();
		Intent next = Screens.waitStarted(spas);
		// The "obj" extra carries the chosen spa as a serialized Place.
		assertEquals("月牙湾温泉", ((Place) next.getSerializableExtra("obj")).getName());
		SpaDetailActivity spa = Ui.open(SpaDetailActivity.class, next);
		Ui.waitText(spa.getWindow().getDecorView(), R.id.spa_address, "北长山岛月牙湾");
		assertEquals("05353240002", Ui.text(spa.getWindow().getDecorView(), R.id.spa_phone));
		// Advances the main looper's clock by LocationClient.FIRST_FIX_DELAY milliseconds so that
		// work the app scheduled for that delay has run before the address is tapped.
		ShadowLooper.idleMainLooper(LocationClient.FIRST_FIX_DELAY, TimeUnit.MILLISECONDS);
		spa.findViewById(R.id.spa_address).performClick();
		Intent route = Screens.waitStarted(spa);
		assertEquals(TrafficActivity.class.getName(), route.getComponent().getClassName());
		assertEquals("37.978", route.getStringExtra("latitude"));
		// The extra keys must match the app's spelling exactly, including "longtitude"; a
		// different key would read back as null.
		assertEquals("120.758", route.getStringExtra("longtitude"));

		spa.findViewById(R.id.ticket).performClick();
		Intent book = Screens.waitStarted(spa);
		assertEquals(OrderFishingPlaceActivity.class.getName(), book.getComponent().getClassName());
		// The booking screen gets its type as the String "3", while the comment screen below gets
		// an int.
		assertEquals("3", book.getStringExtra("type"));
		spa.findViewById(R.id.content_title).performClick();
		// Logged out, the same comment title starts LoginActivity instead of the comment list.
		assertEquals(LoginActivity.class.getName(), Screens.waitStarted(spa).getComponent().getClassName());

		Session.login();
		// A fresh detail page is built from the same Intent so that it is set up with the
		// logged-in session.
		spa = Ui.open(SpaDetailActivity.class, next);
		spa.findViewById(R.id.content_title).performClick();
		Intent comments = Screens.waitStarted(spa);
		assertEquals(AllCommentActivity.class.getName(), comments.getComponent().getClassName());
		// getIntExtra falls back to 0 when the extra is missing, so a missing type fails here
		// rather than passing.
		assertEquals(7, comments.getIntExtra("type", 0));
	}
}

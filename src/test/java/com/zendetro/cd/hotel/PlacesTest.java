/*
 * Checks the place lists reached from the home tiles and from the shopping screen. Each test waits
 * on a list until a row with a given name arrives. openRow then taps that row, asserts the started
 * Intent targets PlaceDetailActivity with the expected "types" extra, builds the screen, and waits
 * for the server's description. Rows are matched by name through place(), which rejects any item
 * that is not a Place.
 */
package com.zendetro.cd.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.zendetro.cd.R;
import com.zendetro.cd.Screens;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.ui.cd.FishHomeActivity;
import com.zendetro.cd.ui.raiders.AllHotelActivity;
import com.zendetro.cd.ui.raiders.PlaceDetailActivity;
import com.zendetro.cd.ui.raiders.RecreationActivity;
import com.zendetro.cd.ui.raiders.ShoppingActivity;

/** Hotels, inns and experiences from the home tiles, shopping places; each opens the place screen. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

	static Ui.Row place(final String name) {
		return new Ui.Row() {
			public boolean is(Object item) {
				// The instanceof check makes this matcher return false, rather than throw, on rows
				// whose items are not Place objects.
				return item instanceof Place && name.equals(((Place) item).getName());
			}
		};
	}

	/** Taps a home tile until the modules from the server have arrived and the tile opens its screen. */
	/** Opens the tapped row's place screen and waits for the server's description of it. */
	private static PlaceDetailActivity openRow(android.app.Activity host, ListView list, String name, int types,
			String description) throws Exception {
		Ui.clickRow(list, Ui.waitRow(list, place(name)));
		Intent next = Screens.waitStarted(host);
		assertEquals(PlaceDetailActivity.class.getName(), next.getComponent().getClassName());
		// The default of -1 makes a missing "types" extra fail the assertion instead of matching.
		assertEquals(types, next.getIntExtra("types", -1));
		PlaceDetailActivity detail = Ui.open(PlaceDetailActivity.class, next);
		Ui.waitText(detail.getWindow().getDecorView(), R.id.place_content, description);
		// The place's name is also checked as the detail screen's header title.
		assertEquals(name, Ui.text(detail.getWindow().getDecorView(), R.id.head_title));
		return detail;
	}

	private static int rows(ListView list) {
		// Counts only the data rows, because the wrapping adapter would also count the list's
		// header and footer.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void hotelTileListsHotelsByDistanceAndOpensOne() throws Exception {
		AllHotelActivity hotels = Ui.open(AllHotelActivity.class, Ui.tapTile(R.id.cd_sy));
		ListView list = (ListView) hotels.findViewById(R.id.cd_xlistview);
		int first = Ui.waitRow(list, place("长岛海景酒店"));
		// 长岛海景酒店 must come back at row 1 showing 0.7km, and the list must hold exactly two hotels.
		assertEquals(1, first);
		assertEquals("0.7km", Ui.text(Ui.rowView(list, first), R.id.distance));
		assertEquals(2, rows(list));
		openRow(hotels, list, "北岛山居酒店", 2, "山间小楼。");
	}

	@Test
	public void innTileListsInnsAndOpensOne() throws Exception {
		Intent next = Ui.tapTile(R.id.cd_ly);
		assertEquals(FishHomeActivity.class.getName(), next.getComponent().getClassName());
		FishHomeActivity inns = Ui.open(FishHomeActivity.class, next);
		ListView list = (ListView) inns.findViewById(R.id.cd_xlistview);
		Ui.waitRow(list, place("海湾人家渔家乐"));
		assertEquals(2, rows(list));
		openRow(inns, list, "老船长渔家乐", 2, "住渔家院，吃海鲜。");
	}

	@Test
	public void experiencesAndShopsOpenTheirPlaces() throws Exception {
		RecreationActivity plays = Ui.open(RecreationActivity.class, Ui.tapTile(R.id.cd_md));
		ListView list = (ListView) plays.findViewById(R.id.cd_xlistview);
		PlaceDetailActivity play = openRow(plays, list, "海上垂钓体验", 0, "随船出海垂钓。");
		// An experience's place screen hides the food-order button.
		assertEquals(View.GONE, play.findViewById(R.id.place_order_food).getVisibility());

		// The shopping screen is opened directly with an empty Intent, not from a home tile.
		ShoppingActivity shops = Ui.open(ShoppingActivity.class, new Intent());
		PlaceDetailActivity shop = openRow(shops, (ListView) shops.findViewById(R.id.cd_xlistview), "长岛海产品市场", 1,
				"干海货与鲜货。");
		// A shop's place screen hides the whole order bar.
		assertTrue(shop.findViewById(R.id.place_order_ll).getVisibility() == View.GONE);
	}
}

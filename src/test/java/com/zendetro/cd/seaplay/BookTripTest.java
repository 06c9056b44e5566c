/*
 * Books a sea trip through the UI: a logged-in user opens a trip, picks a supplier on the chooser
 * screen, fills in the form, submits it, and then finds the order unpaid in the order list and in
 * its detail. A second test checks the guards: without login, both the booking form and the order
 * list send the user to login, and once logged in, submitting without a supplier is refused. The
 * shared helpers carry the repeated steps, and each new screen is built from the intent the
 * previous one started.
 */
package com.zendetro.cd.seaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zendetro.cd.R;
import com.zendetro.cd.Screens;
import com.zendetro.cd.Server;
import com.zendetro.cd.Session;
import com.zendetro.cd.ui.cd.ChooseSeaSuppierActivity;
import com.zendetro.cd.ui.cd.SeaPlayDetailActivity;
import com.zendetro.cd.ui.cd.SeaPlayOrderActivity;
import com.zendetro.cd.ui.cd.SeaSuppierdetailActivity;
import com.zendetro.cd.ui.cd.order.OrderSeaPlayActivity;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.ui.my.order.SeaPlayOrderDetailActivity;

/** Book a trip with a supplier; the unpaid order shows in my sea-play orders with the chosen frequency. */
@RunWith(RobolectricTestRunner.class)
public class BookTripTest {

	@Test
	public void bookTripWithSupplierLeavesUnpaidOrder() throws Exception {
		Session.login();
		SeaPlayDetailActivity trip = Sea.trip(0);
		trip.findViewById(R.id.head_right_yd).performClick();
		OrderSeaPlayActivity order = Screens.next(trip, OrderSeaPlayActivity.class);
		assertEquals("环岛游船", Screens.text(order, R.id.head_title));
		// This trip's form has no separate order-name field; the name goes into order_hotel_name
		// below.
		assertNull(order.findViewById(R.id.et_order_name));

		order.findViewById(R.id.order_hotel_type).performClick();
		// Peeks rather than takes the chooser intent, so it stays queued for Screens.next and the
		// same intent can be matched when the result is delivered.
		Intent choose = shadowOf(order).peekNextStartedActivity();
		ChooseSeaSuppierActivity chooser = Screens.next(order, ChooseSeaSuppierActivity.class);
		ListView suppliers = Screens.loaded(chooser, R.id.cd_xlistview);
		assertEquals(2, Screens.rows(suppliers));
		assertEquals("渔家船队", Screens.rowText(suppliers, 1, R.id.item_room_name));
		Screens.row(suppliers, 1).findViewById(R.id.suppier_detail).performClick();
		SeaSuppierdetailActivity supplier = Screens.next(chooser, SeaSuppierdetailActivity.class);
		Screens.waitForText(supplier, R.id.seaplay_phone, "05353210002");
		assertEquals("渔家船队", Screens.text(supplier, R.id.head_title));
		assertEquals("北长山渔港", Screens.text(supplier, R.id.seaplay_address));
		assertEquals(1, ((ViewGroup) supplier.findViewById(R.id.banner_dot)).getChildCount());

		// Ticking the first supplier sets the chooser's result, which is then handed back to the
		// form by hand because no real activity stack returns it.
		Screens.row(suppliers, 0).findViewById(R.id.item_choose_type_checkbox).performClick();
		ShadowActivity picked = shadowOf(chooser);
		shadowOf(order).receiveResult(choose, picked.getResultCode(), picked.getResultIntent());
		assertEquals("长岛海运公司", Screens.text(order, R.id.order_hotel_type));
		// The price fills in asynchronously after the supplier is set, so the test waits for it.
		Screens.waitForText(order, R.id.seaone_price, "¥120");

		order.findViewById(R.id.radio_yes).performClick();
		// One tap on add raises the quantity to the 2 asserted later on the order row.
		order.findViewById(R.id.btn_add).performClick();
		((EditText) order.findViewById(R.id.order_hotel_name)).setText("王小海");
		order.findViewById(R.id.order_hotel_commit).performClick();
		// Payment fails here, so the order is left unpaid and the app moves on to the order list.
		Server.waitToast("支付失败");
		SeaPlayOrderActivity orders = Screens.next(order, SeaPlayOrderActivity.class);
		ShadowLooper.idleMainLooper();
		ListView lv = (ListView) orders.findViewById(R.id.vPager).findViewById(R.id.cd_xlistview);
		// The row is found by customer name because the test does not know the new order's number.
		View row = Sea.orderRow(lv, "王小海");
		assertEquals("未支付", Screens.text(row, R.id.item_restaurant_state));
		assertEquals("王小海", Screens.text(row, R.id.item_order_name));
		assertEquals("2", Screens.text(row, R.id.item_order_restaurant_num));
		Sea.tap(lv, row);
		SeaPlayOrderDetailActivity detail = Screens.next(orders, SeaPlayOrderDetailActivity.class);
		Screens.waitForText(detail, R.id.item_restaurant_state, "未支付");
		assertEquals("下午", Screens.text(detail, R.id.item_order_type));
	}

	@Test
	public void bookingAndOrdersNeedLoginThenASupplier() throws Exception {
		Intent intent = new Intent().putExtra("seaPlayId", "601").putExtra("seaPlayName", "环岛游船");
		OrderSeaPlayActivity form = Robolectric.buildActivity(OrderSeaPlayActivity.class, intent).setup().get();
		// The login check runs during setup, so the toast, the login screen and finishing all
		// happen before any click.
		assertEquals("登录后才可以预订", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertTrue(form.isFinishing());
		SeaPlayOrderActivity orders = Robolectric.buildActivity(SeaPlayOrderActivity.class).setup().get();
		assertEquals("登录后才可以查看订单", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());

		Session.login();
		form = Robolectric.buildActivity(OrderSeaPlayActivity.class, intent).setup().get();
		form.findViewById(R.id.order_hotel_commit).performClick();
		assertEquals("请选择供应商类型", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Robolectric tests for ordering at a restaurant: buying a group-buy ticket from the ticket
 * screen, and booking a table with a chosen room type. Each order is sent, payment fails with a
 * toast, and myOrders then opens a new RestaurantOrderActivity to find the order as unpaid in row
 * 0 of the current tab. The last test covers the form's rules: without login it redirects and
 * finishes, and after login it checks the name before the phone.
 */
package com.zendetro.cd.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.Session;
import com.zendetro.cd.ui.cd.ChooseRestaurantTypeActivity;
import com.zendetro.cd.ui.cd.FoodPlaceActivity;
import com.zendetro.cd.ui.cd.RestaurantCommentActivity;
import com.zendetro.cd.ui.cd.RestaurantTicketActivity;
import com.zendetro.cd.ui.cd.order.OrderRestaurantActivity;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.ui.my.order.RestaurantOrderActivity;

/** Buy a group-buy ticket, book a table; both end as an unpaid order in my restaurant orders. */
@RunWith(RobolectricTestRunner.class)
public class FoodOrderTest {

	/** The first row of my current restaurant orders (newest first). */
	static AdapterView<?> myOrders() throws Exception {
		// A new screen is built on every call, so the list reloads from the server and shows the
		// order just placed.
		RestaurantOrderActivity orders = Robolectric.buildActivity(RestaurantOrderActivity.class).setup().get();
		// Shares the current-tab lookup with RestaurantOrdersTest.
		AdapterView<?> list = RestaurantOrdersTest.currentList(orders);
		Screens.waitRows(list, 1);
		return list;
	}

	@Test
	public void buyTicketLeavesUnpaidOrderInMyOrders() throws Exception {
		Session.login();
		FoodPlaceActivity place = FoodBrowseTest.restaurant("1");
		Screens.waitText(place, R.id.head_title, "渔港海鲜楼");
		((AdapterView<?>) place.findViewById(R.id.restaurant_cgtc_nslv)).performItemClick(null, 0, 0);
		RestaurantTicketActivity ticket = Screens.next(place, RestaurantTicketActivity.class);
		Screens.waitText(ticket, R.id.ticket_price_tv, "¥168");
		assertEquals("门市价：¥238", ((TextView) ticket.findViewById(R.id.ticket_yuanprice_tv)).getText().toString());
		assertEquals("销量：56", ((TextView) ticket.findViewById(R.id.ticket_num_tv)).getText().toString());
		assertEquals("评分：4.8", ((TextView) ticket.findViewById(R.id.ticket_score_tv)).getText().toString());
		AdapterView<?> comments = (AdapterView<?>) ticket.findViewById(R.id.pl_lv);
		// The ticket's comment preview must hold a row before its header opens the full list.
		Screens.waitRows(comments, 1);
		ticket.findViewById(R.id.content_title).performClick();
		RestaurantCommentActivity all = Screens.next(ticket, RestaurantCommentActivity.class);
		Screens.waitRows((AdapterView<?>) all.findViewById(R.id.cd_xlistview), 1);

		ticket.findViewById(R.id.ticket).performClick();
		OrderRestaurantActivity order = Screens.next(ticket, OrderRestaurantActivity.class);
		assertEquals("双人海鲜套餐", ((TextView) order.findViewById(R.id.ticket_name_tv)).getText().toString());
		// One add tap raises the count from one to two. 168 × 2 gives the shown total of 336.0.
		order.findViewById(R.id.btn_add).performClick();
		assertEquals("¥336.0", ((TextView) order.findViewById(R.id.all_price)).getText().toString());
		order.findViewById(R.id.btn_order).performClick();
		// The payment fails, leaving the order unpaid.
		Server.waitToast("支付失败");

		AdapterView<?> list = myOrders();
		assertEquals("双人海鲜套餐", Screens.text(list, 0, R.id.item_restaurant_name));
		assertEquals("待支付", Screens.text(list, 0, R.id.item_restaurant_state));
		// The row keeps the count of two chosen above.
		assertEquals("2", Screens.text(list, 0, R.id.item_order_restaurant_num));
	}

	@Test
	public void bookTableSendsTheChosenRoomType() throws Exception {
		Session.login();
		FoodPlaceActivity place = FoodBrowseTest.restaurant("1");
		Screens.waitText(place, R.id.head_title, "渔港海鲜楼");
		place.findViewById(R.id.ticket).performClick();
		final OrderRestaurantActivity order = Screens.next(place, OrderRestaurantActivity.class);
		assertEquals("渔港海鲜楼", ((TextView) order.findViewById(R.id.ticket_name_tv)).getText().toString());
		// The room-type row becomes visible only after loading, so it is not tapped before then.
		com.zendetro.cd.Server.waitUntil("the room type row", new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return order.findViewById(R.id.ll_choose_type).getVisibility() == View.VISIBLE;
			}
		});
		order.findViewById(R.id.order_choose_type).performClick();
		// The chooser is started for a result and carries the restaurant's id.
		Intent choose = shadowOf(order).getNextStartedActivityForResult().intent;
		assertEquals("1", choose.getStringExtra("restaurantId"));
		ChooseRestaurantTypeActivity types = Robolectric.buildActivity(ChooseRestaurantTypeActivity.class, choose)
				.setup().get();
		AdapterView<?> rooms = (AdapterView<?>) types.findViewById(R.id.cd_xlistview);
		Screens.waitRows(rooms, 2);
		// Position 2 in a two-row list: the XListView header holds position 0, so this is the
		// second room.
		rooms.performItemClick(null, 2, 0);
		assertEquals(1, shadowOf(types).getResultCode());
		// The chooser's result is handed back to the order screen by hand, with result code 1,
		// because the two screens were built separately.
		shadowOf(order).receiveResult(choose, 1, shadowOf(types).getResultIntent());
		assertEquals("海景包间（10人）", ((TextView) order.findViewById(R.id.order_choose_type)).getText().toString());
		order.findViewById(R.id.btn_order).performClick();
		Server.waitToast("支付失败");

		AdapterView<?> list = myOrders();
		// The order's name joins the restaurant with the chosen room in full-width parentheses.
		assertEquals("渔港海鲜楼（海景包间（10人））", Screens.text(list, 0, R.id.item_restaurant_name));
		assertEquals("待支付", Screens.text(list, 0, R.id.item_restaurant_state));
	}

	@Test
	public void orderFormNeedsLoginAndValidContact() throws Exception {
		// A ticket order's extras: id, name and price as strings.
		Bundle extras = new Bundle();
		extras.putString("ticketId", "1");
		extras.putString("ticketName", "双人海鲜套餐");
		extras.putString("price", "168");
		OrderRestaurantActivity out = Robolectric.buildActivity(OrderRestaurantActivity.class,
				new Intent().putExtras(extras)).setup().get();
		assertEquals("登录后才可以预订", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(out).getNextStartedActivity().getComponent().getClassName());
		// Without login the form shows a toast, starts the login screen and finishes itself.
		assertTrue(out.isFinishing());

		Session.login();
		OrderRestaurantActivity order = Robolectric.buildActivity(OrderRestaurantActivity.class,
				new Intent().putExtras(extras)).setup().get();
		// At the starting count of one the minus button is disabled.
		assertTrue(!order.findViewById(R.id.btn_sub).isEnabled());
		((EditText) order.findViewById(R.id.et_order_phone)).setText("12345");
		order.findViewById(R.id.btn_order).performClick();
		// The form has a name present after login, so the bad phone is what gets reported.
		assertEquals("输入的电话号码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		((EditText) order.findViewById(R.id.et_order_name)).setText("");
		order.findViewById(R.id.btn_order).performClick();
		// With the phone still wrong, clearing the name switches the toast to the name error, so
		// the name is checked first.
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
	}
}

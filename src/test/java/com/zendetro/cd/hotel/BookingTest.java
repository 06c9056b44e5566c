/*
 * Drives each booking flow against the test server under Robolectric. A test opens a place screen
 * with a bare Place that carries only an id, clicks one of its order buttons, and asserts which
 * screen the started Intent names. It then builds that screen with Ui.open and fills the form in.
 * The helpers chain in one order: place builds the detail screen and waits for it, book clicks a
 * button and checks the next screen, and the form helpers call Session.login before either.
 * Toasts, texts and rows arrive from the server later, so every check goes through a wait helper.
 * A chooser's answer reaches its caller only through receiveResult.
 */
package com.zendetro.cd.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.zendetro.cd.R;
import com.zendetro.cd.Screens;
import com.zendetro.cd.Server;
import com.zendetro.cd.Session;
import com.zendetro.cd.bean.HotelTicketEntity;
import com.zendetro.cd.bean.HotelTicketEntitys;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.bean.RestaurantTypeBean;
import com.zendetro.cd.ui.cd.ChooseHotelTypeActivity;
import com.zendetro.cd.ui.cd.order.OrderHotelActivity;
import com.zendetro.cd.ui.cd.order.OrderHotelFoodActivity;
import com.zendetro.cd.ui.cd.order.OrderHotspringActivity;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.ui.my.order.HotelOrderActivity;
import com.zendetro.cd.ui.my.order.RestaurantYuJiaLeOrderActivity;
import com.zendetro.cd.ui.raiders.PlaceDetailActivity;

/** Booking from the place screen: a hotel room, inn coupons, a hot spring; and their rules. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	/** The place screen as the lists open it, once the server's detail has arrived. */
	static PlaceDetailActivity place(String id, int types) throws Exception {
		Place place = new Place();
		place.setId(id);
		Bundle bundle = new Bundle();
		// Only the id is set. The rest of the place comes back from the server, which is why the
		// method waits for place_name before returning.
		bundle.putSerializable("obj", place);
		// The tests pass 2 for the hotel and inn places and 0 for the experiences, and PlacesTest
		// asserts the same values on the list's Intents.
		bundle.putInt("types", types);
		final PlaceDetailActivity detail = Ui.open(PlaceDetailActivity.class, new Intent().putExtras(bundle));
		Server.waitUntil("the place", new Callable<Boolean>() {
			public Boolean call() {
				// An empty name means the detail request has not answered yet. Polling until the
				// name is non-empty keeps callers from clicking order buttons on a screen that is
				// still loading.
				return Ui.text(detail.getWindow().getDecorView(), R.id.place_name).length() > 0;
			}
		});
		return detail;
	}

	/**
	 * Returns the started Intent but does not build the screen. The caller passes the Intent to
	 * Ui.open, or only inspects its extras, as the hot spring test does.
	 */
	static Intent book(Activity screen, int button, Class<?> expected) throws Exception {
		screen.findViewById(button).performClick();
		Intent next = Screens.waitStarted(screen);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Picks a room type in ChooseHotelTypeActivity and hands its answer back to the booking screen. */
	private static void chooseRoom(OrderHotelActivity order, final String room) throws Exception {
		Intent choose = book(order, R.id.order_hotel_type, ChooseHotelTypeActivity.class);
		ChooseHotelTypeActivity types = Ui.open(ChooseHotelTypeActivity.class, choose);
		ListView list = (ListView) types.findViewById(R.id.cd_xlistview);
		// The room is found by its name rather than by position, so the order in which the server
		// lists room types does not matter.
		int row = Ui.waitRow(list, new Ui.Row() {
			public boolean is(Object item) {
				return room.equals(((RestaurantTypeBean) item).getName());
			}
		});
		Ui.rowView(list, row).findViewById(R.id.item_choose_type_checkbox).performClick();
		// The chooser's result code and Intent are read back from its shadow and handed to the
		// booking screen. Without this step the booking screen never learns which room was picked.
		shadowOf(order).receiveResult(choose, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
	}

	private static OrderHotelActivity hotelForm() throws Exception {
		// Login comes first. Without a session the form starts LoginActivity instead, as
		// hotelBookingRules checks.
		Session.login();
		OrderHotelActivity order = Ui.open(OrderHotelActivity.class,
				book(place("201", 2), R.id.place_order, OrderHotelActivity.class));
		// Waiting for this remark confirms that the hotel's booking details have loaded before the
		// form is touched.
		Ui.waitText(order.getWindow().getDecorView(), R.id.order_hotel_complain, "备注信息：入住请携带身份证");
		return order;
	}

	@Test
	public void bookARoomAndSeeItInMyHotelOrders() throws Exception {
		OrderHotelActivity order = hotelForm();
		// The hotel form has no name field, unlike the hot spring form that fills et_order_name.
		assertNull(order.findViewById(R.id.et_order_name));
		chooseRoom(order, "标准双床房");
		assertEquals("标准双床房", Ui.text(order.getWindow().getDecorView(), R.id.order_hotel_type));
		// One tap on btn_add, so the new order's row is expected to show a count of 2.
		order.findViewById(R.id.btn_add).performClick();
		order.findViewById(R.id.order_hotel_commit).performClick();
		HotelOrderActivity orders = Ui.open(HotelOrderActivity.class, Screens.waitStarted(order));
		assertTrue(order.isFinishing());
		ListView list = (ListView) orders.findViewById(R.id.cd_xlistview);
		// Matches hotel name and status "1", so the new order is found in whichever row the server
		// places it.
		int row = Ui.waitRow(list, HotelOrdersTest.order("长岛海景酒店", "1"));
		assertEquals("待确定", Ui.text(Ui.rowView(list, row), R.id.item_restaurant_state));
		assertEquals("2", Ui.text(Ui.rowView(list, row), R.id.item_order_restaurant_num));
	}

	@Test
	public void hotelBookingRules() throws Exception {
		// Opened directly with only a hotelId, before this test logs in, the form must redirect to
		// LoginActivity.
		assertEquals(LoginActivity.class.getName(),
				Screens.waitStarted(Ui.open(OrderHotelActivity.class, new Intent().putExtra("hotelId", "1")))
						.getComponent().getClassName());

		OrderHotelActivity order = hotelForm();
		order.findViewById(R.id.order_hotel_commit).performClick();
		// Committing before any room type is chosen is refused locally with this toast.
		Server.waitToast("请选择预订类型");
		// A room type without a partialPay answer: the booking is refused and the dialog closes.
		Intent choose = book(order, R.id.order_hotel_type, ChooseHotelTypeActivity.class);
		// The chooser is never built here. receiveResult is given code 1 and only the roomTypeId
		// and roomName extras.
		shadowOf(order).receiveResult(choose, 1, new Intent().putExtra("roomTypeId", "1").putExtra("roomName", "x"));
		order.findViewById(R.id.order_hotel_commit).performClick();
		Server.waitToast("预订失败");
		// The dialog shown during the failed commit must be dismissed, or it would stay over the
		// form.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static OrderHotelFoodActivity innForm(String hotelId) throws Exception {
		Session.login();
		// Inns book through place_order_food, not place_order, on the same place screen.
		return Ui.open(OrderHotelFoodActivity.class, book(place(hotelId, 2), R.id.place_order_food,
				OrderHotelFoodActivity.class));
	}

	/**
	 * Waits for the coupon row whose ticket type equals type, ticks its checkbox, and returns the
	 * row view so the caller can press more of its controls.
	 */
	private static View ticket(OrderHotelFoodActivity form, final String type) throws Exception {
		ListView list = (ListView) form.findViewById(R.id.hotel_nslv);
		int row = Ui.waitRow(list, new Ui.Row() {
			public boolean is(Object item) {
				return type.equals(((HotelTicketEntity.HotelTicket) item).getTickettype());
			}
		});
		View view = Ui.rowView(list, row);
		((CheckBox) view.findViewById(R.id.shoppingCart_list_cb)).setChecked(true);
		return view;
	}

	@Test
	public void bookInnCouponsAndSeeThemInMyInnOrders() throws Exception {
		OrderHotelFoodActivity form = innForm("203");
		assertNull(form.findViewById(R.id.et_order_name));
		// Type "1" gets one extra tap on its add button, while type "3" is only ticked. Together
		// they must total ¥240.0.
		ticket(form, "1").findViewById(R.id.shoppingcart_list_add).performClick();
		ticket(form, "3");
		assertEquals("¥240.0", Ui.text(form.getWindow().getDecorView(), R.id.all_money_tv));
		form.findViewById(R.id.order_hotel_commit).performClick();
		RestaurantYuJiaLeOrderActivity orders = Ui.open(RestaurantYuJiaLeOrderActivity.class, Screens.waitStarted(form));
		ListView list = (ListView) orders.findViewById(R.id.cd_xlistview);
		// Matched on the inn's name and state "1" because the new order number is not known ahead
		// of time.
		int row = Ui.waitRow(list, new Ui.Row() {
			public boolean is(Object item) {
				HotelTicketEntitys order = (HotelTicketEntitys) item;
				return "老船长渔家乐".equals(order.getHotelname()) && "1".equals(order.getState());
			}
		});
		assertEquals("待确定", Ui.text(Ui.rowView(list, row), R.id.item_restaurant_state));
		// The total is read from the bean instead of the row, and it carries no ¥ sign.
		assertEquals("240.0", ((HotelTicketEntitys) list.getAdapter().getItem(row)).getTotalmoney());
	}

	@Test
	public void innCouponRules() throws Exception {
		OrderHotelFoodActivity form = innForm("203");
		// Ticking only type "2", with no other coupon, makes the commit fail the coupon-count rule
		// in the toast.
		ticket(form, "2");
		form.findViewById(R.id.order_hotel_commit).performClick();
		Server.waitToast("全价券数不能小于半价券和免费券数的和");

		// Place 204 offers no coupons, so the form toasts and finishes itself without any input.
		OrderHotelFoodActivity none = innForm("204");
		Server.waitToast("暂不支持食宿券预定");
		assertTrue(none.isFinishing());
	}

	@Test
	public void bookAHotSpringFromAnExperience() throws Exception {
		Session.login();
		// An experience (types 0) opens OrderHotspringActivity from place_order and passes the
		// place's name in the "name" extra.
		Intent next = book(place("401", 0), R.id.place_order, OrderHotspringActivity.class);
		assertEquals("海滨温泉", next.getStringExtra("name"));
		OrderHotspringActivity form = Ui.open(OrderHotspringActivity.class, next);
		((EditText) form.findViewById(R.id.et_order_name)).setText("张三");
		((EditText) form.findViewById(R.id.et_order_phone)).setText("13800000001");
		form.findViewById(R.id.btn_order).performClick();
		// The toast is read at once without waiting, because the click is expected to show it
		// before any server call.
		assertEquals("请选择到店时间", ShadowToast.getTextOfLatestToast());
		Screens.pickTomorrowsFirstSlot(form);
		form.findViewById(R.id.btn_order).performClick();
		Server.waitToast("预订成功！");
		assertTrue(form.isFinishing());
		// A success both finishes the form and closes its dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}

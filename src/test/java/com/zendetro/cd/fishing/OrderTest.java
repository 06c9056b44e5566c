/*
 * Robolectric tests that drive fishing-spot and paid-experience booking end to end. Each test logs
 * in, opens a spot or spa detail, fills OrderFishingPlaceActivity through submit and waits for the
 * server's toast. It then follows the started intent into FishingPlaceOrderActivity and from a row
 * into RecreationOrderDetailActivity. The helpers chain together: myOrders reaches the order host
 * from ReserveOrderActivity, tab idles the main looper before reading a tab's list, and detail
 * finds a current-tab row by its people count and opens it. Login has to come before the order
 * screens, since the last test shows that both refuse an anonymous user with a toast.
 */
package com.zendetro.cd.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendetro.cd.R;
import com.zendetro.cd.Screens;
import com.zendetro.cd.Server;
import com.zendetro.cd.Session;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.ui.cd.SpaDetailActivity;
import com.zendetro.cd.ui.cd.order.OrderFishingPlaceActivity;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.ui.my.ReserveOrderActivity;
import com.zendetro.cd.ui.my.order.FishingPlaceOrderActivity;
import com.zendetro.cd.ui.my.order.RecreationOrderDetailActivity;

/** Reserve a fishing spot, book a paid experience, my fishing-spot and experience orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/** Fills the order form for the number of people and submits it. */
	private static void submit(OrderFishingPlaceActivity order, String name, String phone, int peoples) {
		((EditText) order.findViewById(R.id.et_order_name)).setText(name);
		((EditText) order.findViewById(R.id.et_order_phone)).setText(phone);
		// The form's count starts at one, so peoples - 1 taps on the add button reach the wanted
		// number. For 5 people that is four taps, and for 1 there are none.
		for (int i = 1; i < peoples; i++) {
			order.findViewById(R.id.btn_add).performClick();
		}
		// The time is settled after name, phone and count and before the order button, because the
		// order is sent on that click.
		pickATimeIfNoneIsLeft(order);
		order.findViewById(R.id.btn_order).performClick();
	}

	/** From 21:00 no hour is left today, so tomorrow and its first hour are picked, as a user would. */
	private static void pickATimeIfNoneIsLeft(OrderFishingPlaceActivity order) {
		TextView time = (TextView) order.findViewById(R.id.order_choose_time);
		// A chosen hour shows as text containing a colon. Any other text means no hour is set yet.
		if (time.getText().toString().contains(":")) {
			return;
		}
		Screens.pickTomorrowsFirstSlot(order);
	}

	/** The list of the order host's current (or history) tab. */
	static ListView tab(FishingPlaceOrderActivity host, boolean history) throws Exception {
		// Posted main-thread work runs first, so the tab fragment's view exists before getView is
		// read.
		ShadowLooper.idleMainLooper();
		// The history tab has a getter. The current tab's fragment is read by reflection from the
		// field named fishingPlaceOrderListFragment, so renaming that field breaks every caller of
		// this helper.
		Fragment tab = history ? host.getHistoryOrderListFragment()
				: (Fragment) ReflectionHelpers.getField(host, "fishingPlaceOrderListFragment");
		return (ListView) tab.getView().findViewById(R.id.cd_xlistview);
	}

	/** Opens the detail of the current tab's row that shows the number of people. */
	private static RecreationOrderDetailActivity detail(FishingPlaceOrderActivity host, String peoples) throws Exception {
		// Only the current tab is searched, never history.
		ListView lv = tab(host, false);
		// The people count is the only key for the row. The tests use "2" for the finished spot
		// order and "1" for the paid experience order.
		Screens.tapRow(lv, Fish.waitRow(lv, R.id.item_order_restaurant_num, peoples));
		return Screens.next(host, RecreationOrderDetailActivity.class);
	}

	/**
	 * entry is the view id of the menu item tapped in ReserveOrderActivity. These tests pass
	 * R.id.my_fishingplace_order or R.id.my_yule_order, and both land on
	 * FishingPlaceOrderActivity.
	 */
	private static FishingPlaceOrderActivity myOrders(int entry) {
		return Fish.tap(Fish.open(ReserveOrderActivity.class, new Intent()), entry, FishingPlaceOrderActivity.class);
	}

	@Test
	public void reserveASpotThenCancelIt() throws Exception {
		Session.login();
		// SpotAndWallTest.spot waits until spot 801's phone number is shown, so the detail has
		// loaded before its order button is tapped.
		OrderFishingPlaceActivity order = Fish.tap(SpotAndWallTest.spot("801"), R.id.order_fishing_place,
				OrderFishingPlaceActivity.class);
		assertEquals("北长山礁石钓场", Screens.text(order, R.id.head_title));
		submit(order, "李四", "13900000002", 5);
		Fish.confirm(true);
		Server.waitToast("预订成功");
		// A successful booking starts the order host itself. The test reads that intent and builds
		// the screen from it.
		Intent next = shadowOf(order).getNextStartedActivity();
		// Type "2" is the value the spot order list is opened with;
		// orderRulesLoginFormChecksAndACancelledConfirmation reuses it.
		assertEquals("2", next.getStringExtra("type"));
		FishingPlaceOrderActivity host = Fish.open(FishingPlaceOrderActivity.class, next);
		assertEquals("钓场订单", Screens.text(host, R.id.head_title));
		ListView lv = tab(host, false);
		int row = Fish.waitRow(lv, R.id.item_order_restaurant_num, "5");
		assertEquals("北长山礁石钓场", Screens.rowText(lv, row, R.id.item_restaurant_name));
		assertEquals("未支付", Screens.rowText(lv, row, R.id.item_restaurant_state));

		Screens.tapRow(lv, row);
		// The intent is kept in open so that a second, independent detail screen can later be
		// built from the same data.
		Intent open = shadowOf(host).getNextStartedActivity();
		RecreationOrderDetailActivity detail = Fish.open(RecreationOrderDetailActivity.class, open);
		assertEquals("李四", Screens.text(detail, R.id.tv_detail_username));
		assertEquals("未付款", Screens.text(detail, R.id.item_restaurant_state));
		assertEquals("取消订单", Screens.text(detail, R.id.tv_order_canclel));
		detail.findViewById(R.id.tv_order_canclel).performClick();
		Fish.confirm(true);
		Server.waitToast("退订成功！");
		// The screen that cancelled updates its own state from the server's answer.
		assertEquals("已取消", Screens.text(detail, R.id.item_restaurant_state));
		// a screen still showing the order as unpaid can't cancel it again
		Fish.open(RecreationOrderDetailActivity.class, open).findViewById(R.id.tv_order_canclel).performClick();
		Fish.confirm(true);
		// The failure toast proves the server refuses to cancel an order that is already
		// cancelled, even when a stale screen still offers the button.
		Server.waitToast("退订失败!");
	}

	@Test
	public void bookAnExperienceThatStaysUnpaid() throws Exception {
		Session.login();
		// A Place holding only an id and a name is enough; the address wait below shows that the
		// spa screen loads the rest itself.
		Place place = new Place();
		place.setId("502");
		place.setName("月牙湾温泉");
		SpaDetailActivity spa = Fish.open(SpaDetailActivity.class, new Intent().putExtra("obj", place));
		Screens.waitForText(spa, R.id.spa_address, "北长山岛月牙湾");
		// The spa's ticket button opens the same order form that a fishing spot uses.
		OrderFishingPlaceActivity order = Fish.tap(spa, R.id.ticket, OrderFishingPlaceActivity.class);
		submit(order, "王五", "13900000003", 6);
		Fish.confirm(true);
		// The payment fails, yet the form still moves on to the order host. That is how the
		// booking stays as an unpaid order.
		Server.waitToast("支付失败");
		FishingPlaceOrderActivity host = Screens.next(order, FishingPlaceOrderActivity.class);
		// The host is the same class as for spot orders, told apart by its title.
		assertEquals("体验项目订单", Screens.text(host, R.id.head_title));
		ListView lv = tab(host, false);
		int row = Fish.waitRow(lv, R.id.item_order_restaurant_num, "6");
		assertEquals("月牙湾温泉", Screens.rowText(lv, row, R.id.item_restaurant_name));
		assertEquals("未支付", Screens.rowText(lv, row, R.id.item_restaurant_state));

		RecreationOrderDetailActivity detail = detail(host, "6");
		Screens.waitForText(detail, R.id.item_restaurant_state, "未付款");
		assertEquals("支付", Screens.text(detail, R.id.tv_order_pay));
		ShadowToast.reset(); // waits for this payment's answer, not the order screen's
		detail.findViewById(R.id.tv_order_pay).performClick();
		Fish.confirm(true);
		Server.waitToast("支付失败");
		// A failed payment leaves the detail screen open for another try.
		assertFalse(detail.isFinishing());
	}

	@Test
	public void mySpotOrdersCommentAFinishedOneAndKeepTheHistoryCancelBox() throws Exception {
		Session.login();
		FishingPlaceOrderActivity host = myOrders(R.id.my_fishingplace_order);
		// The finished spot order is the current-tab row with a people count of 2.
		RecreationOrderDetailActivity detail = detail(host, "2");
		assertEquals("庙岛湾筏钓场", Screens.text(detail, R.id.item_restaurant_name));
		assertEquals("已完结", Screens.text(detail, R.id.item_restaurant_state));
		((EditText) detail.findViewById(R.id.et_order_comment)).setText("渔排很稳");
		detail.findViewById(R.id.tv_post_comment).performClick();
		Server.waitToast("评论成功");
		// Once a comment is posted, its input area is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_comment_content).getVisibility());

		// A fresh host is opened so that the history tab loads from the server again instead of
		// reusing the first host's lists.
		ListView history = tab(myOrders(R.id.my_fishingplace_order), true);
		Fish.waitRow(history, R.id.item_restaurant_name, "庙岛湾筏钓场");
		// The row is found by its pending state. Its cancel container must stay visible even
		// though it sits in the history tab.
		View pending = Screens.row(history, Fish.waitRow(history, R.id.item_restaurant_state, "待确认"));
		assertEquals(View.VISIBLE, pending.findViewById(R.id.order_cancle_container).getVisibility());
	}

	@Test
	public void myExperienceOrdersShowCouponsAndRefund() throws Exception {
		Session.login();
		FishingPlaceOrderActivity host = myOrders(R.id.my_yule_order);
		RecreationOrderDetailActivity detail = detail(host, "1");
		Screens.waitForText(detail, R.id.item_restaurant_state, "已付款");
		// The coupons sit in a list nested inside the detail.
		ListView coupons = (ListView) detail.findViewById(R.id.qr_nslv);
		// Row 0 is built straight from the adapter with a null convert view, so the check does not
		// depend on the nested list having been laid out.
		assertEquals("优惠券：QR902001", Screens.text(coupons.getAdapter().getView(0, null, coupons), R.id.title_qr));
		assertEquals("申请退款", Screens.text(detail, R.id.tv_order_canclealll));
		detail.findViewById(R.id.tv_order_canclealll).performClick();
		Fish.confirm(true);
		Server.waitToast("退款成功！");
		assertEquals("已退款", Screens.text(detail, R.id.item_restaurant_state));
	}

	@Test
	public void orderRulesLoginFormChecksAndACancelledConfirmation() throws Exception {
		// One intent serves both the anonymous open and the logged-in open.
		Intent reserve = new Intent().putExtra("id", "802").putExtra("name", "庙岛湾筏钓场").putExtra("type", "2");
		Fish.open(OrderFishingPlaceActivity.class, reserve);
		assertEquals("登录后才可以预订", ShadowToast.getTextOfLatestToast());
		Activity list = Fish.open(FishingPlaceOrderActivity.class, new Intent().putExtra("type", "2"));
		assertEquals("登录后才可以查看订单", ShadowToast.getTextOfLatestToast());
		// Besides the toast, the order list also starts the login screen.
		Fish.assertStarted(list, LoginActivity.class);

		Session.login();
		OrderFishingPlaceActivity order = Fish.open(OrderFishingPlaceActivity.class, reserve);
		// Every submit reuses the same form. With one person there are no add taps, so only the
		// fields change between attempts.
		submit(order, "", "13900000004", 1);
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		// A four-digit phone fails the phone check once a name is present.
		submit(order, "赵六", "1234", 1);
		assertEquals("输入的电话号码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		submit(order, "赵六", "13900000004", 1);
		// Declining the confirmation must leave no dialog on screen, which the loop checks across
		// every dialog shown so far.
		Fish.confirm(false);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}
}

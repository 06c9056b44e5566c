/*
 * Exercises the hotel order list and its detail screen against the test server. orders() logs in
 * and goes through 预订订单 → 酒店订单. detail() waits for the first row in a given status, taps it, and
 * builds the detail screen from the started Intent. Each test presses a detail button, answers the
 * dialog that opens, and waits for the toast. It then checks the detail's state text or reopens
 * the list to find the order in its new status. PayTask.testPaid changes the payment answer, so
 * the one test that sets it resets it in finally.
 */
package com.zendetro.cd.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.zendetro.cd.R;
import com.zendetro.cd.Screens;
import com.zendetro.cd.Server;
import com.zendetro.cd.Session;
import com.zendetro.cd.bean.HotelOrderBean;
import com.zendetro.cd.ui.my.ReserveOrderActivity;
import com.zendetro.cd.ui.my.order.HotelOrderActivity;
import com.zendetro.cd.ui.my.order.HotelOrderDetailActivity;

/** My hotel orders from 预订订单 → 酒店订单, and the detail's cancel, pay, refund and comment. */
@RunWith(RobolectricTestRunner.class)
public class HotelOrdersTest {

	static Ui.Row order(final String hotel, final String status) {
		return new Ui.Row() {
			public boolean is(Object item) {
				HotelOrderBean order = (HotelOrderBean) item;
				// A null hotel matches any hotel. The status must not be null, because equals is
				// called on it.
				return (hotel == null || hotel.equals(order.getHotelName())) && status.equals(order.getStatus());
			}
		};
	}

	/** The current-orders tab after 预订订单 → 酒店订单 (logged in). */
	private static ListView orders() throws Exception {
		Session.login();
		ReserveOrderActivity reserve = Ui.open(ReserveOrderActivity.class, new Intent());
		reserve.findViewById(R.id.my_hotel_order).performClick();
		HotelOrderActivity host = Ui.open(HotelOrderActivity.class, Screens.waitStarted(reserve));
		return (ListView) host.findViewById(R.id.cd_xlistview);
	}

	/** Opens the first current order in the given status. */
	private static HotelOrderDetailActivity detail(String status) throws Exception {
		ListView list = orders();
		Ui.clickRow(list, Ui.waitRow(list, order(null, status)));
		// The list's context is the host activity, which is the activity that started the detail.
		return Ui.open(HotelOrderDetailActivity.class, Screens.waitStarted((android.app.Activity) list.getContext()));
	}

	private static String text(HotelOrderDetailActivity detail, int id) {
		return Ui.text(detail.getWindow().getDecorView(), id);
	}

	@Test
	public void cancelAnOrder() throws Exception {
		HotelOrderDetailActivity detail = detail("1");
		assertEquals("待确认", text(detail, R.id.item_restaurant_state));
		assertEquals("取消订单", text(detail, R.id.tv_order_cancleall));
		detail.findViewById(R.id.tv_order_cancleall).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		Server.waitToast("退订成功！");
		assertEquals("已取消", text(detail, R.id.item_restaurant_state));
		// Once the order is cancelled, the cancel button is hidden rather than left visible.
		assertEquals(View.GONE, detail.findViewById(R.id.tv_order_cancleall).getVisibility());
	}

	private static void pay(HotelOrderDetailActivity detail) {
		detail.findViewById(R.id.tv_order_pay).performClick();
		// Item 0 of the payment choice goes through PayTask, while item 1, paying at the hotel, is
		// tested in payAtTheHotelStartsNoAlipay.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
	}

	@Test
	public void payAndPayTheBalanceStayUnpaid() throws Exception {
		HotelOrderDetailActivity full = detail("2");
		pay(full);
		Server.waitToast("支付失败");
		// With testPaid off the payment fails, and the detail still finishes.
		assertTrue(full.isFinishing());

		HotelOrderDetailActivity balance = detail("6");
		assertEquals("支付尾款", text(balance, R.id.tv_order_pay));
		ShadowToast.reset(); // waits for this payment's answer, not the first one's
		pay(balance);
		Server.waitToast("支付失败");
		ListView list = orders();
		Ui.waitRow(list, order("长岛海景酒店", "6"));
		// Both orders are still listed in their old statuses, 6 and 2, so the failed payments
		// changed nothing on the server.
		Ui.waitRow(list, order("长岛海景酒店", "2"));
	}

	@Test
	public void payAtTheHotelStartsNoAlipay() throws Exception {
		HotelOrderDetailActivity detail = detail("2");
		ShadowToast.reset();
		detail.findViewById(R.id.tv_order_pay).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Idles the main looper for about one second, polling every 20 ms, so that a late toast
		// has time to appear before the test asserts there is none.
		for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper();
		}
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void aPaidAnswerReportsTheBooking() throws Exception {
		HotelOrderDetailActivity detail = detail("2");
		PayTask.testPaid = true;
		try {
			pay(detail);
			Server.waitToast("预订成功!");
		} finally {
			// Reset even if the wait fails, so later tests keep getting the failed payment answer.
			PayTask.testPaid = false;
		}
		assertTrue(detail.isFinishing());
	}

	@Test
	public void refundNeedsAReason() throws Exception {
		HotelOrderDetailActivity detail = detail("8");
		assertEquals("退款", text(detail, R.id.tv_order_cancleall));
		detail.findViewById(R.id.tv_order_cancleall).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Confirming with an empty reason is refused, and the same dialog is then filled in and
		// reused.
		dialog.findViewById(R.id.dialog_sure).performClick();
		Server.waitToast("请输入退款原因!");
		((EditText) dialog.findViewById(R.id.et_reason_content)).setText("行程取消");
		dialog.findViewById(R.id.dialog_sure).performClick();
		Server.waitToast("退款申请提交成功！");
		assertTrue(detail.isFinishing());
		// After the refund request, the order is listed for 北岛山居酒店 in status 12.
		Ui.waitRow(orders(), order("北岛山居酒店", "12"));
	}

	@Test
	public void commentAFinishedStay() throws Exception {
		HotelOrderDetailActivity detail = detail("10");
		// The comment area is visible for an order in status 10 before anything is posted.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_comment_content).getVisibility());
		detail.findViewById(R.id.tv_post_comment).performClick();
		Server.waitToast("评论内容不能为空");
		((EditText) detail.findViewById(R.id.et_order_comment)).setText("海景很好");
		detail.findViewById(R.id.tv_post_comment).performClick();
		Server.waitToast("评论成功");
		assertEquals("已评论", text(detail, R.id.item_restaurant_state));
	}
}

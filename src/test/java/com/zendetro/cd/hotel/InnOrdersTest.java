/*
 * Follows the pattern of HotelOrdersTest for inn coupon orders. orders() reaches the list through
 * 预订订单 → 渔家乐美食, and detail() picks a row by order number and state and opens its detail. Each test
 * acts through the detail's buttons and dialogs, then checks the toast and the state text, or
 * reopens the list to find the order's new state.
 */
package com.zendetro.cd.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zendetro.cd.R;
import com.zendetro.cd.Screens;
import com.zendetro.cd.Server;
import com.zendetro.cd.Session;
import com.zendetro.cd.bean.HotelTicketEntitys;
import com.zendetro.cd.ui.my.ReserveOrderActivity;
import com.zendetro.cd.ui.my.order.RestauantYJLOrderDetailActivity;
import com.zendetro.cd.ui.my.order.RestaurantYuJiaLeOrderActivity;

/** My inn (渔家乐) coupon orders from 预订订单 → 渔家乐美食, and the detail's pay, cancel, refund, comment. */
@RunWith(RobolectricTestRunner.class)
public class InnOrdersTest {

	private static Ui.Row order(final String orderNo, final String state) {
		return new Ui.Row() {
			public boolean is(Object item) {
				HotelTicketEntitys order = (HotelTicketEntitys) item;
				// A null orderNo matches any order. The state must not be null.
				return (orderNo == null || orderNo.equals(order.getOrderno())) && state.equals(order.getState());
			}
		};
	}

	private static ListView orders() throws Exception {
		Session.login();
		ReserveOrderActivity reserve = Ui.open(ReserveOrderActivity.class, new Intent());
		reserve.findViewById(R.id.my_yjlms).performClick();
		RestaurantYuJiaLeOrderActivity host = Ui.open(RestaurantYuJiaLeOrderActivity.class, Screens.waitStarted(reserve));
		return (ListView) host.findViewById(R.id.cd_xlistview);
	}

	private static RestauantYJLOrderDetailActivity detail(String orderNo, String state) throws Exception {
		ListView list = orders();
		Ui.clickRow(list, Ui.waitRow(list, order(orderNo, state)));
		return Ui.open(RestauantYJLOrderDetailActivity.class, Screens.waitStarted((Activity) list.getContext()));
	}

	private static String state(Activity detail) {
		return Ui.text(detail.getWindow().getDecorView(), R.id.item_restaurant_state);
	}

	@Test
	public void payStaysUnpaidAndCancelCancels() throws Exception {
		RestauantYJLOrderDetailActivity unpaid = detail("Y0001", "2");
		assertEquals("待付款", state(unpaid));
		assertEquals("支付", Ui.text(unpaid.getWindow().getDecorView(), R.id.tv_order_pay));
		unpaid.findViewById(R.id.tv_order_pay).performClick();
		// Item 0 is the PayTask route. Without PayTask.testPaid set it answers as failed, and the
		// detail finishes.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Server.waitToast("支付失败");
		assertTrue(unpaid.isFinishing());

		// With a null order number, whichever order is first in state "1" gets cancelled.
		RestauantYJLOrderDetailActivity open = detail(null, "1");
		open.findViewById(R.id.tv_order_cancleall).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		Server.waitToast("退订成功！");
		assertEquals("已取消", state(open));
		// Y0001 is still in state "2", so the failed payment left it unpaid.
		Ui.waitRow(orders(), order("Y0001", "2"));
	}

	@Test
	public void refundOnlyADayAhead() throws Exception {
		RestauantYJLOrderDetailActivity past = detail("Y0003", "6");
		past.findViewById(R.id.tv_order_cancleall).performClick();
		// Y0003 is refused at once with the one-day toast, before any reason dialog opens.
		Server.waitToast("至少提前一天退款！");

		RestauantYJLOrderDetailActivity ahead = detail("Y0002", "6");
		ahead.findViewById(R.id.tv_order_cancleall).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Y0002 shares state "6" with Y0003 but gets the reason dialog. As with hotels, an empty
		// reason is refused before the filled one is sent.
		dialog.findViewById(R.id.dialog_sure).performClick();
		Server.waitToast("请输入退款原因!");
		((EditText) dialog.findViewById(R.id.et_reason_content)).setText("天气不好");
		dialog.findViewById(R.id.dialog_sure).performClick();
		Server.waitToast("退款申请提交成功！");
		// After the refund request, Y0002 is listed in state "10".
		Ui.waitRow(orders(), order("Y0002", "10"));
	}

	@Test
	public void commentAFinishedOrder() throws Exception {
		RestauantYJLOrderDetailActivity detail = detail("Y0004", "8");
		((EditText) detail.findViewById(R.id.et_order_comment)).setText("海鲜新鲜");
		detail.findViewById(R.id.tv_post_comment).performClick();
		Server.waitToast("评论成功");
		// The inn detail reads 已评价 after commenting, not the hotel detail's 已评论.
		assertEquals("已评价", state(detail));
	}
}

/*
 * Tests what the logged-in user can do with seeded shop orders, using one order code per action:
 * confirm receipt and rate, pay, cancel, refund and return. open taps an order row in a list,
 * builds the detail from the recorded intent and waits until the detail shows that code. It
 * returns the ActivityController so a test can drive the detail's lifecycle. status builds a new
 * order list each time, so the label it returns reflects the server after the action. item gives
 * the first product row of an order detail.
 */
package com.zendetro.cd.shop;

import static com.zendetro.cd.shop.Shop.find;
import static com.zendetro.cd.shop.Shop.rows;
import static com.zendetro.cd.shop.Shop.text;
import static com.zendetro.cd.shop.Shop.waitRow;
import static com.zendetro.cd.Screens.waitStarted;
import static com.zendetro.cd.shop.Shop.waitText;
import static com.zendetro.cd.Server.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.Session;
import com.zendetro.cd.ui.home.MainActivity;
import com.zendetro.cd.ui.my.shopmall.ShopProductsOrderActivity;
import com.zendetro.cd.ui.my.shopmall.ShopProductsOrderBackActivity;
import com.zendetro.cd.ui.my.shopmall.ShopProductsOrderCommentActivity;
import com.zendetro.cd.ui.my.shopmall.ShopProductsOrderDetailActivity;

/** My shop orders and what can be done with one (seeded orders of the logged-in user, one per action). */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * A fresh list per call. A list opened before the action would still show the old status. The
	 * row is matched on the full "订单编号：" label plus the code.
	 */
	static String status(String code) throws Exception {
		ShopProductsOrderActivity orders = Robolectric.buildActivity(ShopProductsOrderActivity.class).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.cd_xlistview);
		waitRow(list, R.id.order_ticketname, "订单编号：" + code);
		return text(rows(list).get(find(list, R.id.order_ticketname, "订单编号：" + code)), R.id.bt_order_status);
	}

	/**
	 * Waiting until order_detail_code equals the code is what marks the detail as loaded. Callers
	 * can then read the buttons directly.
	 */
	static ActivityController<ShopProductsOrderDetailActivity> open(Activity orders, String code) throws Exception {
		ListView list = (ListView) orders.findViewById(R.id.cd_xlistview);
		waitRow(list, R.id.order_ticketname, "订单编号：" + code);
		rows(list).get(find(list, R.id.order_ticketname, "订单编号：" + code)).performClick();
		Intent next = shadowOf(orders).getNextStartedActivity();
		ActivityController<ShopProductsOrderDetailActivity> detail =
				Robolectric.buildActivity(ShopProductsOrderDetailActivity.class, next).setup();
		waitText(detail.get().findViewById(android.R.id.content), R.id.order_detail_code, code);
		return detail;
	}

	static ActivityController<ShopProductsOrderDetailActivity> open(String code) throws Exception {
		return open(Robolectric.buildActivity(ShopProductsOrderActivity.class).setup().get(), code);
	}

	/**
	 * rows skips the header, so index 0 is the first product line. It throws if the order has no
	 * lines.
	 */
	static View item(Activity detail) {
		return rows((ListView) detail.findViewById(R.id.cd_xlistview)).get(0);
	}

	/**
	 * Enters from the My tab, confirms receipt, rates the item, and then sees the new state by
	 * resuming the same detail.
	 */
	@Test
	public void myTabOpensOrdersConfirmReceiptThenRateWithoutReopening() throws Exception {
		Session.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_my).performClick();
		// Runs the tasks queued by the tab switch so that my_shopping is on screen before it is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.my_shopping).performClick();
		ShopProductsOrderActivity orders = Robolectric.buildActivity(ShopProductsOrderActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ActivityController<ShopProductsOrderDetailActivity> controller = open(orders, "SP202406010001");
		final ShopProductsOrderDetailActivity detail = controller.get();
		assertEquals("¥98.00", text(detail.findViewById(android.R.id.content), R.id.order_detail_allprices));
		assertEquals("确认收货", text(detail.findViewById(android.R.id.content), R.id.tv_order_getall));
		detail.findViewById(R.id.tv_order_getall).performClick();
		// The confirm button lives in the latest dialog, not in the activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		waitToast("确认订单成功!");
		// After confirming, the item's bt_order_cancel button changes its label to 评价, which is
		// why the next step clicks that same button.
		Server.waitUntil("the rate button", new Callable<Boolean>() {
			public Boolean call() {
				return "评价".equals(text(item(detail), R.id.bt_order_cancel));
			}
		});
		item(detail).findViewById(R.id.bt_order_cancel).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		// The comment screen gets "1-1" as its "id" extra for this item.
		assertEquals("1-1", next.getStringExtra("id"));
		ShopProductsOrderCommentActivity comment = Robolectric.buildActivity(ShopProductsOrderCommentActivity.class, next).setup().get();
		comment.findViewById(R.id.iv_notgood).performClick();
		((EditText) comment.findViewById(R.id.et_reason_long)).setText("海参不错，物流慢");
		comment.findViewById(R.id.tv_order_post).performClick();
		waitToast("评论成功");
		// A successful post finishes the comment screen.
		assertTrue(comment.isFinishing());
		// Only pause and resume are run on the existing detail; the next wait expects the label to
		// change to 已评价 without a new activity.
		controller.pause().resume();
		Server.waitUntil("the item rated", new Callable<Boolean>() {
			public Boolean call() {
				return "已评价".equals(text(item(detail), R.id.bt_order_cancel));
			}
		});
		assertEquals("已收货", status("SP202406010001"));
	}

	/**
	 * Toggles the static PayTask.testPaid: with false the payment answers 支付失败, with true 预订成功!
	 * and the detail opens the order list.
	 */
	@Test
	public void payingAnUnpaidOrderAnswersUnpaidUnlessTheStandInPays() throws Exception {
		Session.login();
		ShopProductsOrderDetailActivity detail = open("SP202406010004").get();
		assertEquals("支付", text(detail.findViewById(android.R.id.content), R.id.tv_order_getall));
		detail.findViewById(R.id.tv_order_getall).performClick();
		// clickOnItem(0) picks the first entry of the payment choice dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitToast("支付失败");
		// testPaid is static and outlives this test, so the finally block puts it back to false.
		PayTask.testPaid = true;
		try {
			detail.findViewById(R.id.tv_order_getall).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			waitToast("预订成功!");
			// A successful payment starts the order list; waitStarted is used to read that start.
			assertEquals(ShopProductsOrderActivity.class.getName(), waitStarted(detail).getComponent().getClassName());
		} finally {
			PayTask.testPaid = false;
		}
	}

	@Test
	public void cancellingAnUnpaidOrder() throws Exception {
		Session.login();
		ShopProductsOrderDetailActivity detail = open("SP202406010005").get();
		assertEquals("取消订单", text(detail.findViewById(android.R.id.content), R.id.tv_order_tuikuan));
		detail.findViewById(R.id.tv_order_tuikuan).performClick();
		// Cancelling needs the confirm dialog's sure button.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		waitToast("取消成功！");
		// Once cancelled, the detail hides its cancel/pay bar.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_order_canclepay).getVisibility());
		assertEquals("已取消", status("SP202406010005"));
	}

	/**
	 * Runs three refund tries on one order, each reopening the dialog, where only the last try
	 * passes.
	 */
	@Test
	public void refundNeedsAnAmountUpToTheTotalAndAReason() throws Exception {
		Session.login();
		ShopProductsOrderDetailActivity detail = open("SP202406010002").get();
		assertEquals("退款", text(detail.findViewById(android.R.id.content), R.id.tv_order_tuikuan));
		// Each row is amount, reason and expected toast: an amount of 100 is refused, an empty
		// reason is refused, and 20 with a reason succeeds. The success row stays last so the
		// refused tries still meet a refundable order.
		String[][] tries = { { "100", "不想要了", "输入退款金额不对" }, { "20", "", "请输入退款原因" },
				{ "20", "不想要了", "请求退款申请成功" } };
		for (String[] attempt : tries) {
			detail.findViewById(R.id.tv_order_tuikuan).performClick();
			// Each click opens a new dialog, so the latest one is taken on every pass.
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.dialog_money)).setText(attempt[0]);
			((EditText) dialog.findViewById(R.id.dialog_reason)).setText(attempt[1]);
			dialog.findViewById(R.id.dialog_sure).performClick();
			waitToast(attempt[2]);
		}
		assertEquals("退款审核中", status("SP202406010002"));
	}

	@Test
	public void returningAReceivedItem() throws Exception {
		Session.login();
		ShopProductsOrderDetailActivity detail = open("SP202406010003").get();
		// Only a received item shows a visible bt_order_back.
		View back = item(detail).findViewById(R.id.bt_order_back);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		ShopProductsOrderBackActivity form = Robolectric.buildActivity(ShopProductsOrderBackActivity.class, next).setup().get();
		// The return form shows the most that can be refunded for this item, ¥30.0.
		assertEquals("最多可退¥30.0", text(form.findViewById(android.R.id.content), R.id.tv_backmoney));
		((EditText) form.findViewById(R.id.et_reason_short)).setText("破损");
		((EditText) form.findViewById(R.id.et_reason_long)).setText("包装袋破了");
		form.findViewById(R.id.tv_order_post).performClick();
		waitToast("退货成功");
		// A return leaves the order in the same 退款审核中 status as a refund request.
		assertEquals("退款审核中", status("SP202406010003"));
	}
}

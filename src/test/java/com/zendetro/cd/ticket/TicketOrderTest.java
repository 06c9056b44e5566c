/*
 * Drives the logged-in user's ticket orders under Robolectric against seeded data: the My tab's
 * order list, an order's detail, and the action that each order status offers. Three tests go
 * through detail(), which logs in, builds the order list, taps the row for an order code and waits
 * until the detail screen shows that code. Checks that follow a click or a reload poll with
 * Server.waitUntil or wait for a toast instead of asserting at once, since the screens change only
 * later. Most actions share one button, tv_orderticket_cancleall, whose label differs by status
 * and changes after each reload.
 */
package com.zendetro.cd.ticket;

import static com.zendetro.cd.ticket.TicketBuyTest.open;
import static com.zendetro.cd.ticket.TicketBuyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.Session;
import com.zendetro.cd.bean.TicketOrderBeen;
import com.zendetro.cd.ui.cd.scenicticket.MyScenicTicketEvaluateActivity;
import com.zendetro.cd.ui.cd.scenicticket.MyScenicTicketOrderActivity;
import com.zendetro.cd.ui.cd.scenicticket.MyScenicTicketOrderDetailActivity;
import com.zendetro.cd.ui.home.MainActivity;

/** My ticket orders, an order's detail, and what each status lets the user do (seeded orders of the seeded user). */
@RunWith(RobolectricTestRunner.class)
public class TicketOrderTest {

	@Test
	public void myTabListsOrdersAndOpensDetail() throws Exception {
		Session.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_my).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.my_tictle).performClick();
		Activity list = open(main, MyScenicTicketOrderActivity.class);
		// row() waits until the order is in the list and returns a newly built view for it, not
		// the view on screen.
		View row = row(list, "TK0000000002");
		// 已支付 is the paid status.
		assertEquals("已支付", ((TextView) row.findViewById(R.id.bt_order_status)).getText().toString());
		assertEquals("灯塔观景台门票", ((TextView) row.findViewById(R.id.order_ticketname)).getText().toString());
		row.performClick();
		Activity detail = loaded(open(list, MyScenicTicketOrderDetailActivity.class), "TK0000000002");
		assertEquals("张三", text(detail, R.id.order_detail_name));
		assertEquals("2030-01-02", text(detail, R.id.order_detail_date));
		assertEquals("2张", text(detail, R.id.order_detail_number));
		assertEquals("¥60.0", text(detail, R.id.order_detail_allprices));
		// Two rows in the detail's list, matching the 2张 (two tickets) shown above.
		assertEquals(2, ((ListView) detail.findViewById(R.id.ticket_detail_usernslv)).getAdapter().getCount());
		// A paid order offers 退款 (refund) on the shared action button.
		assertEquals("退款", text(detail, R.id.tv_orderticket_cancleall));
	}

	@Test
	public void unpaidOrderPayAgainThenCancel() throws Exception {
		Activity detail = detail("TK0000000004");
		// TK0000000004 is unpaid, so its bottom bar is visible.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_ticket_bottom).getVisibility());
		detail.findViewById(R.id.tv_order_secondpay).performClick();
		// Picks the first choice in the dialog opened by the pay-again click. The attempt must end
		// in the 支付失败 (payment failed) toast, not in a paid order.
		org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Server.waitToast("支付失败");
		detail.findViewById(R.id.tv_order_cancleorder).performClick();
		Server.waitToast("取消订单成功!");
		// After the cancel, the detail reloads and both the bottom bar and the action button go.
		reloaded(detail, R.id.ll_ticket_bottom, View.GONE);
		assertEquals(View.GONE, detail.findViewById(R.id.tv_orderticket_cancleall).getVisibility());
	}

	@Test
	public void paidOrderRefundTicketsThenMoney() throws Exception {
		final Activity detail = detail("TK0000000001");
		ListView tickets = (ListView) detail.findViewById(R.id.cd_xlistview);
		// The ticket row is built from the adapter with no convert view. Its ll_status_yes part
		// must be visible before anything is refunded.
		assertEquals(View.VISIBLE, tickets.getAdapter().getView(0, null, tickets).findViewById(R.id.ll_status_yes).getVisibility());
		// The first step refunds the tickets: the button must read 退票 (refund tickets) and the
		// success toast is 退票成功!.
		confirm(detail, "退票", "退票成功!");
		// The label changes from 退票 to 退款 only after the detail has reloaded, so the test waits
		// for it before reading other fields.
		Server.waitUntil("the reloaded detail", new Callable<Boolean>() {
			public Boolean call() {
				return "退款".equals(text(detail, R.id.tv_orderticket_cancleall));
			}
		});
		assertEquals("1", text(detail, R.id.tv_orderdetail_no));
		// Rebuilt from the adapter after the reload, so the row reflects the refunded ticket
		// (已退票).
		View row = tickets.getAdapter().getView(0, null, tickets);
		assertEquals("已退票", ((TextView) row.findViewById(R.id.bt_orderitem_check)).getText().toString());
		// The second step on the same button refunds the money, after which reloaded waits for the
		// button to disappear.
		confirm(detail, "退款", "退款成功!");
		reloaded(detail, R.id.tv_orderticket_cancleall, View.GONE);
	}

	@Test
	public void usedOrderEvaluateClosesAndReloadsDetail() throws Exception {
		Activity detail = detail("TK0000000003");
		assertEquals("评价", text(detail, R.id.tv_orderticket_cancleall));
		detail.findViewById(R.id.tv_orderticket_cancleall).performClick();
		Activity evaluate = open(detail, MyScenicTicketEvaluateActivity.class);
		// Submitting checks the star rating before the text. With neither set, the toast asks for
		// a rating, and only once a rating is chosen does it ask for content (请输入评价内容!).
		evaluate.findViewById(R.id.ticket_evalutebt_submit).performClick();
		assertEquals("请选择星级!", ShadowToast.getTextOfLatestToast());
		((android.view.ViewGroup) evaluate.findViewById(R.id.ticket_evaluate_rb)).getChildAt(3).performClick();
		assertEquals("4分—优秀", text(evaluate, R.id.ticket_evalute_tv));
		evaluate.findViewById(R.id.ticket_evalutebt_submit).performClick();
		assertEquals("请输入评价内容!", ShadowToast.getTextOfLatestToast());
		((EditText) evaluate.findViewById(R.id.ticket_evalute_et)).setText("海水很清");
		evaluate.findViewById(R.id.ticket_evalutebt_submit).performClick();
		Server.waitToast("评论成功!");
		// A successful review finishes the evaluate screen, and the detail then reloads without
		// the evaluate button.
		assertTrue(evaluate.isFinishing());
		reloaded(detail, R.id.tv_orderticket_cancleall, View.GONE);
	}

	@Test
	public void unknownOrderShowsNetworkError() throws Exception {
		Session.login();
		// This order is absent from the seeded data and is passed straight to the detail screen
		// under "obj", skipping the list. The load must end in the 网络异常! (network error) toast and
		// leave the code field empty.
		TicketOrderBeen gone = new TicketOrderBeen();
		gone.setId("999999");
		gone.setOrderCode("TK0000999999");
		Activity detail = Robolectric.buildActivity(MyScenicTicketOrderDetailActivity.class,
				new Intent().putExtra("obj", gone)).setup().get();
		Server.waitToast("网络异常!");
		assertEquals("", text(detail, R.id.order_detail_code));
	}

	/** The row of my ticket orders for this order code (the list has a header row). */
	private static View row(Activity list, final String orderCode) throws Exception {
		final ListView lv = (ListView) list.findViewById(R.id.cd_xlistview);
		// A one-slot array, because the anonymous Callable can only change a final local through
		// its contents. It holds -1 until a match is found.
		final int[] found = { -1 };
		Server.waitUntil("order " + orderCode, new Callable<Boolean>() {
			public Boolean call() {
				// Starts at 1 to skip the header and stops before the last position, so only the
				// positions in between are cast to TicketOrderBeen. The count is read again on
				// every poll as rows arrive.
				for (int i = 1; i < lv.getCount() - 1; i++) {
					if (orderCode.equals(((TicketOrderBeen) lv.getItemAtPosition(i)).getOrderCode())) {
						found[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		return lv.getAdapter().getView(found[0], null, lv);
	}

	/**
	 * Logs in, then opens the list directly rather than through the My tab. It returns the detail
	 * only once the detail shows this order's code.
	 */
	private static Activity detail(String orderCode) throws Exception {
		Session.login();
		Activity list = Robolectric.buildActivity(MyScenicTicketOrderActivity.class).setup().get();
		row(list, orderCode).performClick();
		return loaded(open(list, MyScenicTicketOrderDetailActivity.class), orderCode);
	}

	/**
	 * Returns only after the detail's code field equals orderCode, which is how the callers know
	 * the detail holds this order.
	 */
	private static Activity loaded(final Activity detail, final String orderCode) throws Exception {
		Server.waitUntil("the order detail", new Callable<Boolean>() {
			public Boolean call() {
				return orderCode.equals(text(detail, R.id.order_detail_code));
			}
		});
		return detail;
	}

	/**
	 * Checks the label before clicking, so a status mismatch fails here instead of confirming the
	 * wrong action. dialog_sure is clicked in the dialog that the click shows.
	 */
	private static void confirm(Activity detail, String button, String toast) throws Exception {
		assertEquals(button, text(detail, R.id.tv_orderticket_cancleall));
		detail.findViewById(R.id.tv_orderticket_cancleall).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		Server.waitToast(toast);
	}

	/**
	 * Polls until the view has the given visibility, which the tests treat as the sign that the
	 * detail reloaded after an action.
	 */
	private static void reloaded(final Activity detail, final int id, final int visibility) throws Exception {
		Server.waitUntil("the reloaded detail", new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(id).getVisibility() == visibility;
			}
		});
	}
}

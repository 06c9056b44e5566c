/*
 * Tests buying scenic tickets. A ticket list is opened, tapRow picks a ticket by name and opens
 * the order form, fill types each visitor row, and submit presses pay, confirms the dialog and
 * waits for the toast. The static PayTask.testPaid decides the payment result, and the @After
 * method puts it back to false. The list helpers assume one header row and one footer row in
 * cd_xlistview, which is why counts are compared with rows + 2 and the loop skips the first and
 * last positions.
 */
package com.zendetro.cd.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.Session;
import com.zendetro.cd.ui.cd.scenicticket.MyScenicTicketOrderActivity;
import com.zendetro.cd.ui.cd.scenicticket.OrderScenicAreaTicketActivity;
import com.zendetro.cd.ui.cd.scenicticket.ScenicAreaTicketActivity;
import com.zendetro.cd.ui.home.MainActivity;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.ui.raiders.AllOrderScenicAreaTicketActivity;
import com.zendetro.cd.ui.raiders.AllScenicAreaTicketActivity;
import com.zendetro.cd.util.Constans;

/** Buy a scenic ticket (the Alipay stand-in answers unpaid, so the order stays unpaid). */
@RunWith(RobolectricTestRunner.class)
public class TicketBuyTest {

	/**
	 * The card number accepted by the form; orderFormRules also uses it to trigger the
	 * duplicate-card refusal.
	 */
	static final String CARD = "11010519491231002X";

	/**
	 * Static flags such as testPaid outlive a test, so each test starts with payment answering
	 * unpaid.
	 */
	@After
	public void reset() {
		PayTask.testPaid = false;
	}

	@Test
	public void buyFromRaidersTabLeavesUnpaidOrder() throws Exception {
		Session.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_raiders).performClick();
		// Runs the tasks queued by the tab switch so that raiders_mp is on screen.
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.raiders_mp).performClick();
		Activity list = open(main, AllScenicAreaTicketActivity.class);
		Activity order = tapRow(list, "海岛景区成人票", AllOrderScenicAreaTicketActivity.class);
		assertEquals("海岛景区成人票", text(order, R.id.tv_scenicticket_name));
		// Adds a second visitor row; the total then reads " 160.0", with the leading space that is
		// part of the label.
		order.findViewById(R.id.scenicticket_list_add).performClick();
		assertEquals(" 160.0", text(order, R.id.tv_order_allprice));
		fill(order, 0, "张三", CARD, "13800000001");
		// A null phone leaves the second visitor's phone field untouched.
		fill(order, 1, "李四", "110105194912310030", null);
		// With testPaid false the order is still created but answers 支付失败.
		submit(order, "支付失败");

		Activity orders = Robolectric.buildActivity(MyScenicTicketOrderActivity.class).setup().get();
		final ListView rows = (ListView) orders.findViewById(R.id.cd_xlistview);
		// The adapter count includes the header and the footer, so a count above 2 means at least
		// one order row.
		Server.waitUntil("my ticket orders", new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() > 2;
			}
		});
		// Position 1 is the first row after the header, where the test expects the order it just
		// made, still 未支付.
		android.view.View first = rows.getAdapter().getView(1, null, rows);
		assertEquals("海岛景区成人票", ((TextView) first.findViewById(R.id.order_ticketname)).getText().toString());
		assertEquals("¥160.0", ((TextView) first.findViewById(R.id.order_allprices)).getText().toString());
		assertEquals("未支付", ((TextView) first.findViewById(R.id.bt_order_status)).getText().toString());
	}

	@Test
	public void buyFromSpotListsOnlyItsTickets() throws Exception {
		Session.login();
		Intent extras = new Intent().putExtra("scenicId", "2").putExtra("scenicName", "灯塔");
		Activity list = Robolectric.buildActivity(ScenicAreaTicketActivity.class, extras).setup().get();
		// The spot's list is given its scenicId extra and holds only that spot's tickets: one
		// ticket plus header and footer gives a count of 3.
		waitRows(list, 1);
		assertEquals(1 + 2, ((ListView) list.findViewById(R.id.cd_xlistview)).getCount());
		Activity order = tapRow(list, "灯塔观景台门票", OrderScenicAreaTicketActivity.class);
		assertEquals("灯塔", text(order, R.id.tv_scenic_name));
		assertEquals(" 30.0", text(order, R.id.tv_order_allprice));
		fill(order, 0, "张三", CARD, "13800000001");
		submit(order, "支付失败");
	}

	@Test
	public void paidBranchOpensMyOrders() throws Exception {
		Session.login();
		Activity order = orderScreen();
		fill(order, 0, "张三", CARD, "13800000001");
		PayTask.testPaid = true;
		submit(order, "预订成功!");
		assertEquals(MyScenicTicketOrderActivity.class.getName(),
				shadowOf(order).getNextStartedActivity().getComponent().getClassName());
		assertTrue(order.isFinishing());
	}

	@Test
	public void failedSignRequestShowsToast() throws Exception {
		Session.login();
		Activity order = orderScreen();
		fill(order, 0, "张三", CARD, "13800000001");
		String url = Constans.ZHIFUBAO_PAYINFO_URL;
		// Points the static sign URL at a path the server does not have, so the signing request
		// fails. It is restored in finally because the field is shared.
		Constans.ZHIFUBAO_PAYINFO_URL = Constans.SERVER_URL + "NOSUCHCODE";
		try {
			submit(order, "请求失败！");
		} finally {
			Constans.ZHIFUBAO_PAYINFO_URL = url;
		}
	}

	/**
	 * Shows the order in which the form checks are made. Login comes first, then the name, then
	 * the card format, then cards shared across rows, then the phone. The "138" phone typed at
	 * step 3 is only reported after the duplicate card is fixed.
	 */
	@Test
	public void orderFormRules() throws Exception {
		// Built without a login, so the first submit takes the login branch.
		Activity order = orderScreen();
		order.findViewById(R.id.tv_order_go).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(order).getNextStartedActivity().getComponent().getClassName());

		Session.login();
		order.findViewById(R.id.tv_order_go).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		fill(order, 0, "张三", "12345", "13800000001");
		order.findViewById(R.id.tv_order_go).performClick();
		assertEquals("输入的身份证号码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.scenicticket_list_add).performClick();
		fill(order, 0, "张三", CARD, "138");
		fill(order, 1, "李四", CARD, null);
		order.findViewById(R.id.tv_order_go).performClick();
		assertEquals("请输入不一样的身份证号", ShadowToast.getTextOfLatestToast());
		fill(order, 1, "李四", "110105194912310030", null);
		order.findViewById(R.id.tv_order_go).performClick();
		assertEquals("输入的电话号码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
	}

	private Activity orderScreen() throws Exception {
		Activity list = Robolectric.buildActivity(AllScenicAreaTicketActivity.class).setup().get();
		waitRows(list, 1);
		return tapRow(list, "海岛景区成人票", AllOrderScenicAreaTicketActivity.class);
	}

	/**
	 * Fails if the start was not the expected class, and throws if nothing was started, since next
	 * is then null.
	 */
	static Activity open(Activity from, Class<? extends Activity> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	static void waitRows(Activity list, final int rows) throws Exception {
		final ListView lv = (ListView) list.findViewById(R.id.cd_xlistview);
		Server.waitUntil("the ticket list", new Callable<Boolean>() {
			public Boolean call() {
				return lv.getCount() >= rows + 2;
			}
		});
	}

	/** Taps the row whose ticket has this name (the list has a header row) and opens what it starts. */
	static Activity tapRow(Activity list, String name, Class<? extends Activity> expected) throws Exception {
		// Positions 1 to count-2 are the ticket rows between the header and the footer.
		// getItemAtPosition returns the ScenicTicket bean behind each row. If no name matches, the
		// AssertionError names the ticket.
		waitRows(list, 1);
		ListView lv = (ListView) list.findViewById(R.id.cd_xlistview);
		for (int i = 1; i < lv.getCount() - 1; i++) {
			if (name.equals(((com.zendetro.cd.bean.ScenicTicket) lv.getItemAtPosition(i)).getTicketname())) {
				lv.performItemClick(null, i, i);
				return open(list, expected);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Types a visitor's fields the way a user does (each field focused first). */
	static void fill(Activity order, int row, String name, String card, String phone) {
		ListView users = (ListView) order.findViewById(R.id.order_userinfo_nslv);
		// The visitor list has no child views until it is measured and laid out. The tall layout
		// makes every row a child, so getChildAt(row) matches the visitor index.
		users.measure(0, 0);
		users.layout(0, 0, 1000, 5000);
		android.view.View item = users.getChildAt(row);
		type((EditText) item.findViewById(R.id.et_orderscenic_name), name);
		type((EditText) item.findViewById(R.id.et_orderscenic_number), card);
		if (phone != null) {
			type((EditText) item.findViewById(R.id.et_orderscenic_phone), phone);
		}
	}

	/**
	 * The field is focused before setText and loses focus after it, as when a user types into it
	 * and then leaves.
	 */
	private static void type(EditText field, String text) {
		field.requestFocus();
		field.setText(text);
		field.clearFocus();
	}

	/** 支付 → confirm dialog → the server signs → the Alipay stand-in answers → the toast. */
	static void submit(Activity order, final String toast) throws Exception {
		// Pressing pay only opens the confirm dialog, and the request starts on its sure button.
		// The wait then compares the latest toast with the expected text.
		order.findViewById(R.id.tv_order_go).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		Server.waitUntil(toast, new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}

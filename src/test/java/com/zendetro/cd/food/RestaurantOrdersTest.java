/*
 * Robolectric tests for a logged-in user's restaurant orders. open goes from ReserveOrderActivity
 * into the order list and taps the row whose order code matches, and the tests then act on the
 * detail. An unpaid order is cancelled, a payment fails and leaves the order unpaid, a paid order
 * asks for a refund, and a finished order is rated; each step waits for the server's toast.
 * Separate tests check the adapter's text for two statuses and the login redirect.
 */
package com.zendetro.cd.food;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.Session;
import com.zendetro.cd.adapter.RestaurantOrderAdapter;
import com.zendetro.cd.bean.RestaurantOrderBean;
import com.zendetro.cd.ui.cd.RestaurantCommentActivity;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.ui.my.ReserveOrderActivity;
import com.zendetro.cd.ui.my.order.RestauantOrderDetailActivity;
import com.zendetro.cd.ui.my.order.RestaurantOrderActivity;

/** My restaurant orders and one order's pay / cancel / refund / rate. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantOrdersTest {

	/**
	 * Tab 0 of the pager is the current-orders list.
	 */
	static AdapterView<?> currentList(RestaurantOrderActivity orders) {
		FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) orders.findViewById(R.id.vPager)).getAdapter();
		return (AdapterView<?>) pages.getItem(0).getView().findViewById(R.id.cd_xlistview);
	}

	/** Opens my restaurant orders from 预订 → 订座 and taps the order with this code. */
	private static RestauantOrderDetailActivity open(String orderCode) throws Exception {
		ReserveOrderActivity reserve = Robolectric.buildActivity(ReserveOrderActivity.class).setup().get();
		// The my_dd entry opens the restaurant orders.
		reserve.findViewById(R.id.my_dd).performClick();
		RestaurantOrderActivity orders = Screens.next(reserve, RestaurantOrderActivity.class);
		AdapterView<?> list = currentList(orders);
		Screens.waitRows(list, 1);
		// Rows are matched by the order code in the adapter's data, not by position. Data index i
		// is clicked at i + 1 because the list's header takes position 0.
		for (int i = 0; i < Screens.rows(list); i++) {
			if (orderCode.equals(((RestaurantOrderBean) Screens.data(list).getItem(i)).getOrderCode())) {
				list.performItemClick(null, i + 1, 0);
				return Screens.next(orders, RestauantOrderDetailActivity.class);
			}
		}
		// Fails the test when no loaded row has the code.
		throw new AssertionError("no order " + orderCode);
	}

	private static String state(RestauantOrderDetailActivity detail) {
		return ((TextView) detail.findViewById(R.id.item_restaurant_state)).getText().toString();
	}

	@Test
	public void cancelAnUnpaidOrder() throws Exception {
		Session.login();
		RestauantOrderDetailActivity detail = open("TB0000000001");
		assertEquals("待支付", state(detail));
		assertEquals("取消订单", ((TextView) detail.findViewById(R.id.tv_order_cancleall)).getText().toString());
		detail.findViewById(R.id.tv_order_cancleall).performClick();
		// The cancel asks for confirmation, and the test confirms through the sure button of the
		// latest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		Server.waitToast("取消成功！");
		assertEquals("已取消", state(detail));
	}

	@Test
	public void payStaysUnpaidRefundAndRate() throws Exception {
		Session.login();
		RestauantOrderDetailActivity pay = open("TB0000000002");
		assertEquals("支付", ((TextView) pay.findViewById(R.id.tv_order_pay)).getText().toString());
		pay.findViewById(R.id.tv_order_pay).performClick();
		Server.waitToast("支付失败");
		// Opening the order again loads it afresh and shows it still unpaid after the failed
		// payment.
		assertEquals("待支付", state(open("TB0000000002")));

		RestauantOrderDetailActivity paid = open("TB0000000003");
		assertEquals("已支付", state(paid));
		paid.findViewById(R.id.tv_order_cancleall).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		// On a paid order the same button asks for a refund instead of a cancel.
		Server.waitToast("退款申请提交成功！");

		RestauantOrderDetailActivity done = open("TB0000000004");
		assertEquals("已完结", state(done));
		done.findViewById(R.id.tv_post_comment).performClick();
		// An empty rating is refused locally with a toast.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) done.findViewById(R.id.et_order_comment)).setText("海肠捞饭还会再来");
		done.findViewById(R.id.tv_post_comment).performClick();
		Server.waitToast("评论成功");
		// The rating appears under ticket "1"'s comments, first of two rows.
		RestaurantCommentActivity comments = Robolectric.buildActivity(RestaurantCommentActivity.class,
				new Intent().putExtra("ticketId", "1")).setup().get();
		AdapterView<?> list = (AdapterView<?>) comments.findViewById(R.id.cd_xlistview);
		Screens.waitRows(list, 2);
		assertEquals("海肠捞饭还会再来", Screens.text(list, 0, R.id.content));
	}

	@Test
	public void orderRowsTellRejectedFromSeated() {
		// The adapter is tested alone, with no screen around it.
		RestaurantOrderAdapter adapter = new RestaurantOrderAdapter(RuntimeEnvironment.getApplication(), R.layout.item_order_restaurant);
		String pic = ",\"imgeList\":[{\"url\":\"a.png\"}]}";
		// Two orders with status "5" and "6", each holding one image, are parsed into the
		// adapter's data.
		adapter.setmDatas(new Gson().<List<RestaurantOrderBean>>fromJson("[{\"status\":\"5\"" + pic + ",{\"status\":\"6\"" + pic + "]",
				new TypeToken<List<RestaurantOrderBean>>() {}.getType()));
		// Status "5" shows as rejected and status "6" as seated; each view is built with no
		// convert view and no parent.
		assertEquals("已打回", ((TextView) adapter.getView(0, null, null).findViewById(R.id.item_restaurant_state)).getText().toString());
		assertEquals("已入座", ((TextView) adapter.getView(1, null, null).findViewById(R.id.item_restaurant_state)).getText().toString());
	}

	@Test
	public void ordersNeedLogin() throws Exception {
		RestaurantOrderActivity orders = Robolectric.buildActivity(RestaurantOrderActivity.class).setup().get();
		// Without login the orders screen shows a toast and starts the login screen.
		assertEquals("登录后才可以查看订单", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
	}
}

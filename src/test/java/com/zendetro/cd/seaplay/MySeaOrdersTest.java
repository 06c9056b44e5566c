/*
 * Exercises the sea-play order screens against five seeded orders, each in a state that allows
 * different actions: cancelling an unpaid order, refunding a paid one, commenting on an exchanged
 * one, and a refund refused because a coupon was used. The detail helper opens an order from the
 * list in the pager and waits until the order's number shows; history reads the list held by the
 * screen's fragment. After each change the test reopens the order screen to check that the new
 * state also reached the history list.
 */
package com.zendetro.cd.seaplay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zendetro.cd.R;
import com.zendetro.cd.Screens;
import com.zendetro.cd.Server;
import com.zendetro.cd.Session;
import com.zendetro.cd.ui.cd.SeaPlayCommentActivity;
import com.zendetro.cd.ui.cd.SeaPlayOrderActivity;
import com.zendetro.cd.ui.my.ReserveOrderActivity;
import com.zendetro.cd.ui.my.order.SeaPlayOrderDetailActivity;

/** My sea-play orders (current and history tabs) and what an order's state lets the user do (seeded orders). */
@RunWith(RobolectricTestRunner.class)
public class MySeaOrdersTest {

	@Test
	public void reserveOrdersListsSeaOrdersThenPayAndCancelUnpaid() throws Exception {
		Session.login();
		ReserveOrderActivity reserve = Robolectric.buildActivity(ReserveOrderActivity.class).setup().get();
		reserve.findViewById(R.id.my_seaplay_order).performClick();
		SeaPlayOrderActivity orders = Screens.next(reserve, SeaPlayOrderActivity.class);
		// Cancelled order 5 is already in history before any change.
		View old = Sea.orderRow(history(orders), "HS0000000005");
		assertEquals("已取消", Screens.text(old, R.id.item_restaurant_state));

		SeaPlayOrderDetailActivity detail = detail(orders, "HS0000000001");
		assertEquals("未支付", Screens.text(detail, R.id.item_restaurant_state));
		assertEquals("环岛游船", Screens.text(detail, R.id.item_restaurant_name));
		assertEquals("上午", Screens.text(detail, R.id.item_order_type));
		assertEquals("2030-05-01", Screens.text(detail, R.id.item_order_restaurant_time));
		assertEquals("支付", Screens.text(detail, R.id.tv_order_pay));
		detail.findViewById(R.id.tv_order_pay).performClick();
		Server.waitToast("支付失败");
		assertEquals("取消订单", Screens.text(detail, R.id.tv_order_cancleall));
		detail.findViewById(R.id.tv_order_cancleall).performClick();
		// Cancel goes through a confirm dialog, and pressing its sure button sends the
		// cancellation.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		Server.waitToast("取消成功！");
		assertEquals("已取消", Screens.text(detail, R.id.item_restaurant_state));
		// Once the order is cancelled, the pay and cancel bar is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_order_canclepay).getVisibility());
		// orderRow waits until the order shows in a freshly opened history list, which serves as
		// the assertion here.
		Sea.orderRow(history(open()), "HS0000000001");
	}

	@Test
	public void refundOnlyWithUnusedCouponsAndAReason() throws Exception {
		SeaPlayOrderDetailActivity used = detail(open(), "HS0000000004");
		used.findViewById(R.id.tv_order_cancleall).performClick();
		// Order 4 has a used coupon, so the refund tap is answered with a toast.
		assertEquals("存在已使用的优惠券，不能退款", ShadowToast.getTextOfLatestToast());

		SeaPlayOrderDetailActivity paid = detail(open(), "HS0000000002");
		assertEquals("退款", Screens.text(paid, R.id.tv_order_cancleall));
		assertEquals(1, ((ListView) paid.findViewById(R.id.qr_nslv)).getAdapter().getCount());
		paid.findViewById(R.id.tv_order_cancleall).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Confirming with an empty reason is refused with a toast; the same dialog then takes the
		// typed reason.
		dialog.findViewById(R.id.dialog_sure).performClick();
		assertEquals("请输入退款原因!", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.et_reason_content)).setText("行程有变");
		dialog.findViewById(R.id.dialog_sure).performClick();
		Server.waitToast("退款申请提交成功！");
		assertEquals("已退款", Screens.text(paid, R.id.item_restaurant_state));
		assertEquals("已退款", Screens.text(Sea.orderRow(history(open()), "HS0000000002"), R.id.item_restaurant_state));
	}

	@Test
	public void exchangedOrderTakesOneCommentShownWithTheTrip() throws Exception {
		SeaPlayOrderDetailActivity detail = detail(open(), "HS0000000003");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_comment_content).getVisibility());
		detail.findViewById(R.id.tv_post_comment).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.et_order_comment)).setText("船长很热情。");
		detail.findViewById(R.id.tv_post_comment).performClick();
		Server.waitToast("评论成功");
		// The detail and the history row use different labels for the commented state, 已评价 and
		// 已评论.
		assertEquals("已评价", Screens.text(detail, R.id.item_restaurant_state));
		assertEquals("已评论", Screens.text(Sea.orderRow(history(open()), "HS0000000003"), R.id.item_restaurant_state));

		// The comment list for trip 602 shows the new comment first, so the test expects order 3
		// to belong to that trip.
		SeaPlayCommentActivity comments = Robolectric.buildActivity(SeaPlayCommentActivity.class,
				new android.content.Intent().putExtra("seaPlayId", "602")).setup().get();
		ListView lv = Screens.loaded(comments, R.id.cd_xlistview);
		assertEquals("船长很热情。", Screens.rowText(lv, 0, R.id.content));
	}

	private static SeaPlayOrderActivity open() throws Exception {
		Session.login();
		return Robolectric.buildActivity(SeaPlayOrderActivity.class).setup().get();
	}

	private static ListView history(SeaPlayOrderActivity orders) {
		ShadowLooper.idleMainLooper();
		// Idles the looper so that pending fragment work has run before the fragment's list is
		// read.
		return orders.getFragment().xListView;
	}

	private static SeaPlayOrderDetailActivity detail(SeaPlayOrderActivity orders, String orderno) throws Exception {
		ShadowLooper.idleMainLooper();
		// findViewById returns the first cd_xlistview under the pager, which these tests treat as
		// the current-orders tab.
		ListView lv = (ListView) orders.findViewById(R.id.vPager).findViewById(R.id.cd_xlistview);
		Sea.tap(lv, Sea.orderRow(lv, orderno));
		SeaPlayOrderDetailActivity detail = Screens.next(orders, SeaPlayOrderDetailActivity.class);
		// Waits for the order number to show, since the detail fills in after it opens.
		Screens.waitForText(detail, R.id.tv_detail_orderid, orderno);
		return detail;
	}
}

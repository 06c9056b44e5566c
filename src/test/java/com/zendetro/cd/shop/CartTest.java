/*
 * Tests the shopping cart through its nested lists: the cart shows one row per store, and each
 * store row holds its own list of product lines. line walks every store row to find a product by
 * name, and waitLine polls until that line appears. The tests cover adding from the product page,
 * the typed quantity, totals when lines are ticked, the one-store checkout rule, deleting by long
 * press, reloading after login, and checking out to an unpaid order.
 */
package com.zendetro.cd.shop;

import static com.zendetro.cd.shop.Shop.find;
import static com.zendetro.cd.shop.Shop.rows;
import static com.zendetro.cd.shop.Shop.text;
import static com.zendetro.cd.shop.Shop.waitRow;
import static com.zendetro.cd.Screens.waitStarted;
import static com.zendetro.cd.Server.waitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.Session;
import com.zendetro.cd.ui.cd.ShoppingDetailActivity;
import com.zendetro.cd.ui.cd.shopmail.ShoppingCartActivity;
import com.zendetro.cd.ui.my.shopmall.ShopProductsOrderActivity;
import com.zendetro.cd.ui.my.shopmall.ShoppingCartOrderConfirmActivity;

/** Add to the cart, the cart with its totals, store rule and delete, checking out the cart. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	/** The cart line of a product: its store row, then the line inside that row's list. */
	static View line(ListView cart, String name) {
		// Returns null when no store row holds the name, which both waitLine and the deletion
		// check rely on.
		for (View store : rows(cart)) {
			ListView items = (ListView) store.findViewById(R.id.shoppingcart_list_nslv);
			int i = find(items, R.id.shoppingCart_list_name, name);
			if (i >= 0) {
				return rows(items).get(i);
			}
		}
		return null;
	}

	static void waitLine(final ListView cart, final String name) throws Exception {
		Server.waitUntil("the cart line " + name, new Callable<Boolean>() {
			public Boolean call() {
				return line(cart, name) != null;
			}
		});
	}

	@Test
	public void addedProductShowsInTheCart() throws Exception {
		Session.login();
		// Product 2 is added before its page opens, so the cart icon leads to a cart that should
		// already hold it.
		Shop.addToCart("2");
		ShoppingDetailActivity detail = Shop.product("2");
		detail.findViewById(R.id.right_shopping_car).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, next).setup().get();
		ListView list = (ListView) cart.findViewById(R.id.cd_shoppingcart_xlistview);
		waitLine(list, "紫菜礼盒");
		assertEquals("¥25.50", text(line(list, "紫菜礼盒"), R.id.shoppingCart_list_price));
	}

	@Test
	public void theQuantityTypedOnTheProductPageReachesTheCart() throws Exception {
		Session.login();
		ShoppingDetailActivity detail = Shop.product("1");
		((EditText) detail.findViewById(R.id.shooping_num)).setText("3");
		detail.findViewById(R.id.shopping_detail_cart).performClick();
		waitToast("加入购物车成功");
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		ListView list = (ListView) cart.findViewById(R.id.cd_shoppingcart_xlistview);
		waitLine(list, "长岛海参");
		assertEquals("3", text(line(list, "长岛海参"), R.id.shoppingcart_list_ticketnumber));
	}

	@Test
	public void cartTotalsSelectionKeepsToOneStoreAndLongPressDeletes() throws Exception {
		Session.login();
		Shop.addToCart("2");
		Shop.addToCart("4");
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		final ListView list = (ListView) cart.findViewById(R.id.cd_shoppingcart_xlistview);
		waitLine(list, "海米");
		View laver = line(list, "紫菜礼盒");
		// The count is read from the line rather than fixed, and totals are checked as count ×
		// 25.5; for example, n = 2 must show "51.0".
		int n = Integer.parseInt(text(laver, R.id.shoppingcart_list_ticketnumber));
		((CheckBox) laver.findViewById(R.id.shoppingCart_list_cb)).setChecked(true);
		View page = cart.findViewById(android.R.id.content);
		assertEquals(String.valueOf(n * 25.5), text(page, R.id.shopProducts_allprice));
		assertEquals(String.valueOf(n), text(page, R.id.tv_shop_numbers));
		// Add on a ticked line updates the total at once, to (n + 1) × 25.5.
		laver.findViewById(R.id.shoppingcart_list_add).performClick();
		assertEquals(String.valueOf((n + 1) * 25.5), text(page, R.id.shopProducts_allprice));

		((CheckBox) line(list, "海米").findViewById(R.id.shoppingCart_list_cb)).setChecked(true);
		// With lines from two stores ticked, checkout is refused with a toast.
		cart.findViewById(R.id.ll_shopProducts_order).performClick();
		waitToast("每次只能结算同一家店的商品");

		for (View store : rows(list)) {
			ListView items = (ListView) store.findViewById(R.id.shoppingcart_list_nslv);
			int i = find(items, R.id.shoppingCart_list_name, "海米");
			if (i >= 0) {
				// Calls the long-click listener directly with a null view, at the line's position
				// inside its store's list.
				items.getOnItemLongClickListener().onItemLongClick(items, null, i, i);
			}
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		waitToast("删除成功");
		// Waits for the reload to drop that line while the other line remains, so only one line
		// was deleted.
		Server.waitUntil("the line gone", new Callable<Boolean>() {
			public Boolean call() {
				return line(list, "海米") == null && line(list, "紫菜礼盒") != null;
			}
		});
	}

	@Test
	public void cartReadsTheUserAfterALoginMadeFromIt() throws Exception {
		Session.login();
		Shop.addToCart("5");
		// After logout the cart loads empty, and checkout asks the user to log in.
		Shop.logout(RuntimeEnvironment.getApplication());
		ActivityController<ShoppingCartActivity> controller = Robolectric.buildActivity(ShoppingCartActivity.class).setup();
		ShoppingCartActivity cart = controller.get();
		ListView list = (ListView) cart.findViewById(R.id.cd_shoppingcart_xlistview);
		waitToast("购物车暂无数据！");
		cart.findViewById(R.id.ll_shopProducts_order).performClick();
		waitToast("请先登录");
		Session.login();
		// Pausing and resuming makes the same screen load again as the logged-in user, which
		// brings product 5 back.
		controller.pause().resume();
		waitLine(list, "虾皮");
	}

	@Test
	public void checkingOutTheCartStoresAnUnpaidOrder() throws Exception {
		Session.login();
		Shop.addAddress("王五", "山东省烟台市长岛县", "南城路3号");
		Shop.addToCart("3");
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		ListView list = (ListView) cart.findViewById(R.id.cd_shoppingcart_xlistview);
		waitLine(list, "鲍鱼干");
		((CheckBox) line(list, "鲍鱼干").findViewById(R.id.shoppingCart_list_cb)).setChecked(true);
		cart.findViewById(R.id.ll_shopProducts_order).performClick();
		Intent next = shadowOf(cart).getNextStartedActivity();
		ShoppingCartOrderConfirmActivity confirm = Robolectric.buildActivity(ShoppingCartOrderConfirmActivity.class, next).setup().get();
		final View page = confirm.findViewById(android.R.id.content);
		// Freight for this order is 10.00, unlike the 8.00 in the single-product buy.
		Shop.waitText(page, R.id.freight_moneny, "10.00");
		Shop.waitText(page, R.id.addresscart_tv, "山东省烟台市长岛县南城路3号");
		// Drops the leading currency sign to keep only the number; for example, "￥45.5" gives
		// "45.5", which the order list must then show as "¥45.50".
		String total = text(page, R.id.totalcartorder_moneny).substring(1);
		confirm.findViewById(R.id.llcartorder_alipay).performClick();
		confirm.findViewById(R.id.btncart_order_pay).performClick();
		waitToast("支付失败");
		assertEquals(ShopProductsOrderActivity.class.getName(), waitStarted(confirm).getComponent().getClassName());

		ShopProductsOrderActivity orders = Robolectric.buildActivity(ShopProductsOrderActivity.class).setup().get();
		ListView rows = (ListView) orders.findViewById(R.id.cd_xlistview);
		waitRow(rows, R.id.order_allprices, String.format("¥%.2f", Double.parseDouble(total)));
		View row = rows(rows).get(0);
		assertEquals(String.format("¥%.2f", Double.parseDouble(total)), text(row, R.id.order_allprices));
		assertEquals("待支付", text(row, R.id.bt_order_status));
	}
}

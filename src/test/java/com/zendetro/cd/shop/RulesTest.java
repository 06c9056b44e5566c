/*
 * Covers the refusals the shop screens make: logged-out cart actions, server failures, a price
 * that no longer matches, an emptied quantity field and empty choices. buy builds the
 * order-confirm intent with a caller-chosen product id and price, so a test can send an unknown id
 * or a price the server rejects.
 */
package com.zendetro.cd.shop;

import static com.zendetro.cd.shop.Shop.waitText;
import static com.zendetro.cd.Server.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zendetro.cd.R;
import com.zendetro.cd.Session;
import com.zendetro.cd.ui.cd.ShoppingDetailActivity;
import com.zendetro.cd.ui.cd.ShoppingOrderConfirmActivity;
import com.zendetro.cd.ui.cd.shopmail.ShoppingCartActivity;
import com.zendetro.cd.ui.cd.shopmail.ShoppingStoreActivity;
import com.zendetro.cd.ui.my.LoginActivity;

/** The rules and error paths the shop jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * The price travels as a string and the quantity is fixed at 1.
	 */
	static Intent buy(String id, String price) {
		return new Intent().putExtra("name", "紫菜礼盒").putExtra("price", price).putExtra("specialtyid", id).putExtra("num", 1);
	}

	/**
	 * No login is done here, so both cart entries take the logged-out path.
	 */
	@Test
	public void loggedOutCartActionsGoToLogin() throws Exception {
		ShoppingDetailActivity detail = Shop.product("2");
		// The top cart icon goes straight to login with no toast.
		detail.findViewById(R.id.right_shopping_car).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// The add-to-cart button first shows 请先登录, then starts login and finishes the product
		// page.
		detail.findViewById(R.id.shopping_detail_cart).performClick();
		waitToast("请先登录");
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void serverRefusalsAreShown() throws Exception {
		// Unknown product id 999: the detail request fails with a toast.
		Robolectric.buildActivity(ShoppingDetailActivity.class, new Intent().putExtra("id", "999")).setup();
		waitToast("请求失败!");

		ShoppingOrderConfirmActivity unknown = Robolectric.buildActivity(ShoppingOrderConfirmActivity.class, buy("999", "10")).setup().get();
		// With an unknown id the freight field shows 计算运费失败 instead of an amount.
		waitText(unknown.findViewById(android.R.id.content), R.id.freight_moneny, "计算运费失败");

		Session.login();
		// An address is saved first, so the confirm screen can fill address_tv.
		Shop.addAddress("周八", "山东省烟台市长岛县", "西城路8号");
		ShoppingOrderConfirmActivity stale = Robolectric.buildActivity(ShoppingOrderConfirmActivity.class, buy("2", "20")).setup().get();
		View page = stale.findViewById(android.R.id.content);
		waitText(page, R.id.freight_moneny, "8.00");
		waitText(page, R.id.address_tv, "山东省烟台市长岛县西城路8号");
		// checkbox1 is ticked before paying. The price "20" sent for product 2 is answered with
		// 价格已变.
		stale.findViewById(R.id.checkbox1).performClick();
		stale.findViewById(R.id.btn_order_pay).performClick();
		waitToast("价格已变");
	}

	/**
	 * Trace: plus raises the count to 2, the field is cleared, and buy still sends num 2, so an
	 * empty field falls back to the buttons' count.
	 */
	@Test
	public void anEmptyQuantityBuysTheCountOfTheButtons() throws Exception {
		ShoppingDetailActivity detail = Shop.product("2");
		detail.findViewById(R.id.btn_add).performClick();
		((EditText) detail.findViewById(R.id.shooping_num)).setText("");
		detail.findViewById(R.id.shopping_detail_buy).performClick();
		assertEquals(2, shadowOf(detail).getNextStartedActivity().getIntExtra("num", 0));
	}

	@Test
	public void emptyChoicesAreRefused() throws Exception {
		ShoppingStoreActivity store = Robolectric.buildActivity(ShoppingStoreActivity.class,
				new Intent().putExtra("id", "2").putExtra("title", "渔村干货铺")).setup().get();
		((EditText) store.findViewById(R.id.search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitToast("搜索内容不能为空!");

		Session.login();
		Shop.addToCart("4");
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		// Waits until the cart lists 海米. No line is selected, so settling is refused with
		// 请选择要结算的商品.
		CartTest.waitLine((ListView) cart.findViewById(R.id.cd_shoppingcart_xlistview), "海米");
		cart.findViewById(R.id.ll_shopProducts_order).performClick();
		waitToast("请选择要结算的商品");
	}
}

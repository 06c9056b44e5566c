/*
 * Tests buying a product directly, without the cart. The confirm helper opens the product, taps
 * add a given number of times, taps buy, and builds the confirm screen from the started intent.
 * One test pays for a larger quantity and checks freight, discount, address and the unpaid order.
 * Another checks the quantity carried over from the product page, and a third picks another
 * address through the chooser and hands the result back to the confirm screen.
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
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zendetro.cd.R;
import com.zendetro.cd.Session;
import com.zendetro.cd.ui.cd.ShoppingChooseAddressActivity;
import com.zendetro.cd.ui.cd.ShoppingDetailActivity;
import com.zendetro.cd.ui.cd.ShoppingOrderConfirmActivity;
import com.zendetro.cd.ui.my.MyAddressActivity;
import com.zendetro.cd.ui.my.shopmall.ShopProductsOrderActivity;

/** Buy now, with freight and discounts for the chosen quantity, the default or a chosen address, and the unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

	/**
	 * more counts the extra taps on add, so the quantity that reaches the confirm screen is more
	 * plus one.
	 */
	static ShoppingOrderConfirmActivity confirm(String productId, int more) throws Exception {
		ShoppingDetailActivity detail = Shop.product(productId);
		for (int i = 0; i < more; i++) {
			detail.findViewById(R.id.btn_add).performClick();
		}
		detail.findViewById(R.id.shopping_detail_buy).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		return Robolectric.buildActivity(ShoppingOrderConfirmActivity.class, next).setup().get();
	}

	@Test
	public void buyNowPaysForTheChosenQuantityAndTheOrderStaysUnpaid() throws Exception {
		Session.login();
		Shop.addAddress("赵六", "山东省烟台市长岛县", "北城路6号");
		ShoppingOrderConfirmActivity confirm = confirm("2", 0);
		View page = confirm.findViewById(android.R.id.content);
		assertEquals("紫菜礼盒", text(page, R.id.tv_shopping_name));
		// For one unit of product 2 at 25.5, the final sum is 25.5 plus the 8.00 freight, which
		// gives 33.5.
		waitText(page, R.id.total_moneny_last, "￥33.5");
		assertEquals("8.00", text(page, R.id.freight_moneny));
		waitText(page, R.id.address_tv, "山东省烟台市长岛县北城路6号");

		for (int i = 0; i < 3; i++) {
			confirm.findViewById(R.id.btn_add).performClick();
		}
		// Three taps bring the quantity to 4, so the goods come to 4 × 25.5 = 102.0; the final sum
		// drops to 100.0, below goods plus freight, with one discount row listed.
		assertEquals("￥102.0", text(page, R.id.total_moneny));
		waitText(page, R.id.total_moneny_last, "￥100.0");
		assertEquals(1, ((ListView) confirm.findViewById(R.id.youhui_nslv)).getAdapter().getCount());
		confirm.findViewById(R.id.ll_alipay).performClick();
		confirm.findViewById(R.id.btn_order_pay).performClick();
		// Even after the failed payment, the confirm screen starts the product-order list.
		waitToast("支付失败");
		assertEquals(ShopProductsOrderActivity.class.getName(), waitStarted(confirm).getComponent().getClassName());

		ShopProductsOrderActivity orders = Robolectric.buildActivity(ShopProductsOrderActivity.class).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.cd_xlistview);
		// The order list prints two decimals and a different currency sign from the confirm
		// screen's ￥.
		waitRow(list, R.id.order_allprices, "¥100.00");
		View row = rows(list).get(0);
		assertEquals("¥100.00", text(row, R.id.order_allprices));
		assertEquals("待支付", text(row, R.id.bt_order_status));
		assertEquals("赵六", text(row, R.id.order_name));
	}

	@Test
	public void theQuantityChosenOnTheProductPageIsShown() throws Exception {
		Session.login();
		View page = confirm("2", 2).findViewById(android.R.id.content);
		assertEquals("3", text(page, R.id.shooping_num));
		// Two extra taps give 3 units: 3 × 25.5 = 76.5.
		assertEquals("￥76.5", text(page, R.id.total_moneny));
	}

	@Test
	public void anAddressChosenOnTheWayIsUsed() throws Exception {
		Session.login();
		Shop.addAddress("孙七", "山东省烟台市长岛县", "东港路7号");
		ShoppingOrderConfirmActivity confirm = confirm("1", 0);
		confirm.findViewById(R.id.ll_choose_address).performClick();
		Intent next = shadowOf(confirm).getNextStartedActivityForResult().intent;
		ShoppingChooseAddressActivity choose = Robolectric.buildActivity(ShoppingChooseAddressActivity.class, next).setup().get();
		ListView list = (ListView) choose.findViewById(R.id.cd_xlistview);
		waitRow(list, R.id.item_address_myname, "孙七");
		assertEquals("【默认地址】山东省烟台市长岛县东港路7号",
				text(rows(list).get(find(list, R.id.item_address_myname, "孙七")), R.id.item_address_detail));
		choose.findViewById(R.id.head_right).performClick();
		assertEquals(MyAddressActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());

		// Adds 1 to the index from find to get the list position that is clicked.
		list.performItemClick(null, 1 + find(list, R.id.item_address_myname, "孙七"), 0);
		// Picking an address sets result code 1; the test hands that result back to confirm with
		// the intent it was started for.
		assertEquals(1, shadowOf(choose).getResultCode());
		Intent picked = shadowOf(choose).getResultIntent();
		shadowOf(confirm).receiveResult(next, 1, picked);
		assertEquals("山东省烟台市长岛县东港路7号", text(confirm.findViewById(android.R.id.content), R.id.address_tv));
	}
}

/*
 * Drives the mall screens under Robolectric, where a started activity is only recorded. Each step
 * taps a view, takes the recorded Intent with getNextStartedActivity and builds the next activity
 * from it, so extras such as title and id carry across. Lists fill from the server, so each test
 * polls with waitRow or Server.waitUntil before reading rows. find and rows count data rows only,
 * while performItemClick takes list positions that include the header row, hence the "1 +" and the
 * fixed position 1. Product id 1 reads 长岛海参 and id 4 reads 海米, which links the ids checked in one
 * test to the names in another.
 */
package com.zendetro.cd.shop;

import static com.zendetro.cd.shop.Shop.find;
import static com.zendetro.cd.shop.Shop.rows;
import static com.zendetro.cd.shop.Shop.text;
import static com.zendetro.cd.shop.Shop.waitRow;
import static com.zendetro.cd.Screens.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.ui.cd.ShoppingCommentListActivity;
import com.zendetro.cd.ui.cd.ShoppingDetailActivity;
import com.zendetro.cd.ui.cd.ShoppingListActivity;
import com.zendetro.cd.ui.cd.shopmail.ShoppingMailActivity;
import com.zendetro.cd.ui.cd.shopmail.ShoppingStoreActivity;
import com.zendetro.cd.ui.home.MainActivity;
import com.zendetro.cd.ui.raiders.AllShoppingActivity;
import com.zendetro.cd.ui.raiders.PlaceDetailActivity;
import com.zendetro.cd.ui.raiders.ShopFoodDetailActivity;

/** The mall, its stores and product lists, a product with its comments, specialities and shopping places. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	/**
	 * Follows the home tile into the mall, then into one store, then re-sorts and searches that
	 * store and opens a product.
	 */
	@Test
	public void homeTileOpensMallThenStoreSortedAndSearchedThenProduct() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Polls until the tile label reads 购物 before clicking it.
		Shop.waitText(main.findViewById(android.R.id.content), R.id.cd_hd_tv, "购物");
		main.findViewById(R.id.cd_hd).performClick();
		// getNextStartedActivity removes the intent it returns, so a later call sees only starts
		// made after this one.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ShoppingMailActivity.class.getName(), next.getComponent().getClassName());

		ShoppingMailActivity mall = Robolectric.buildActivity(ShoppingMailActivity.class, next).setup().get();
		final ListView stores = (ListView) mall.findViewById(R.id.shopping_lv);
		// Waiting for one known store proves the list has loaded, so the synchronous find and rows
		// calls below read filled rows. If 海岛特产店 were missing, find would return -1 and get(-1)
		// would throw.
		waitRow(stores, R.id.shopping_store_name, "渔村干货铺");
		View store = rows(stores).get(find(stores, R.id.shopping_store_name, "海岛特产店"));
		assertEquals("￥88.00", text(store, R.id.shopping_store_price1));
		assertEquals("￥120.00", text(store, R.id.shopping_store_price3));
		// The mall's pager adapter holds exactly two pages.
		assertEquals(2, ((ViewPager) mall.findViewById(R.id.vp)).getAdapter().getCount());
		// The store's own shopping_store_int view opens it, and the store title travels in the
		// "title" extra.
		store.findViewById(R.id.shopping_store_int).performClick();
		next = shadowOf(mall).getNextStartedActivity();
		assertEquals("海岛特产店", next.getStringExtra("title"));

		ShoppingStoreActivity shop = Robolectric.buildActivity(ShoppingStoreActivity.class, next).setup().get();
		final ListView list = (ListView) shop.findViewById(R.id.cd_xlistview);
		waitRow(list, R.id.item_product_name, "鲍鱼干");
		// The price sort re-fetches the list, so the test polls until 紫菜礼盒 has moved to data index
		// 0.
		shop.findViewById(R.id.price_rb).performClick();
		Server.waitUntil("cheapest first", new Callable<Boolean>() {
			public Boolean call() {
				return find(list, R.id.item_product_name, "紫菜礼盒") == 0;
			}
		});
		EditText search = (EditText) shop.findViewById(R.id.search_et);
		search.setText("海参");
		// Sends the search action that the keyboard's search key would send; setText alone does
		// not start a search.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Server.waitUntil("the search result", new Callable<Boolean>() {
			public Boolean call() {
				// The search must leave exactly one data row, and that row must be 长岛海参.
				return rows(list).size() == 1 && find(list, R.id.item_product_name, "长岛海参") == 0;
			}
		});
		// Position 1 is the first data row, after the header, which is the only row left by the
		// search.
		list.performItemClick(null, 1, 0);
		next = shadowOf(shop).getNextStartedActivity();
		assertEquals(ShoppingDetailActivity.class.getName(), next.getComponent().getClassName());
		// The product is opened by its "id" extra; id 1 is the 长岛海参 product read in
		// productShows....
		assertEquals("1", next.getStringExtra("id"));
	}

	/**
	 * The mall's two icons open the same list activity with different contents, told apart here by
	 * which products each one lists.
	 */
	@Test
	public void specialsAndPicksListTheirProducts() throws Exception {
		ShoppingMailActivity mall = Robolectric.buildActivity(ShoppingMailActivity.class).setup().get();
		mall.findViewById(R.id.iv_shopping_tejia).performClick();
		ShoppingListActivity specials = Robolectric.buildActivity(ShoppingListActivity.class,
				shadowOf(mall).getNextStartedActivity()).setup().get();
		// The screen title comes from the intent the icon sent, not from the list data.
		assertEquals("每日特价", text(specials.findViewById(android.R.id.content), R.id.head_title));
		ListView list = (ListView) specials.findViewById(R.id.cd_xlistview);
		waitRow(list, R.id.item_shopping_name, "海米");
		// The price of 紫菜礼盒 is read from its own row, located by name rather than by position.
		assertEquals("￥25.50", text(rows(list).get(find(list, R.id.item_shopping_name, "紫菜礼盒")), R.id.item_shopping_price));
		// 长岛海参 must be absent from the specials (find returns -1).
		assertEquals(-1, find(list, R.id.item_shopping_name, "长岛海参"));
		// Adding 1 turns the data index from find into a list position past the header. The
		// specials row 海米 opens id 4.
		list.performItemClick(null, 1 + find(list, R.id.item_shopping_name, "海米"), 0);
		assertEquals("4", shadowOf(specials).getNextStartedActivity().getStringExtra("id"));

		// The same mall activity starts the second list; the first intent has already been taken
		// from the queue.
		mall.findViewById(R.id.iv_shopping_tuijian).performClick();
		ShoppingListActivity picks = Robolectric.buildActivity(ShoppingListActivity.class,
				shadowOf(mall).getNextStartedActivity()).setup().get();
		list = (ListView) picks.findViewById(R.id.cd_xlistview);
		waitRow(list, R.id.item_shopping_name, "鲍鱼干");
		// The picks list includes 长岛海参 and leaves out 海米, the opposite of the specials list.
		assertTrue(find(list, R.id.item_shopping_name, "长岛海参") >= 0);
		assertEquals(-1, find(list, R.id.item_shopping_name, "海米"));
	}

	/**
	 * Checks the loaded product fields, the quantity floor of one, and the full comment list.
	 */
	@Test
	public void productShowsItsDataQuantityStaysAtLeastOneAndCommentsOpen() throws Exception {
		// Shop.product returns only once the detail container is visible, so the fields below are
		// filled.
		ShoppingDetailActivity detail = Shop.product("1");
		View page = detail.findViewById(android.R.id.content);
		assertEquals("长岛海参", text(page, R.id.shopping_detail_name));
		// The old price shows no decimals (￥88), unlike the ￥88.00 form used on the mall's store
		// rows.
		assertEquals("￥88", text(page, R.id.shopping_detail_olderprice));
		assertEquals("销量：35", text(page, R.id.shopping_detail_sellnum));
		assertEquals("库存：100", text(page, R.id.shopping_detail_num));
		assertEquals("快递： 10", text(page, R.id.shopping_sendprice));
		// The detail list holds exactly one entry for this product.
		assertEquals(1, ((ListView) detail.findViewById(R.id.shopping_detail_lv)).getAdapter().getCount());
		final ListView preview = (ListView) detail.findViewById(R.id.pl_lv);
		// The preview comments load separately from the product, so they get their own wait.
		waitRow(preview, R.id.content, "包装一般");

		Button sub = (Button) detail.findViewById(R.id.btn_sub);
		// At a quantity of 1 the minus button is disabled. Trace: plus gives 2, minus gives 1, and
		// the button is disabled again.
		assertFalse(sub.isEnabled());
		detail.findViewById(R.id.btn_add).performClick();
		assertEquals("2", text(page, R.id.shooping_num));
		sub.performClick();
		assertEquals("1", text(page, R.id.shooping_num));
		assertFalse(sub.isEnabled());

		// The full comment list receives the product id under "specialtyid", not "id".
		detail.findViewById(R.id.shopping_detail_pingjia).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals("1", next.getStringExtra("specialtyid"));
		ShoppingCommentListActivity all = Robolectric.buildActivity(ShoppingCommentListActivity.class, next).setup().get();
		ListView list = (ListView) all.findViewById(R.id.cd_xlistview);
		waitRow(list, R.id.content, "新鲜，个头大");
		// Checks the rating label and the account of the same comment row.
		View row = rows(list).get(find(list, R.id.content, "新鲜，个头大"));
		assertEquals("好评", text(row, R.id.pingjia));
		assertEquals("海边人家", text(row, R.id.account));
	}

	/**
	 * Follows a store's category popup to the specialities and shopping-places pager, then into
	 * one place and one speciality.
	 */
	@Test
	public void landmarkProductsOpenSpecialitiesAndShoppingPlaces() throws Exception {
		// Builds the store directly from its id and title extras instead of navigating to it from
		// the mall.
		ShoppingStoreActivity store = Robolectric.buildActivity(ShoppingStoreActivity.class,
				new Intent().putExtra("id", "1").putExtra("title", "海岛特产店")).setup().get();
		store.findViewById(R.id.classify_iv).performClick();
		// The popup is not part of the activity's views, so it is read from the application shadow
		// as the latest one shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.store_classifyi_item)).performItemClick(null, 1, 0);
		// The popup's first data position leads to AllShoppingActivity.
		Intent next = waitStarted(store);
		assertEquals(AllShoppingActivity.class.getName(), next.getComponent().getClassName());

		// The preferences are written before AllShoppingActivity is built, so they already exist
		// when its setup runs. The distance asserted below is read from that screen.
		store.getSharedPreferences("BAIDUXY", 0).edit().putString("baidux", "120.72").putString("baiduy", "37.93").commit();
		AllShoppingActivity all = Robolectric.buildActivity(AllShoppingActivity.class, next).setup().get();
		// Page 0 of the pager holds the specialities and page 1 holds the places. Each page has
		// its own cd_xlistview, so the list is looked up inside the page view.
		final ListView foods = (ListView) ((ViewPager) all.findViewById(R.id.vPager)).getChildAt(0).findViewById(R.id.cd_xlistview);
		final ListView places = (ListView) ((ViewPager) all.findViewById(R.id.vPager)).getChildAt(1).findViewById(R.id.cd_xlistview);
		waitRow(foods, R.id.title, "长岛海带");
		waitRow(places, R.id.title, "海滨商场");
		// The place row's distance reads "2.1 km".
		assertEquals("2.1 km", text(rows(places).get(find(places, R.id.title, "海滨商场")), R.id.distance));
		// Position 1 is the first place. The detail screen receives "types" equal to 1.
		places.performItemClick(null, 1, 0);
		next = shadowOf(all).getNextStartedActivity();
		assertEquals(PlaceDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("types", 0));

		// Here the row view built by rows is clicked itself, not through performItemClick, and the
		// start it records is read straight after.
		rows(foods).get(find(foods, R.id.title, "长岛海带")).performClick();
		next = shadowOf(all).getNextStartedActivity();
		ShopFoodDetailActivity food = Robolectric.buildActivity(ShopFoodDetailActivity.class, next).setup().get();
		// The food detail loads its name from the server, so the title is polled for.
		Shop.waitText(food.findViewById(android.R.id.content), R.id.head_title, "长岛海带");
		assertEquals("在哪买", text(food.findViewById(android.R.id.content), R.id.tv_where_eat));
		// The go-shopping link leads back to the mall activity.
		food.findViewById(R.id.tv_go_shopping).performClick();
		assertEquals(ShoppingMailActivity.class.getName(), shadowOf(food).getNextStartedActivity().getComponent().getClassName());
	}
}

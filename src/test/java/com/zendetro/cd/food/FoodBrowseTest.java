/*
 * Robolectric tests for browsing food. They start from the main screen's raiders tab, listing
 * restaurants with distances and dishes, then open one restaurant's detail and one dish's detail.
 * The restaurant helper builds FoodPlaceActivity from a Place whose id and restId are equal, and
 * the other food test classes reuse it. List item positions differ by list: the restaurant
 * XListView counts a header row, while the horizontal lists click rows at their own index.
 */
package com.zendetro.cd.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.bean.Food;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.ui.cd.AllFoodActivity;
import com.zendetro.cd.ui.cd.FoodDetailActivity;
import com.zendetro.cd.ui.cd.FoodPlaceActivity;
import com.zendetro.cd.ui.cd.PhotoShowActivity;
import com.zendetro.cd.ui.home.MainActivity;

import uk.co.senab.photoview.PhotoView;

/** Browse restaurants and dishes, a restaurant, a dish. */
@RunWith(RobolectricTestRunner.class)
public class FoodBrowseTest {

	/**
	 * id and restId get the same value; restaurant "1" shows the seafood house and restaurant "2"
	 * the farm restaurant.
	 */
	static FoodPlaceActivity restaurant(String restId) throws Exception {
		Place place = new Place();
		place.setId(restId);
		place.setRestId(restId);
		return Robolectric.buildActivity(FoodPlaceActivity.class,
				new Intent().putExtra("obj", place)).setup().get();
	}

	/**
	 * In these tests tab 0 of the pager lists restaurants and tab 1 lists dishes.
	 */
	private static AdapterView<?> tabList(AllFoodActivity food, int tab) {
		FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) food.findViewById(R.id.vPager)).getAdapter();
		return (AdapterView<?>) pages.getItem(tab).getView().findViewById(R.id.cd_xlistview);
	}

	@Test
	public void raidersFoodTileListsRestaurantsWithDistanceAndDishes() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The main looper is advanced by the first-fix delay, so a fix exists before the food
		// screen measures distances.
		ShadowLooper.idleMainLooper(LocationClient.FIRST_FIX_DELAY, TimeUnit.MILLISECONDS); // a location fix, stored
		main.findViewById(R.id.main_tab_raiders).performClick();
		// Lets the tab switch finish before the food tile is tapped.
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.raiders_ms).performClick();
		AllFoodActivity food = Screens.next(main, AllFoodActivity.class);
		assertEquals("长岛美食", ((TextView) food.findViewById(R.id.head_title)).getText().toString());

		AdapterView<?> restaurants = tabList(food, 0);
		Screens.waitRows(restaurants, 2);
		assertEquals("渔港海鲜楼", Screens.text(restaurants, 0, R.id.title));
		// Each restaurant row shows its distance in km with one decimal, measured from the fix
		// stored above.
		assertEquals("1.2 km", Screens.text(restaurants, 0, R.id.distance));
		assertEquals("6.9 km", Screens.text(restaurants, 1, R.id.distance));
		// Click positions count the list's header, so position 1 is row 0, the seafood house. That
		// is why the opened restaurant has restId "1".
		restaurants.performItemClick(null, 1, 0);
		Intent open = shadowOf(food).getNextStartedActivity();
		assertEquals(FoodPlaceActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", ((Place) open.getSerializableExtra("obj")).getRestId());

		AdapterView<?> dishes = tabList(food, 1);
		Screens.waitRows(dishes, 2);
		assertEquals("海肠捞饭", Screens.text(dishes, 0, R.id.food_ac_title));
	}

	@Test
	public void restaurantShowsDetailDishesTicketsCommentsAndPhoto() throws Exception {
		FoodPlaceActivity place = restaurant("1");
		Screens.waitText(place, R.id.head_title, "渔港海鲜楼");
		assertEquals("05353211001", ((TextView) place.findViewById(R.id.place_phone)).getText().toString());
		assertEquals("南长山岛渔港路8号", ((TextView) place.findViewById(R.id.place_address)).getText().toString());
		assertTrue(((TextView) place.findViewById(R.id.scenic_description_short)).getText().toString().startsWith("渔港边"));
		// The restaurant's image pager holds two pages.
		assertEquals(2, ((ViewPager) place.findViewById(R.id.vp)).getAdapter().getCount());
		AdapterView<?> tickets = (AdapterView<?>) place.findViewById(R.id.restaurant_cgtc_nslv);
		assertEquals("双人海鲜套餐", Screens.text(tickets, 0, R.id.title));
		assertEquals("¥168", Screens.text(tickets, 0, R.id.price));
		Screens.waitRows((AdapterView<?>) place.findViewById(R.id.pl_lv), 1);

		AdapterView<?> dishes = (AdapterView<?>) place.findViewById(R.id.food_hlv);
		Screens.waitRows(dishes, 2);
		// The dish strip has no header, so position 0 is its first dish.
		dishes.performItemClick(null, 0, 0);
		PhotoShowActivity photo = Screens.next(place, PhotoShowActivity.class);
		assertEquals("food_dish.png", photo.getIntent().getStringExtra("imgUrl"));
		PhotoView view = (PhotoView) photo.findViewById(R.id.photoview);
		// A tap anywhere on the photo closes the viewer.
		view.getOnPhotoTapListener().onPhotoTap(view, 0.5f, 0.5f);
		assertTrue(photo.isFinishing());
	}

	@Test
	public void dishShowsDetailAndWhereToEat() throws Exception {
		// A Food holding only an id is enough; the detail screen loads its name and text from the
		// server.
		Food dish = new Gson().fromJson("{\"id\":\"2\"}", Food.class);
		FoodDetailActivity detail = Robolectric.buildActivity(FoodDetailActivity.class,
				new Intent().putExtra("obj", dish)).setup().get();
		Screens.waitText(detail, R.id.head_title, "鲅鱼水饺");
		assertEquals("鲅鱼肉打馅，皮薄馅鲜。",
				((TextView) detail.findViewById(R.id.scenic_description_short)).getText().toString());
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp)).getAdapter().getCount());
		AdapterView<?> where = (AdapterView<?>) detail.findViewById(R.id.hlv_foodplace);
		assertEquals(2, Screens.rows(where));
		where.performItemClick(null, 1, 0);
		FoodPlaceActivity place = Screens.next(detail, FoodPlaceActivity.class);
		Screens.waitText(place, R.id.head_title, "北城农家菜馆");
	}
}

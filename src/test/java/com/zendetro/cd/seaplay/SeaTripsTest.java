/*
 * Covers the trip list and a trip's detail: reaching the list from the home banner, the
 * description page and the book button, the comments preview that loads once the page finishes, a
 * trip that cannot be booked, and the full comment list opened from the detail.
 */
package com.zendetro.cd.seaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.zendetro.cd.R;
import com.zendetro.cd.Screens;
import com.zendetro.cd.Server;
import com.zendetro.cd.ui.cd.SeaPlayActivity;
import com.zendetro.cd.ui.cd.SeaPlayCommentActivity;
import com.zendetro.cd.ui.cd.SeaPlayDetailActivity;
import com.zendetro.cd.ui.home.MainActivity;

/** The home banner "6" opens the trip list; a trip's detail, its comments preview and list. */
@RunWith(RobolectricTestRunner.class)
public class SeaTripsTest {

	@Test
	public void homeOpensTripListAndTripDetail() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ViewPager banner = (ViewPager) main.findViewById(R.id.vp);
		Server.waitUntil("the home banner", new Callable<Boolean>() {
			public Boolean call() {
				return banner.getAdapter() != null;
			}
		});
		((View) banner.getAdapter().instantiateItem(banner, 2)).findViewById(R.id.ad_viewpager_item_img).performClick();
		SeaPlayActivity list = Screens.next(main, SeaPlayActivity.class);
		ListView lv = Screens.loaded(list, R.id.cd_xlistview);
		assertEquals(3, Screens.rows(lv));
		assertEquals("环岛游船", Screens.rowText(lv, 0, R.id.title));
		Screens.tapRow(lv, 0);
		SeaPlayDetailActivity detail = Screens.next(list, SeaPlayDetailActivity.class);
		assertEquals("环岛游船", Screens.text(detail, R.id.head_title));
		// The text from Screens.page is matched literally, so the image tag must keep exactly this
		// spacing and these quotes.
		assertTrue(Screens.page(detail).contains("<img height=\"auto\"; width=\"100%\" src=\"http://www.tourguide.example/cdly/banner_sea.png\""));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.head_right_yd).getVisibility());

		// The preview is requested only after the description page finishes, so the finish
		// callback is fired by hand.
		Sea.pageFinished(detail);
		final ListView comments = (ListView) detail.findViewById(R.id.pl_lv);
		Server.waitUntil("the comments preview", new Callable<Boolean>() {
			public Boolean call() {
				return comments.getAdapter() != null;
			}
		});
		// Trip 0 has two comments, and the full list in the last test shows the same first one.
		assertEquals(2, comments.getAdapter().getCount());
		assertEquals("看到了日落。", Screens.rowText(comments, 0, R.id.content));
	}

	@Test
	public void tripNotBookableHasNoBookButton() throws Exception {
		// Row 2 is a trip with no booking, so the book button is gone.
		SeaPlayDetailActivity detail = Sea.trip(2);
		assertEquals("观海豹快艇", Screens.text(detail, R.id.head_title));
		assertEquals(View.GONE, detail.findViewById(R.id.head_right_yd).getVisibility());
	}

	@Test
	public void commentsTitleOpensThatTripsComments() throws Exception {
		SeaPlayDetailActivity detail = Sea.trip(0);
		detail.findViewById(R.id.content_title).performClick();
		SeaPlayCommentActivity comments = Screens.next(detail, SeaPlayCommentActivity.class);
		ListView lv = Screens.loaded(comments, R.id.cd_xlistview);
		assertEquals(2, Screens.rows(lv));
		assertEquals("看到了日落。", Screens.rowText(lv, 0, R.id.content));
		assertEquals("船很稳，风景好。", Screens.rowText(lv, 1, R.id.content));
	}
}

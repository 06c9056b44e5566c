/*
 * Covers the spot list in two ways: a flow from the home screen's tile through the list to a
 * spot's detail intent, and a unit check of the paging footer helpers on an empty XListView. The
 * flow waits on the server helper for each asynchronous load, and the private waitForRows polls
 * until the list's wrapped adapter holds four spots.
 */
package com.zendetro.cd.scenic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.bean.ScenicSpotsEntiy;
import com.zendetro.cd.ui.cd.ScenicActivity;
import com.zendetro.cd.ui.home.MainActivity;
import com.zendetro.cd.ui.navigation.SubScenicDetailActivity;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import me.maxwin.view.XListView;

/** The home tab's 景区 tile opens the spot list; pull to refresh reloads it; a row opens the spot. */
@RunWith(RobolectricTestRunner.class)
public class ScenicListTest {

	@Test
	public void tileListsSpotsAndRowOpensDetail() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Server.waitUntil("the home tiles", new Callable<Boolean>() {
			public Boolean call() {
				return "景区".equals(((TextView) main.findViewById(R.id.cd_ms_tv)).getText().toString());
			}
		});
		main.findViewById(R.id.cd_ms).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(ScenicActivity.class.getName(), opened.getComponent().getClassName());

		ScenicActivity list = Robolectric.buildActivity(ScenicActivity.class, opened).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.cd_xlistview);
		// Waits for the first load, and after the pull-to-refresh below waits again for four
		// spots.
		waitForRows(lv);
		((XListView) lv).startRefresh();
		waitForRows(lv);
		// Lays the rows out as child views; below, a child index is used as the adapter position,
		// which holds because the list is still at its top.
		shadowOf(lv).populateItems();
		// Starts at 1 because position 0 of the list's adapter is the XListView header, not a
		// spot.
		int row = 1;
		while (!"月牙湾".equals(((ScenicSpotsEntiy) lv.getAdapter().getItem(row)).getScenicname())) {
			row++;
		}
		assertEquals("北长山岛", ((TextView) lv.getChildAt(row).findViewById(R.id.address)).getText().toString());

		lv.getChildAt(row).performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(SubScenicDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(0, detail.getIntExtra("types", -1));
		assertEquals("2", ((ScenicSpotsEntiy) detail.getSerializableExtra("key")).getId());
	}

	@Test
	public void anEmptyPageCountsAsTheFirstWhenPaging() throws Exception {
		XListView lv = new XListView(RuntimeEnvironment.getApplication());
		lv.setAdapter(new ArrayAdapter<String>(lv.getContext(), 0));
		// The last position of the wrapping adapter is the footer, and its first child is the view
		// whose visibility the helpers toggle.
		View footer = ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
		// A total of one more than a page means another page exists, so the footer shows; a
		// totalCount of exactly one page, read under the other helper's key, hides it.
		HttpUtils.isshow("{\"total\":" + (Constans.PAGE_SIZE + 1) + "}", "", lv);
		assertEquals(View.VISIBLE, footer.getVisibility());
		HttpUtils.isYJLshow("{\"totalCount\":" + Constans.PAGE_SIZE + "}", "", lv);
		assertEquals(View.GONE, footer.getVisibility());
	}

	private static void waitForRows(final ListView lv) throws Exception {
		Server.waitUntil("the spot rows", new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null
						&& ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 4;
			}
		});
	}
}

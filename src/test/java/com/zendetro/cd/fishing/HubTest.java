/*
 * Robolectric tests for the fishing hub and its news, events and lessons. The hub opens through
 * Fish.hub from a raiders tile. The first test waits until the banner has an adapter and the hub's
 * private results field, read by reflection, is filled. It then checks the page and dot counts and
 * opens the news teaser and the first banner page. The other entries only need their started
 * activity's class checked. List screens wait through Screens.loaded, then rows are read with
 * rowText and opened with tapRow and Screens.next.
 */
package com.zendetro.cd.fishing;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendetro.base.view.InsideViewPager;
import com.zendetro.cd.R;
import com.zendetro.cd.Screens;
import com.zendetro.cd.Server;
import com.zendetro.cd.ui.cd.FishingActivity;
import com.zendetro.cd.ui.cd.FishingActivityActivity;
import com.zendetro.cd.ui.cd.FishingActivityDetailActivity;
import com.zendetro.cd.ui.cd.FishingDetailActivity;
import com.zendetro.cd.ui.cd.FishingFriendActivity;
import com.zendetro.cd.ui.cd.FishingInfomationDetailActivity;
import com.zendetro.cd.ui.cd.FishingInformationActivity;
import com.zendetro.cd.ui.cd.FishingPlaceActivity;
import com.zendetro.cd.ui.cd.FishingTeachingActivity;
import com.zendetro.cd.ui.cd.shopmail.ShoppingMailActivity;

/** The fishing hub (banner, news teaser, entries), the news, the events and the lessons. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

	@Test
	public void hubShowsBannerAndNewsAndOpensItsEntries() throws Exception {
		final FishingActivity hub = Fish.hub();
		final InsideViewPager banner = (InsideViewPager) hub.findViewById(R.id.vp);
		Server.waitUntil("the banner and the news", new Callable<Boolean>() {
			public Boolean call() {
				// results is private, so it is read by reflection; it is non-null once the news
				// reply has been handled.
				return banner.getAdapter() != null && ReflectionHelpers.getField(hub, "results") != null;
			}
		});
		// Two banner pages and two dots, one dot per page.
		assertEquals(2, banner.getAdapter().getCount());
		assertEquals(2, ((LinearLayout) hub.findViewById(R.id.banner_dot)).getChildCount());

		// The news teaser image opens the first article's detail screen.
		FishingInfomationDetailActivity news = Fish.tap(hub, R.id.cd_fishing_information_iv,
				FishingInfomationDetailActivity.class);
		assertEquals("春季黑鲷开竿", Screens.text(news, R.id.head_title));
		((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
		FishingDetailActivity story = Screens.next(hub, FishingDetailActivity.class);
		assertEquals("海钓节", Screens.text(story, R.id.head_title));
		assertEquals("每年六月在南隍城岛举办海钓节，欢迎钓友报名。", Screens.text(story, R.id.content));

		// These entries are only checked by the class of the activity they start; none of them is
		// built.
		hub.findViewById(R.id.ll_mall).performClick();
		Fish.assertStarted(hub, ShoppingMailActivity.class);
		hub.findViewById(R.id.fishing_friend).performClick();
		Fish.assertStarted(hub, FishingFriendActivity.class);
		hub.findViewById(R.id.fishing_place).performClick();
		Fish.assertStarted(hub, FishingPlaceActivity.class);
	}

	@Test
	public void newsListOpensAnArticle() throws Exception {
		FishingInformationActivity list = Fish.tap(Fish.hub(), R.id.fishing_information_tv,
				FishingInformationActivity.class);
		ListView lv = Screens.loaded(list, R.id.cd_xlistview);
		assertEquals(2, Screens.rows(lv));
		// Index 1 is the second row, the closed-season notice.
		assertEquals("五月一日起进入伏季休渔期。", Screens.rowText(lv, 1, R.id.item_pic_content));
		Screens.tapRow(lv, 1);
		FishingInfomationDetailActivity article = Screens.next(list, FishingInfomationDetailActivity.class);
		assertEquals("禁渔期提醒", Screens.text(article, R.id.head_title));
		// The article screen shows the record's phone number as stored, without separators.
		assertEquals("05353250002", Screens.text(article, R.id.tv_place_phone));
	}

	@Test
	public void eventsAndLessonsOpenTheirDetail() throws Exception {
		FishingActivity hub = Fish.hub();
		FishingActivityActivity events = Fish.tap(hub, R.id.fishing_activity, FishingActivityActivity.class);
		ListView lv = Screens.loaded(events, R.id.cd_xlistview);
		// The first event row shows its venue in food_ac_content.
		assertEquals("南隍城岛码头", Screens.rowText(lv, 0, R.id.food_ac_content));
		Screens.tapRow(lv, 0);
		FishingActivityDetailActivity event = Screens.next(events, FishingActivityDetailActivity.class);
		assertEquals("海钓节比赛", Screens.text(event, R.id.head_title));
		assertEquals("2024-06-10至2024-06-12", Screens.text(event, R.id.tv_opentime));

		// Lessons open the same detail screen as events.
		FishingTeachingActivity lessons = Fish.tap(hub, R.id.fishing_teaching, FishingTeachingActivity.class);
		lv = Screens.loaded(lessons, R.id.cd_xlistview);
		assertEquals("船钓技巧", Screens.rowText(lv, 1, R.id.food_ac_title));
		Screens.tapRow(lv, 1);
		FishingActivityDetailActivity lesson = Screens.next(lessons, FishingActivityDetailActivity.class);
		// A lesson's text goes into the short-description view of that shared screen.
		assertEquals("找鱼层与控线。", Screens.text(lesson, R.id.scenic_description_short));
	}
}

/*
 * Robolectric tests for the fishing-spot list and detail, a spot's full comment list, and the
 * anglers' wall. Screens are reached by tapping an entry on Fish.hub or are opened straight from
 * an intent. Reading works without login. Posting is first tried anonymously, where the test
 * checks the refusal, and again after Session.login. Posted texts end with System.nanoTime, so
 * every run's text differs from anything posted before and its row can be found by content.
 */
package com.zendetro.cd.fishing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zendetro.base.view.InsideViewPager;
import com.zendetro.cd.R;
import com.zendetro.cd.Screens;
import com.zendetro.cd.Server;
import com.zendetro.cd.Session;
import com.zendetro.cd.ui.cd.AllCommentActivity;
import com.zendetro.cd.ui.cd.FishingFriendActivity;
import com.zendetro.cd.ui.cd.FishingPlaceActivity;
import com.zendetro.cd.ui.cd.FishingPlaceDetailActivity;
import com.zendetro.cd.ui.my.LoginActivity;

import me.maxwin.view.XListView;

/** The fishing spots with their comments, and the anglers' wall. */
@RunWith(RobolectricTestRunner.class)
public class SpotAndWallTest {

	/**
	 * OrderTest also uses this helper to reach a loaded spot before it books.
	 */
	static FishingPlaceDetailActivity spot(String id) throws Exception {
		FishingPlaceDetailActivity spot = Fish.open(FishingPlaceDetailActivity.class,
				new Intent().putExtra("id", id));
		// Spot 801 must show its own phone; any other id is expected to show the second number.
		// The wait is what makes the returned screen ready to use.
		Screens.waitForText(spot, R.id.tv_place_phone, "801".equals(id) ? "05353250011" : "05353250012");
		return spot;
	}

	@Test
	public void spotListDetailAndAllComments() throws Exception {
		FishingPlaceActivity spots = Fish.tap(Fish.hub(), R.id.fishing_place, FishingPlaceActivity.class);
		ListView lv = Screens.loaded(spots, R.id.cd_xlistview);
		// Row 0 of the list shows the address of the spot whose detail opens next.
		assertEquals("北长山岛九丈崖", Screens.rowText(lv, 0, R.id.food_ac_content));
		Screens.tapRow(lv, 0);
		FishingPlaceDetailActivity spot = Screens.next(spots, FishingPlaceDetailActivity.class);
		Screens.waitForText(spot, R.id.head_title, "北长山礁石钓场");
		assertEquals("价格：¥80", Screens.text(spot, R.id.ticket_title));
		assertEquals("北长山岛九丈崖", Screens.text(spot, R.id.tv_place_address));
		assertEquals("礁石矶钓，鲈鱼、黑鲷。", Screens.text(spot, R.id.scenic_description_short));
		// The detail's image pager holds two pages for this spot.
		assertEquals(2, ((InsideViewPager) spot.findViewById(R.id.vp)).getAdapter().getCount());
		final ListView preview = (ListView) spot.findViewById(R.id.pl_lv);
		// The preview list gets an adapter only after the comments arrive, so its count is read
		// only after this wait.
		Server.waitUntil("the comment preview", new Callable<Boolean>() {
			public Boolean call() {
				return preview.getAdapter() != null;
			}
		});
		assertEquals(3, preview.getCount());
		assertEquals("风大时注意安全", Screens.rowText(preview, 0, R.id.content));

		// The login comes before the full comment list opens, so sending from that screen is
		// accepted.
		Session.login();
		spot.findViewById(R.id.content_title).performClick();
		AllCommentActivity all = Screens.next(spot, AllCommentActivity.class);
		ListView comments = Screens.loaded(all, R.id.cd_xlistview);
		// The full list holds four comments, while the preview above shows three.
		assertEquals(4, Screens.rows(comments));
		String text = "钓到黑鲷" + System.nanoTime();
		((EditText) all.findViewById(R.id.et)).setText(text);
		all.findViewById(R.id.bt_send).performClick();
		Server.waitToast("评论成功");
		Fish.waitRow(comments, R.id.item_allcomment_content, text);
	}

	@Test
	public void wallReadPostAndLike() throws Exception {
		// The wall is built through an ActivityController, not Fish.open, so that it can be paused
		// and resumed after the login below.
		ActivityController<FishingFriendActivity> screen = Robolectric.buildActivity(FishingFriendActivity.class,
				shadowOf(tapHub(R.id.fishing_friend)).getNextStartedActivity()).setup();
		FishingFriendActivity wall = screen.get();
		ListView lv = Screens.loaded(wall, R.id.cd_xlistview);
		EditText et = (EditText) wall.findViewById(R.id.et);
		et.setText("有人去庙岛吗");
		wall.findViewById(R.id.bt_send).performClick();
		Server.waitToast("登录用户后才可以评论");
		// An anonymous send both shows a toast and starts the login screen.
		Fish.assertStarted(wall, LoginActivity.class);

		Session.login();
		// Pausing and resuming lets the same screen pick up the new login, keeping et and lv valid
		// for the second send.
		screen.pause().resume();
		String text = "周末出海" + System.nanoTime();
		et.setText(text);
		wall.findViewById(R.id.bt_send).performClick();
		Server.waitToast("评论成功");
		// A new post lands at row 0, and the name shown for it is the logged-in user's.
		assertEquals(0, Fish.waitRow(lv, R.id.item_fishing_friend_content, text));
		assertEquals("岛上游客", Screens.rowText(lv, 0, R.id.item_fishing_friend_name));

		int row = Fish.waitRow(lv, R.id.item_fishing_friend_content, "今天九丈崖上了两条鲈鱼");
		View post = Screens.row(lv, row);
		assertEquals("3", Screens.text(post, R.id.item_fishing_friend_zan));
		post.findViewById(R.id.item_fishing_friend_dianzan).performClick();
		// The count and the thumb image change at the click itself, before the server's toast is
		// awaited.
		assertEquals("4", Screens.text(post, R.id.item_fishing_friend_zan));
		assertEquals(R.drawable.diaoyou_muzhi_tupian,
				shadowOf(post.findViewById(R.id.item_fishingfriend_img).getBackground()).getCreatedFromResId());
		Server.waitToast("点赞成功");
		((XListView) lv).startRefresh();
		// A final copy for the anonymous Callable to capture.
		final ListView wallList = lv;
		Server.waitUntil("the stored like", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The row is looked up again on every poll, because after the refresh the post may
				// sit at another position.
				int at = Fish.waitRow(wallList, R.id.item_fishing_friend_content, "今天九丈崖上了两条鲈鱼");
				return "4".equals(Screens.rowText(wallList, at, R.id.item_fishing_friend_zan));
			}
		});
	}

	@Test
	public void unknownSpotAndEmptyPostAreRefused() throws Exception {
		// An id the server does not know produces a toast instead of a detail.
		Fish.open(FishingPlaceDetailActivity.class, new Intent().putExtra("id", "9999"));
		Server.waitToast("没有数据!");
		FishingFriendActivity wall = Fish.open(FishingFriendActivity.class, new Intent());
		((EditText) wall.findViewById(R.id.et)).setText("   ");
		wall.findViewById(R.id.bt_send).performClick();
		assertEquals("输入的内容不能为空!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Returns the hub rather than the new screen, so the caller reads the hub's next started
	 * intent and builds the screen itself.
	 */
	private static Activity tapHub(int entry) {
		Activity hub = Fish.hub();
		hub.findViewById(entry).performClick();
		return hub;
	}
}

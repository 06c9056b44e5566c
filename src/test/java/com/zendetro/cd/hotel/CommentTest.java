/*
 * Checks where comments can be posted and where they are listed. Each test logs in, opens a place
 * screen, and taps its comment title to reach AllCommentActivity. It then types into the et field,
 * sends, and waits for the server's toast. Place screens come from BookingTest.place or from the
 * local place helper, which passes a bare Place as "obj" with no "types" extra. texts joins every
 * loaded comment text with newlines, so a test can ask whether a given text is present.
 */
package com.zendetro.cd.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zendetro.cd.R;
import com.zendetro.cd.Screens;
import com.zendetro.cd.Server;
import com.zendetro.cd.Session;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.photo.PhotoTest;
import com.zendetro.cd.ui.cd.AllCommentActivity;
import com.zendetro.cd.ui.cd.FoodPlaceActivity;
import com.zendetro.cd.ui.cd.PhotoDetailActivity;
import com.zendetro.cd.ui.cd.PhotographyActivity;
import com.zendetro.cd.ui.cd.SpaDetailActivity;
import com.zendetro.cd.ui.cd.order.OrderHotspringActivity;
import com.zendetro.cd.ui.raiders.PlaceDetailActivity;

/** Comments on hotels, experiences and hot springs: from their guests only, each listed on its own place, none of a photo. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	/** The comment screen that the place's comment row opens. */
	private static AllCommentActivity comments(Activity place) throws Exception {
		place.findViewById(R.id.content_title).performClick();
		Intent next = Screens.waitStarted(place);
		assertEquals(AllCommentActivity.class.getName(), next.getComponent().getClassName());
		return Ui.open(AllCommentActivity.class, next);
	}

	/**
	 * Every send is judged only by its toast, so acceptance and refusal are asserted the same way.
	 */
	private static void send(AllCommentActivity all, String text, String toast) throws Exception {
		((EditText) all.findViewById(R.id.et)).setText(text);
		all.findViewById(R.id.bt_send).performClick();
		Server.waitToast(toast);
	}

	private static <T extends Activity> T place(Class<T> screen, String id) {
		Place place = new Place();
		place.setId(id);
		// Both the id and the restId get the same value, so the same helper serves both the spa
		// screen and the food screen.
		place.setRestId(id);
		return Ui.open(screen, new Intent().putExtra("obj", place));
	}

	/** The comment texts the list shows once it has loaded its first row. */
	private static String texts(AllCommentActivity all) throws Exception {
		final ListView list = (ListView) all.findViewById(R.id.cd_xlistview);
		// Waits for the first row first, so the loop never reads a list that is still loading and
		// therefore empty.
		Screens.loaded(list);
		StringBuilder texts = new StringBuilder();
		for (int row = 0; row < Screens.rows(list); row++) {
			texts.append(Screens.rowText(list, row, R.id.item_allcomment_content)).append('\n');
		}
		return texts.toString();
	}

	@Test
	public void hotelsExperiencesAndHotSpringsTakeCommentsFromTheirGuestsOnly() throws Exception {
		Session.login();
		// Hotel 201 and spa 501 accept a comment, while spa 502 is refused with the
		// after-consumption toast.
		send(comments(BookingTest.place("201", 2)), "住得舒服", "评论成功");
		send(comments(place(SpaDetailActivity.class, "502")), "没去过", "只有在消费后才可以评论");
		send(comments(place(SpaDetailActivity.class, "501")), "泡得舒服", "评论成功");

		PlaceDetailActivity experience = BookingTest.place("402", 0);
		// This comment screen stays open across the booking below. The second send on it shows the
		// refusal lifts once the hot spring is booked.
		AllCommentActivity all = comments(experience);
		send(all, "还没玩", "只有在消费后才可以评论");
		OrderHotspringActivity form = Ui.open(OrderHotspringActivity.class,
				BookingTest.book(experience, R.id.place_order, OrderHotspringActivity.class));
		((EditText) form.findViewById(R.id.et_order_name)).setText("张三");
		((EditText) form.findViewById(R.id.et_order_phone)).setText("13800000001");
		Screens.pickTomorrowsFirstSlot(form);
		form.findViewById(R.id.btn_order).performClick();
		Server.waitToast("预订成功！");
		send(all, "玩过了", "评论成功");
	}

	@Test
	public void aCommentIsListedOnItsOwnPlaceAlone() throws Exception {
		Session.login();
		// nanoTime makes the text unique to this run, so an earlier run's comment cannot satisfy
		// the checks.
		final String text = "酒店" + System.nanoTime();
		final AllCommentActivity hotel = comments(BookingTest.place("201", 2));
		send(hotel, text, "评论成功");
		// Polls because the list reloads after sending. texts rebuilds the whole string on each
		// call.
		Server.waitUntil("the new comment", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return texts(hotel).contains(text);
			}
		});
		// The restaurant's existing comment must appear only on the restaurant, and the new hotel
		// comment must not appear there.
		assertFalse(texts(hotel).contains("海肠捞饭很地道，推荐。"));
		String restaurant = texts(comments(place(FoodPlaceActivity.class, "1")));
		assertTrue(restaurant.contains("海肠捞饭很地道，推荐。"));
		assertFalse(restaurant.contains(text));

		PhotographyActivity photos = Screens.raidersTile(R.id.raiders_cdyx, PhotographyActivity.class);
		PhotoTest.firstCard(photos).findViewById(R.id.item_img).performClick();
		PhotoDetailActivity photo = Ui.open(PhotoDetailActivity.class, Screens.waitStarted(photos));
		((EditText) photo.findViewById(R.id.et)).setText("照片" + text);
		photo.findViewById(R.id.bt_send).performClick();
		Server.waitToast("评论成功");
		// A comment posted on a photo must not show up in the hotel's list.
		assertFalse(texts(comments(BookingTest.place("201", 2))).contains("照片" + text));
	}
}

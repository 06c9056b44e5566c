/*
 * Robolectric tests for commenting on a restaurant. Comments can be posted from the full comment
 * list reached through the restaurant's comment header, or from the separate comment form. Each
 * test builds the started intent into a real screen and waits for the server's toast. A new
 * comment must then appear first both in the full list and in the restaurant's preview. Sending
 * requires login, non-empty text, and an account that has eaten at that restaurant; restaurant "2"
 * serves as the place not eaten at.
 */
package com.zendetro.cd.food;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.Session;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.ui.cd.AllCommentActivity;
import com.zendetro.cd.ui.cd.CommentActivity;
import com.zendetro.cd.ui.cd.FoodPlaceActivity;
import com.zendetro.cd.ui.my.LoginActivity;

/** Comments on a restaurant (only after eating there), from the full list or the comment form. */
@RunWith(RobolectricTestRunner.class)
public class FoodCommentTest {

	/**
	 * Polls until row 0 shows the text. Checking the row count first keeps it from reading row 0
	 * of a list that is still empty.
	 */
	private static void waitFirst(final AdapterView<?> list, final int id, final String text) throws Exception {
		Server.waitUntil("the comment " + text, new Callable<Boolean>() {
			public Boolean call() {
				return Screens.rows(list) > 0 && text.equals(Screens.text(list, 0, id));
			}
		});
	}

	/**
	 * Taps the comment header and returns the started intent, so the caller decides how to build
	 * the screen.
	 */
	private static Intent allComments(FoodPlaceActivity place) {
		place.findViewById(R.id.content_title).performClick();
		Intent open = shadowOf(place).getNextStartedActivity();
		assertEquals(AllCommentActivity.class.getName(), open.getComponent().getClassName());
		return open;
	}

	private static void send(AllCommentActivity all, String text) {
		((EditText) all.findViewById(R.id.et)).setText(text);
		all.findViewById(R.id.bt_send).performClick();
	}

	@Test
	public void commentAfterEatingShowsInListAndPreview() throws Exception {
		Session.login();
		FoodPlaceActivity place = FoodBrowseTest.restaurant("1");
		Screens.waitText(place, R.id.head_title, "渔港海鲜楼");
		// The full list is built from the intent the restaurant started, so it is tied to
		// restaurant "1".
		AllCommentActivity all = Robolectric.buildActivity(AllCommentActivity.class, allComments(place)).setup().get();
		AdapterView<?> list = (AdapterView<?>) all.findViewById(R.id.cd_xlistview);
		Screens.waitRows(list, 1);
		String text = "好吃" + System.nanoTime();
		send(all, text);
		Server.waitToast("评论成功");
		waitFirst(list, R.id.item_allcomment_content, text);
		// The restaurant screen opened earlier also updates its preview, with the new comment
		// first.
		waitFirst((AdapterView<?>) place.findViewById(R.id.pl_lv), R.id.content, text);
	}

	@Test
	public void commentRulesLoginFromTheScreenThenOnlyWhereEaten() throws Exception {
		FoodPlaceActivity place = FoodBrowseTest.restaurant("1");
		Screens.waitText(place, R.id.head_title, "渔港海鲜楼");
		// A controller is kept so the same screen can be paused and resumed around the login.
		ActivityController<AllCommentActivity> screen = Robolectric.buildActivity(AllCommentActivity.class,
				allComments(place)).setup();
		AllCommentActivity all = screen.get();
		send(all, "想评论");
		// Login is checked before the text; this text is not empty.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(all).getNextStartedActivity().getComponent().getClassName());
		// Pause, login, then resume, so the screen picks up the login while keeping its views for
		// the next sends.
		screen.pause();
		Session.login();
		screen.resume();
		// Once logged in, empty text is the next check.
		send(all, "");
		assertEquals("输入的内容不能为空!", ShadowToast.getTextOfLatestToast());
		send(all, "登录后" + System.nanoTime());
		Server.waitToast("评论成功");

		// Restaurant "2" is one where this account has not eaten.
		FoodPlaceActivity other = FoodBrowseTest.restaurant("2");
		Screens.waitText(other, R.id.head_title, "北城农家菜馆");
		AllCommentActivity notEaten = Robolectric.buildActivity(AllCommentActivity.class, allComments(other))
				.setup().get();
		send(notEaten, "没吃过");
		Server.waitToast("只有在消费后才可以评论");
	}

	@Test
	public void commentFormFromTheRestaurantReturnsToIt() throws Exception {
		Session.login();
		// the account that registering on this device stored for the login screen
		RuntimeEnvironment.getApplication().getSharedPreferences("USERINFO", 0).edit()
				.putString("userName", Session.PHONE).commit();
		FoodPlaceActivity place = FoodBrowseTest.restaurant("1");
		Screens.waitText(place, R.id.head_title, "渔港海鲜楼");
		place.findViewById(R.id.write_comment).performClick();
		CommentActivity form = Screens.next(place, CommentActivity.class);
		// An empty form is refused before anything is sent.
		form.findViewById(R.id.btn_comment).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		String text = "表单" + System.nanoTime();
		((EditText) form.findViewById(R.id.et_place_content)).setText(text);
		form.findViewById(R.id.btn_comment).performClick();
		Server.waitToast("提交评论成功!");
		// After success the form starts the restaurant screen again, with restId "1" in its
		// intent.
		FoodPlaceActivity back = Screens.next(form, FoodPlaceActivity.class);
		assertEquals("1", ((Place) back.getIntent().getSerializableExtra("obj")).getRestId());
		waitFirst((AdapterView<?>) back.findViewById(R.id.pl_lv), R.id.content, text);
		// A freshly built login screen fills its user-name field from that stored value.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(Session.PHONE, ((EditText) login.findViewById(R.id.et_user_name)).getText().toString());
	}
}

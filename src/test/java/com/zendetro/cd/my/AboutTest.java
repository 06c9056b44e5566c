/*
 * Covers the screens behind the My tab's 关于我们 row: the version label and the call dialog, the
 * feedback form with its checks, and the hot-question list with search and cancel. Each test
 * starts from a freshly built main screen through MyTab.open, and every screen reached from About
 * is built from the Intent the About page started. Server replies are waited for with
 * Server.waitUntil conditions, and toasts are read through ShadowToast, which keeps only the
 * latest one.
 */
package com.zendetro.cd.my;

import static com.zendetro.cd.my.MyTab.row;
import static com.zendetro.cd.my.MyTab.text;
import static com.zendetro.cd.my.MyTab.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.ui.my.AboutUsActivity;
import com.zendetro.cd.ui.my.FeedBackActivity;
import com.zendetro.cd.ui.my.QuryHotQusetionActivity;
import com.zendetro.cd.ui.my.QuryQuseDetailActivity;

/** About us (version, 联系我们), feedback and hot questions, from the My tab's 关于我们 row. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	/**
	 * Builds a new main screen, taps 关于我们, and builds AboutUsActivity from the Intent that tap
	 * started.
	 */
	private static AboutUsActivity openAbout() {
		Intent intent = MyTab.open(R.id.my_gywm);
		return Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
	}

	/**
	 * Builds its own About page on every call and gives the Intent the tapped row started, or null
	 * if the tap started nothing.
	 */
	private static Intent fromAbout(int rowId) {
		AboutUsActivity about = openAbout();
		about.findViewById(rowId).performClick();
		return shadowOf(about).getNextStartedActivity();
	}

	@Test
	public void aboutShowsVersionAndCallsUs() throws Exception {
		final AboutUsActivity about = openAbout();
		assertEquals("v1.0for android", text(about.getWindow().getDecorView(), R.id.aboutus_version));
		// Every check taps 联系我们 again and then looks at the latest alert dialog, so the condition
		// holds only once a tap has produced a dialog that is showing.
		Server.waitUntil("the server's phone", new Callable<Boolean>() {
			public Boolean call() {
				about.findViewById(R.id.about_us_contact).performClick();
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing();
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The same number must appear in the dialog and, prefixed with "tel:", in the Intent
		// started by the positive button.
		assertEquals("0535-1112222", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs work the button click posted to the main looper, so the started Intent exists
		// before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals("tel:0535-1112222", shadowOf(about).getNextStartedActivity().getDataString());
	}

	/**
	 * Fills both fields before anything is sent; each test then changes one field and sends again.
	 */
	private static FeedBackActivity openFeedback(String phone, String text) {
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, fromAbout(R.id.about_us_feedback))
				.setup().get();
		((EditText) feedback.findViewById(R.id.et_user_name)).setText(phone);
		((EditText) feedback.findViewById(R.id.about_feedback_edit)).setText(text);
		return feedback;
	}

	@Test
	public void sendFeedback() throws Exception {
		FeedBackActivity feedback = openFeedback("13800000002", "码头的指示牌再多一些就好了");
		// The 13 characters typed and the 107 shown as remaining add up to 120.
		assertEquals("还可以输入107个字符！", text(feedback.getWindow().getDecorView(), R.id.about_feedback_count));
		feedback.findViewById(R.id.about_feedback_send).performClick();
		Server.waitUntil("发送成功!", toast("发送成功!"));
		// A successful send closes the feedback screen.
		assertTrue(feedback.isFinishing());
	}

	/** Nothing is sent without a well-formed phone number and a text. */
	@Test
	public void feedbackNeedsPhoneAndText() throws Exception {
		// The checks run in this order: empty phone, badly formed phone, then empty text. With a
		// valid phone, a text of only spaces is refused as empty; with the phone cleared, the
		// phone error wins; "12345" gives the format error.
		FeedBackActivity feedback = openFeedback("13800000002", "  ");
		feedback.findViewById(R.id.about_feedback_send).performClick();
		assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.et_user_name)).setText("");
		feedback.findViewById(R.id.about_feedback_send).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.et_user_name)).setText("12345");
		feedback.findViewById(R.id.about_feedback_send).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		// None of the three refused sends closes the screen.
		assertFalse(feedback.isFinishing());
	}

	/**
	 * Reaches the hot-question list through About's 常见问题 row.
	 */
	private static QuryHotQusetionActivity openQuestions() {
		return Robolectric.buildActivity(QuryHotQusetionActivity.class, fromAbout(R.id.about_us_qury)).setup().get();
	}

	@Test
	public void searchHotQuestions() throws Exception {
		QuryHotQusetionActivity questions = openQuestions();
		final ListView list = (ListView) questions.findViewById(R.id.cd_xlistview);
		MyTab.waitForRow(list, R.id.ask_title, "怎样乘船上岛?");
		// The count includes the end positions that MyTab.waitForRow skips, not only the
		// questions.
		assertEquals(5, list.getAdapter().getCount());
		// The search frame is tapped first, as a user would, before the search field is filled.
		questions.findViewById(R.id.rlSearchFramedefault).performClick();
		EditText search = (EditText) questions.findViewById(R.id.search_et);
		search.setText("门票");
		// Simulates the keyboard's search key, which is what starts the search here.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Server.waitUntil("the filtered list", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 3;
			}
		});
		assertEquals("景区门票在哪里买?", text(row(list, 1), R.id.ask_title));
		// Position 1 is the first question after the list's header position; the id argument is
		// not checked here.
		list.performItemClick(row(list, 1), 1, 0);
		QuryQuseDetailActivity detail = Robolectric.buildActivity(QuryQuseDetailActivity.class,
				shadowOf(questions).getNextStartedActivity()).setup().get();
		assertEquals("景区门票在哪里买?", text(detail.getWindow().getDecorView(), R.id.ask_title_tv));
		assertEquals("答：可在本应用门票页面或景区售票处购买。", text(detail.getWindow().getDecorView(), R.id.ask_content_tv));
	}

	/** An empty search is refused; 取消 brings the whole list back. */
	@Test
	public void emptySearchRefusedAndCancelRestores() throws Exception {
		QuryHotQusetionActivity questions = openQuestions();
		final ListView list = (ListView) questions.findViewById(R.id.cd_xlistview);
		MyTab.waitForRow(list, R.id.ask_title, "怎样乘船上岛?");
		EditText search = (EditText) questions.findViewById(R.id.search_et);
		// With nothing typed, the search is refused with a toast and the list is left as it was.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("搜索内容不能为空!", ShadowToast.getTextOfLatestToast());
		search.setText("交通");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Server.waitUntil("the filtered list", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 3;
			}
		});
		// 取消 must bring the count back to the unfiltered 5.
		questions.findViewById(R.id.cancel_tv).performClick();
		Server.waitUntil("the whole list", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 5;
			}
		});
	}
}

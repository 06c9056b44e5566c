package com.zendetro.cd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendetro.cd.ui.home.MainActivity;

import cn.aigestudio.datepicker.views.DatePicker;

/** Moves between the app's screens as a user does, and reads what they show. */
public final class Screens {

	private Screens() {
	}

	/** Opens MainActivity's Raiders tab and taps one of its tiles; returns the screen the tap opened. */
	public static <T extends Activity> T raidersTile(int tile, Class<T> expected) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_raiders).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(tile).performClick();
		return next(main, expected);
	}

	/** On a booking form: taps the date, picks tomorrow, so that every hour slot is listed, and its first slot. */
	public static void pickTomorrowsFirstSlot(Activity form) {
		form.findViewById(R.id.order_choose_time).performClick();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		DatePicker picker = (DatePicker) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
				.getChildAt(0);
		((DatePicker.OnDatePickedListener) ReflectionHelpers.getField(picker, "onDatePickedListener")).onDatePicked(
				day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH));
		ListView slots = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.popwindow_lv);
		slots.performItemClick(slots.getAdapter().getView(0, null, slots), 0, 0);
	}

	/** The screen the last tap opened, started with the Intent the app built. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Waits until the last tap has started a screen; gives its Intent. */
	public static Intent waitStarted(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		Server.waitUntil("the next screen", new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Waits until the list holds rows besides its header and footer. */
	public static ListView loaded(Activity screen, int listId) throws Exception {
		return loaded((ListView) screen.findViewById(listId));
	}

	public static ListView loaded(final ListView lv) throws Exception {
		Server.waitUntil("the list rows", new Callable<Boolean>() {
			public Boolean call() {
				return rows(lv) > 0;
			}
		});
		return lv;
	}

	public static int rows(ListView lv) {
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The row view the list shows for data row {@code row}. */
	public static View row(ListView lv, int row) {
		return lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
	}

	public static String rowText(ListView lv, int row, int textId) {
		return text(row(lv, row), textId);
	}

	public static void tapRow(ListView lv, int row) {
		int position = row + lv.getHeaderViewsCount();
		lv.performItemClick(row(lv, row), position, position);
	}

	public static String text(View parent, int textId) {
		return ((TextView) parent.findViewById(textId)).getText().toString();
	}

	public static String text(Activity screen, int textId) {
		return text(screen.getWindow().getDecorView(), textId);
	}

	/** Waits until the TextView shows the expected text. */
	public static void waitForText(final Activity screen, final int textId, final String expected) throws Exception {
		Server.waitUntil(expected, new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(text(screen, textId));
			}
		});
	}

	/** The HTML the screen's WebView was given, once it has been. */
	public static String page(Activity screen) throws Exception {
		final WebView webView = find((ViewGroup) screen.getWindow().getDecorView(), WebView.class);
		Server.waitUntil("the page", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(webView).getLastLoadDataWithBaseURL() != null;
			}
		});
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	public static <T extends View> T find(ViewGroup group, Class<T> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof ViewGroup) {
				T found = find((ViewGroup) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

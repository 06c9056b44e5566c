package com.zendetro.cd.hotel;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.zendetro.cd.Server;
import com.zendetro.cd.ui.home.MainActivity;

/** Small steps the hotel tests share: wait for a row, a screen or a toast, and read what a row shows. */
final class Ui {

	interface Row {
		boolean is(Object item);
	}

	private Ui() {
	}

	/** Waits until the list holds an item the row test accepts and returns its position. */
	static int waitRow(final AbsListView list, final Row row) throws Exception {
		final int[] found = { -1 };
		Server.waitUntil("a list row", new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter adapter = list.getAdapter();
				for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
					Object item = adapter.getItem(i);
					if (item != null && row.is(item)) {
						found[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	/** The row as the list draws it. */
	static View rowView(AbsListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void clickRow(AbsListView list, int position) {
		list.performItemClick(rowView(list, position), position, position);
	}

	/** Taps a home tile once the home tab has its location fix and the server's modules name it; gives the Intent it started. */
	static Intent tapTile(int id) throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper(LocationClient.FIRST_FIX_DELAY, TimeUnit.MILLISECONDS);
		final View tile = main.findViewById(id);
		final Intent[] next = new Intent[1];
		Server.waitUntil("the tile's screen", new Callable<Boolean>() {
			public Boolean call() {
				tile.performClick();
				next[0] = shadowOf(main).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void waitText(final View root, final int id, final String text) throws Exception {
		Server.waitUntil("the text " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(root, id));
			}
		});
	}
}

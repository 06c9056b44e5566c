package com.zendetro.cd.food;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zendetro.cd.Server;

/** Small steps the food tests share: follow the next Intent, wait for rows and toasts, read a row's text. */
final class Screens {

	private Screens() {
	}

	/** Asserts the screen started `to` and builds it with that Intent. */
	static <T extends Activity> T next(Activity from, Class<T> to) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(to, intent).setup().get();
	}

	/** The list's own adapter (an XListView wraps it with its header and footer). */
	static Adapter data(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static int rows(AdapterView<?> list) {
		return data(list) == null ? 0 : data(list).getCount();
	}

	static void waitRows(final AdapterView<?> list, final int atLeast) throws Exception {
		Server.waitUntil("rows in the list", new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) >= atLeast;
			}
		});
	}

	/** The text of a view in data row i, as the list draws it. */
	static String text(AdapterView<?> list, int i, int id) {
		View row = ((ListAdapter) data(list)).getView(i, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void waitText(final Activity a, final int id, final String text) throws Exception {
		Server.waitUntil("the text " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) a.findViewById(id)).getText().toString());
			}
		});
	}
}

package com.zendetro.cd.my;

import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RadioButton;

import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.ui.home.MainActivity;
import com.zendetro.cd.util.Constans;

/** The app's start for the My pages: MainActivity's My tab, and a tap on one of its rows. */
final class MyTab {

	private MyTab() {
	}

	static MainActivity show() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.main_tab_my)).setChecked(true);
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** Taps a row of the My tab and gives the Intent it started. */
	static Intent open(int rowId) {
		MainActivity main = show();
		main.findViewById(rowId).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** A list row (1-based, after the XListView header) as the user sees it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Waits until the list shows a row whose view `id` reads `value`; gives its position. */
	static int waitForRow(final ListView list, final int id, final String value) throws Exception {
		final int[] found = { -1 };
		Server.waitUntil("the row " + value, new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
					if (value.equals(text(row(list, i), id))) {
						found[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/** Test set-up straight through the replacement server (form POST to an interCode). */
	static String post(String interCode, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Constans.SERVER_URL + interCode).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String body = s.hasNext() ? s.next() : "";
		in.close();
		return body;
	}

	/** Test set-up: a raw file upload, as the app's photo uploads send it. */
	static void upload(String interCodeAndQuery, String file) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Constans.SERVER_URL + interCodeAndQuery).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/html;charset=UTF-8");
		OutputStream out = c.getOutputStream();
		out.write(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file)));
		out.close();
		c.getInputStream().close();
	}
}

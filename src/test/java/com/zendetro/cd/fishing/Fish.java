package com.zendetro.cd.fishing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.zendetro.cd.R;
import com.zendetro.cd.Screens;
import com.zendetro.cd.Server;
import com.zendetro.cd.ui.cd.FishingActivity;

/** Steps the fishing tests share: the hub, a toast, a row by its text, the confirm dialog. */
final class Fish {

	private Fish() {
	}

	static FishingActivity hub() {
		return Screens.raidersTile(R.id.raiders_hd, FishingActivity.class);
	}

	/** Taps a view of the screen and opens the screen the tap started. */
	static <T extends Activity> T tap(Activity from, int viewId, Class<T> expected) {
		from.findViewById(viewId).performClick();
		return Screens.next(from, expected);
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits until a list row shows the text in the view and returns the row's data index. */
	static int waitRow(final ListView list, final int textId, final String text) throws Exception {
		final int[] found = { -1 };
		Server.waitUntil("a row " + text, new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < Screens.rows(list); i++) {
					if (text.equals(Screens.rowText(list, i, textId))) {
						found[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	/** Presses the sure or cancel button of the confirm dialog shown last. */
	static void confirm(boolean sure) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(sure ? R.id.dialog_sure : R.id.dialog_cancle).performClick();
	}

	static void assertStarted(Activity from, Class<?> expected) {
		assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}
}

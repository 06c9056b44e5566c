package com.zendetro.cd.scenic;

import static org.robolectric.Shadows.shadowOf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.bean.Scenic;
import com.zendetro.cd.service.DataDownloadService;
import com.zendetro.cd.ui.navigation.SubScenicDetailActivity;

/** Steps the scenic tests share: opening a spot's detail as its openers do, downloading its guide package. */
final class Guide {

	private Guide() {
	}

	/** A spot as the guide map's markers pass it (types 1, a Scenic with the point's id). */
	static Scenic spot(String id) {
		Scenic scenic = new Scenic();
		scenic.setId(id);
		return scenic;
	}

	static Intent detailIntent(int types, Serializable key) {
		Bundle bundle = new Bundle();
		bundle.putInt("types", types);
		bundle.putSerializable("key", key);
		return new Intent(RuntimeEnvironment.getApplication(), SubScenicDetailActivity.class).putExtras(bundle);
	}

	/** Starts a detail screen and waits until the server's reply fills it. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
		final T activity = Robolectric.buildActivity(screen, intent).setup().get();
		Server.waitUntil("the spot's detail", new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.content_llyt).getVisibility() == View.VISIBLE;
			}
		});
		return activity;
	}

	/** Brings up the download service the screens start (Robolectric records startService without creating it). */
	static void startDownloadService() {
		Robolectric.buildService(DataDownloadService.class).create();
	}

	/** Taps 导览包下载 and waits until the screen opens its guide (or the given condition holds). */
	static Intent download(final Activity detail) throws Exception {
		startDownloadService();
		detail.findViewById(R.id.scenic_download).performClick();
		final Intent[] next = new Intent[1];
		Server.waitUntil("the guide package", new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(detail).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Lets the pretend media device accept any source; playback is checked on the app's state. */
	static void acceptAnyMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(60000, 0);
			}
		});
	}

	static DataSource source(MediaPlayer player) {
		return shadowOf(player).getDataSource();
	}

	/** The spot markers a guide map shows (not the location pin). */
	static List<View> markers(Activity screen) {
		ViewGroup layer = (ViewGroup) screen.findViewById(R.id.scenicguide_point_layout);
		List<View> shown = new ArrayList<View>();
		for (int i = 0; i < layer.getChildCount(); i++) {
			View child = layer.getChildAt(i);
			if (child.getVisibility() == View.VISIBLE && shadowOf(((ImageView) child).getDrawable())
					.getCreatedFromResId() == R.drawable.map_point_overlay1) {
				shown.add(child);
			}
		}
		return shown;
	}
}

/*
 * Checks the start path. It resolves the launcher activity from the package manager and runs it
 * for three seconds of looper time. It then asserts that MainActivity was started, starts
 * MainActivity with that same intent, and waits until the home tiles and banner pager have filled
 * from the server.
 */
package com.zendetro.cd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zendetro.cd.ui.home.MainActivity;

/** The start: the launcher screen opens MainActivity, whose home tab shows the server's banners and tiles. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensHomeWithBannersAndTiles() throws Exception {
		// Using the launch intent ties the test to whichever activity the manifest marks as
		// launcher, not to a fixed class.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zendetro.cd");
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
		// Advances the main looper by three seconds so that a delayed start posted by the launcher
		// screen runs.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		final TextView firstTile = (TextView) main.findViewById(R.id.cd_ms_tv);
		final ViewPager banner = (ViewPager) main.findViewById(R.id.vp);
		// The tile text and the banner adapter arrive separately, so the wait needs both before
		// the assertions read them.
		Server.waitUntil("the home tiles and banner", new Callable<Boolean>() {
			public Boolean call() {
				return "景区".equals(firstTile.getText().toString()) && banner.getAdapter() != null;
			}
		});
		assertEquals("岛内交通", ((TextView) main.findViewById(R.id.cd_gw_tv)).getText().toString());
		assertEquals(3, banner.getAdapter().getCount());
	}
}

/*
 * Checks three My-tab tools: the download QR page, the system guide pager, and the update check.
 * The update check is tested both ways. When the server has a newer version, the update dialog's
 * confirm button downloads the server's APK and starts an install view. When the app's version is
 * raised to 1.1, the check instead shows the toast that the app is up to date. Results that arrive
 * later are waited for with Server.waitUntil conditions.
 */
package com.zendetro.cd.my;

import static com.zendetro.cd.my.MyTab.text;
import static com.zendetro.cd.my.MyTab.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.ui.home.MainActivity;
import com.zendetro.cd.ui.my.CdDownloadActivity;
import com.zendetro.cd.ui.my.NewGuideActivity;

/** The download QR, the system guide and the update check, from the My tab. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void showDownloadQr() throws Exception {
		// The My tab's 扫码下载 row leads to the QR page.
		Intent intent = MyTab.open(R.id.my_smxz);
		CdDownloadActivity download = Robolectric.buildActivity(CdDownloadActivity.class, intent).setup().get();
		assertEquals("二维码扫描", text(download.getWindow().getDecorView(), R.id.head_title));
		final ImageView qr = (ImageView) download.findViewById(R.id.app_download);
		Server.waitUntil("the QR picture", new Callable<Boolean>() {
			public Boolean call() {
				// Picasso hands its results over in batches, after a delay on the app's clock.
				ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
				// Holds once the view shows a BitmapDrawable 96 pixels wide.
				return qr.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 96;
			}
		});
	}

	@Test
	public void openSystemGuide() throws Exception {
		Intent intent = MyTab.open(R.id.my_xszy);
		NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class, intent).setup().get();
		// The index label counts from 1, while the pager counts from 0: setCurrentItem(2) shows
		// the third page, read as "3/3".
		assertEquals("1/3", text(guide.getWindow().getDecorView(), R.id.new_guide_index));
		((ViewPager) guide.findViewById(R.id.new_guide_vp)).setCurrentItem(2);
		assertEquals("3/3", text(guide.getWindow().getDecorView(), R.id.new_guide_index));
		// The start button on the guide closes the guide.
		guide.findViewById(R.id.new_guide_start).performClick();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void updateDownloadsTheServersApk() throws Exception {
		final MainActivity main = MyTab.show();
		// The update check runs from the My tab itself and starts no screen first.
		main.findViewById(R.id.my_jcgx).performClick();
		Server.waitUntil("the update dialog", new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Requiring dialog_sure picks out the update dialog from any other dialog that is
				// showing.
				return d != null && d.isShowing() && d.findViewById(R.id.dialog_sure) != null;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("软件版本更新", text(dialog.getWindow().getDecorView(), R.id.dialog_title));
		dialog.findViewById(R.id.dialog_sure).performClick();
		final Intent[] install = new Intent[1];
		Server.waitUntil("the downloaded APK", new Callable<Boolean>() {
			public Boolean call() {
				// Each check takes the next started Intent and keeps it only if it is ACTION_VIEW,
				// so other started screens are skipped.
				Intent next = shadowOf(main).getNextStartedActivity();
				if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
					install[0] = next;
				}
				return install[0] != null;
			}
		});
		// The install Intent carries the APK MIME type, and the file it points to must match the
		// stub APK byte for byte.
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/guide-1.1.apk")),
				Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
	}

	/** The server holds no newer version than the app's own: no dialog, the code's message. */
	@Test
	public void upToDateWhenServerHasNothingNewer() throws Exception {
		// The version is raised before the main screen is built, so the update check sees 1.1 as
		// the app's own version.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.zendetro.cd").versionName = "1.1";
		MainActivity main = MyTab.show();
		main.findViewById(R.id.my_jcgx).performClick();
		Server.waitUntil("当前已是最新版本", toast("当前已是最新版本"));
	}
}

/*
 * Checks the guide package download from two entry points: a spot's detail screen and
 * MainActivity's guide tab. Success is judged by what the download leaves behind, the version in
 * GuideInfoSql and the unpacked files under FileUtil's download root, and by the next activity
 * started. Failure is judged by the toast and by no version being stored. Download starts are
 * counted from broadcast intents, so the test can show that a second visit sends none.
 */
package com.zendetro.cd.scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.base.util.FileUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.bean.Scenic;
import com.zendetro.cd.sql.GuideInfoSql;
import com.zendetro.cd.ui.home.MainActivity;
import com.zendetro.cd.ui.navigation.SubScenicDetailActivity;
import com.zendetro.cd.ui.navigation.SubScenicGuideActivity;
import com.zendetro.cd.util.Canst;

/** A guide package is fetched, unpacked and stored, then its map opens; a stored version is not fetched again. */
@RunWith(RobolectricTestRunner.class)
public class GuideDownloadTest {

	@Test
	public void spotDetailDownloadsPackageAndOpensGuideMap() throws Exception {
		// Spot 1 is opened with types 1, and its download row must be shown with the download
		// label before anything is stored.
		SubScenicDetailActivity detail = Guide.open(SubScenicDetailActivity.class, Guide.detailIntent(1, Guide.spot("1")));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.download_llyt).getVisibility());
		assertEquals("导览包下载", ((TextView) detail.findViewById(R.id.scenic_download)).getText().toString());

		Intent map = Guide.download(detail);
		assertEquals(SubScenicGuideActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("1", ((Scenic) map.getSerializableExtra("key")).getId());
		// The hidden row, the stored version and the unpacked image together show that the package
		// was recorded and extracted, not only fetched.
		assertEquals(View.GONE, detail.findViewById(R.id.download_llyt).getVisibility());
		assertEquals("2", new GuideInfoSql(detail).getScenicAreaGuideVersion("1"));
		assertTrue(new File(FileUtil.getDownloadRootDir(detail), "scenicarea/1/1.png").isFile());
	}

	@Test
	public void guideTabDownloadsIslandPackageOnceAndShowsItsMap() throws Exception {
		Canst.IS_FIRST_DOWNLOAD2 = true; // as at a process start
		ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing map file decodes to null, as on a device
		showGuideTab();
		assertEquals("3", new GuideInfoSql(RuntimeEnvironment.getApplication()).getScenicAreaGuideVersion("100"));
		// Exactly one start broadcast after the first visit; the second visit, with version 3
		// already stored for area 100, must leave the count unchanged.
		int sent = downloadRequests();
		assertEquals(1, sent);

		showGuideTab();
		assertEquals(sent, downloadRequests());
	}

	@Test
	public void failedDownloadSaysSo() throws Exception {
		SubScenicDetailActivity detail = Guide.open(SubScenicDetailActivity.class, Guide.detailIntent(1, Guide.spot("3")));
		Guide.startDownloadService();
		detail.findViewById(R.id.scenic_download).performClick();
		// Spot 3's download is expected to fail; after the 下载失败! toast the download button must
		// still be shown and no version stored for 3.
		Server.waitUntil("the failure toast", new Callable<Boolean>() {
			public Boolean call() {
				return "下载失败!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(View.VISIBLE, detail.findViewById(R.id.scenic_download).getVisibility());
		assertEquals(null, new GuideInfoSql(detail).getScenicAreaGuideVersion("3"));
	}

	private static void showGuideTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_guide).performClick();
		// Created after the tab tap, so the service exists once the tab has asked for it.
		Guide.startDownloadService();
		final View tab = main.findViewById(R.id.scenicguide_guidimage);
		// A drawable on the guide image means the map file decoded, since invalid image data
		// decodes to null in this test.
		Server.waitUntil("the island's guide map", new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) tab).getDrawable() != null;
			}
		});
		assertEquals("导览", ((TextView) main.findViewById(R.id.main_content).findViewById(R.id.head_title)).getText().toString());
		assertEquals(4, Guide.markers(main).size());
	}

	private static int downloadRequests() {
		int n = 0;
		// getBroadcastIntents holds every broadcast sent so far in the test, so the count is
		// cumulative across both showGuideTab calls.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("scenicarea_guide_data_download_start".equals(sent.getAction())) {
				n++;
			}
		}
		return n;
	}
}

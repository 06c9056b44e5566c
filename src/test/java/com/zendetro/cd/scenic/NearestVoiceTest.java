/*
 * Checks that auto mode picks the nearer of two voice points, once on the guide tab and once on a
 * spot's ScenicGuideActivity. Each test sets a location fix and reaches a screen with a stored
 * package. playing then keeps the main looper running, fix after fix, until the screen's
 * mediaPlayer field plays, and returns its data source for comparison.
 */
package com.zendetro.cd.scenic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.media.MediaPlayer;

import com.baidu.location.LocationClient;
import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.ui.home.MainActivity;
import com.zendetro.cd.ui.navigation.ScenicGuideActivity;
import com.zendetro.cd.ui.navigation.SubScenicDetailActivity;
import com.zendetro.cd.ui.navigation.SubScenicDetailnextActivity;
import com.zendetro.cd.util.Canst;

/** Auto mode, with two voice points in range whose distances differ in digit count, plays the nearer one's voice. */
@RunWith(RobolectricTestRunner.class)
public class NearestVoiceTest {

	/**
	 * Clears the class-level fix so it does not carry into other tests.
	 */
	@After
	public void resetFix() {
		LocationClient.resetFix();
	}

	@Test
	public void guideTabPlaysTheNearestVoice() throws Exception {
		Guide.acceptAnyMedia();
		// 8.9 and 153 differ in digit count: compared as text "153" sorts before "8.9", while as
		// numbers 8.9 is nearer, and only the nearer point's voice passes.
		LocationClient.setFix(37.96992, 120.70); // 8.9 m from 九丈崖, 153 m from 北隍城灯塔
		Canst.IS_FIRST_DOWNLOAD2 = true;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_guide).performClick();
		Guide.startDownloadService();
		// The tab's player lives in the private guideFragment, so the fragment itself is handed to
		// playing.
		Object tab = ReflectionHelpers.getField(main, "guideFragment");
		assertEquals(DataSource.toDataSource("http://www.tourguide.example/res/voice.mp3"), playing(tab));
	}

	@Test
	public void spotGuidePlaysTheNearestVoice() throws Exception {
		Guide.acceptAnyMedia();
		// The same shape for the spot map: as text "31" sorts before "8.9", as numbers 8.9 is
		// nearer.
		LocationClient.setFix(37.97192, 120.698); // 8.9 m from 观海台, 31 m from 望海亭
		SubScenicDetailActivity detail = Guide.open(SubScenicDetailActivity.class, Guide.detailIntent(1, Guide.spot("1")));
		detail.findViewById(R.id.scenic_zhoub_llyt).performClick();
		SubScenicDetailnextActivity spot = Guide.open(SubScenicDetailnextActivity.class, shadowOf(detail).getNextStartedActivity());
		Guide.startDownloadService();
		spot.findViewById(R.id.scenic_download).performClick();
		Server.waitToast("下载成功!");
		spot.findViewById(R.id.scenic_guide).performClick();
		Intent guide = shadowOf(spot).getNextStartedActivity();
		ScenicGuideActivity map = Robolectric.buildActivity(ScenicGuideActivity.class, guide).setup().get();
		// dialog_sure turns auto mode on, where the manual tests press cancel.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		assertEquals(DataSource.toDataSource("http://www.scenic-guide.example/app/voice.mp3"), playing(map));
	}

	/** Lets the location fixes come until the screen's player plays, and gives what it plays. */
	private static DataSource playing(final Object screen) throws Exception {
		Server.waitUntil("a voice to play", new Callable<Boolean>() {
			public Boolean call() {
				// Each poll advances the looper by one first-fix delay so more fixes are delivered
				// between checks.
				ShadowLooper.idleMainLooper(LocationClient.FIRST_FIX_DELAY, TimeUnit.MILLISECONDS);
				// Read again on every poll, and null is allowed, because the screen may not have
				// created its player yet.
				MediaPlayer player = ReflectionHelpers.getField(screen, "mediaPlayer");
				return player != null && player.isPlaying();
			}
		});
		return Guide.source((MediaPlayer) ReflectionHelpers.getField(screen, "mediaPlayer"));
	}
}

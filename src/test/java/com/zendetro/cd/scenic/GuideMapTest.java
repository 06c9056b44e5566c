/*
 * Tests SubScenicGuideActivity, the map opened after spot 1's package is downloaded, in manual and
 * auto mode. openMap goes through the detail screen and Guide.download each time, so every test
 * starts from a newly stored package. Playback is judged on the activity's private mediaPlayer
 * field read by reflection, and Guide.acceptAnyMedia lets the shadow player accept the voice url.
 * Location comes from fixes set on LocationClient, which are cleared after each test.
 */
package com.zendetro.cd.scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.bean.Scenic;
import com.zendetro.cd.ui.navigation.SubScenicDetailActivity;
import com.zendetro.cd.ui.navigation.SubScenicGuideActivity;

/** The guide map shows the stored guide's markers; a marker shows its name and 详情; its voice plays by hand or by location. */
@RunWith(RobolectricTestRunner.class)
public class GuideMapTest {

	/**
	 * The fix is set on the class itself, so it is cleared after each test to keep it from
	 * reaching later ones.
	 */
	@After
	public void resetFix() {
		LocationClient.resetFix();
	}

	@Test
	public void markersShowSpotsAndPlayTheirVoice() throws Exception {
		Guide.acceptAnyMedia();
		SubScenicGuideActivity map = openMap();
		List<View> markers = Guide.markers(map);
		// Spot 1's stored guide must show three spot markers, not counting the location pin.
		assertEquals(3, markers.size());

		map.findViewById(R.id.head_noauto).performClick(); // manual mode: a tapped marker's voice plays
		// Marker 0 is 观海台; tapping it must open the bottom panel with its name and the 详情 link.
		markers.get(0).performClick();
		assertEquals(View.VISIBLE, map.findViewById(R.id.scenicguide_bottom_layout).getVisibility());
		assertEquals("观海台", ((TextView) map.findViewById(R.id.scenicguide_bottom_point_name)).getText().toString());
		assertEquals("详情", ((TextView) map.findViewById(R.id.scenicguide_bottom_detail)).getText().toString());

		map.findViewById(R.id.scenic_spot_detail_playbtn_voice).performClick();
		// The wait needs both isPlaying and a shown stop button, so the screen has switched to its
		// playing state.
		MediaPlayer player = playing(map);
		assertEquals(DataSource.toDataSource("http://voice.example/audio/voice.mp3"), Guide.source(player));
		final SeekBar bar = (SeekBar) map.findViewById(R.id.scenic_spot_detail_seekbar_voice);
		// Advances the main looper clock by three seconds so delayed posts get to run before the
		// seek bar is polled.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Server.waitUntil("the seek bar to move", new Callable<Boolean>() {
			public Boolean call() {
				return bar.getProgress() > 0;
			}
		});
		// Stop must halt the player, reset the bar to 0 and show the play button again.
		map.findViewById(R.id.scenic_spot_detail_stopbtn_voice).performClick();
		assertTrue(!player.isPlaying());
		assertEquals(0, bar.getProgress());
		assertEquals(View.VISIBLE, map.findViewById(R.id.scenic_spot_detail_playbtn_voice).getVisibility());

		map.findViewById(R.id.scenicguide_bottom_detail).performClick();
		Intent detail = shadowOf(map).getNextStartedActivity();
		assertEquals(SubScenicDetailActivity.class.getName(), detail.getComponent().getClassName());
		// From this map, 详情 passes types 2 and marker 0's point id 4.
		assertEquals(2, detail.getIntExtra("types", -1));
		assertEquals("4", ((Scenic) detail.getSerializableExtra("key")).getId());
	}

	@Test
	public void openedAtASpotAutoModeShowsThePinAndPlaysItsVoice() throws Exception {
		Guide.acceptAnyMedia();
		LocationClient.setFix(37.972, 120.698); // standing at 观海台, inside the map's area
		SubScenicGuideActivity map = openMap();
		ShadowLooper.idleMainLooper(LocationClient.FIRST_FIX_DELAY, TimeUnit.MILLISECONDS); // the first fix
		// The current-location pin is the private mIVCurrentLoc field; it must be visible once the
		// first fix lands inside the map's area.
		assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(map, "mIVCurrentLoc")).getVisibility());
		MediaPlayer player = playing(map);
		assertEquals(DataSource.toDataSource("http://voice.example/audio/voice.mp3"), Guide.source(player));
		// Arriving at a spot in auto mode must also vibrate for 2000 ms, as read from the shadow
		// vibrator.
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(2000, shadowOf(vibrator).getMilliseconds());
	}

	/** The map of spot 1, opened by its detail once the package is stored. */
	private static SubScenicGuideActivity openMap() throws Exception {
		SubScenicDetailActivity detail = Guide.open(SubScenicDetailActivity.class, Guide.detailIntent(1, Guide.spot("1")));
		// The map is built from the intent the detail started, so it receives the same extras.
		return Robolectric.buildActivity(SubScenicGuideActivity.class, Guide.download(detail)).setup().get();
	}

	private static MediaPlayer playing(final SubScenicGuideActivity map) throws Exception {
		// The field is read once before waiting, so the condition polls that one player object.
		final MediaPlayer player = ReflectionHelpers.getField(map, "mediaPlayer");
		Server.waitUntil("the voice to play", new Callable<Boolean>() {
			public Boolean call() {
				return player.isPlaying()
						&& map.findViewById(R.id.scenic_spot_detail_stopbtn_voice).getVisibility() == View.VISIBLE;
			}
		});
		return player;
	}
}

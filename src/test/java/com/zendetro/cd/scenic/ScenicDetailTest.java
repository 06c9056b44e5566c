/*
 * Drives one spot's detail screen end to end in a single test: it opens the detail for a record
 * with id "1", checks the text fields and the expandable description, then plays the voice, starts
 * the video and opens a sub-spot. Every step reuses the same activity, so later steps run on the
 * state that earlier clicks left behind. The private helper text reads a TextView's content by id.
 */
package com.zendetro.cd.scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.cd.R;
import com.zendetro.cd.bean.Scenic;
import com.zendetro.cd.bean.ScenicSpotsEntiy;
import com.zendetro.cd.ui.navigation.SubScenicDetailActivity;

/** A spot's detail shows its record; the voice plays with the playing indicator; the video plays in the banner. */
@RunWith(RobolectricTestRunner.class)
public class ScenicDetailTest {

	@Test
	public void detailShowsSpotPlaysVoiceAndVideo() throws Exception {
		ScenicSpotsEntiy row = new ScenicSpotsEntiy();
		row.setId("1");
		// Only the id is set on the record, so the title, hours, address, phone and price asserted
		// below reach the screen from somewhere other than this object.
		SubScenicDetailActivity detail = Guide.open(SubScenicDetailActivity.class, Guide.detailIntent(0, row));

		assertEquals("九丈崖景区", text(detail, R.id.head_title));
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.banner_dot)).getChildCount());
		assertEquals("08:00-17:30", text(detail, R.id.scenic_opentime));
		assertEquals("长岛县北隍城岛北端", text(detail, R.id.scenic_address));
		assertEquals("0535-3210001", text(detail, R.id.scenic_phone));
		assertTrue(text(detail, R.id.scenic_price).contains("60"));
		assertTrue(text(detail, R.id.scenic_description_short).contains("九丈崖因崖高九丈而得名"));
		// One tap on the more label must both reveal the long description and change the label's
		// own text, so both are checked after it.
		detail.findViewById(R.id.scenic_more).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.scenic_description_long).getVisibility());
		assertEquals("收起", text(detail, R.id.scenic_more));

		// the voice: the player gets the spot's audio and the indicator runs while it plays
		Guide.acceptAnyMedia();
		detail.findViewById(R.id.scenic_sound).performClick();
		// Runs the tasks posted to the main thread, so the click's work has finished before the
		// player field is read.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// The player lives in a private field named mediaPlayer and is read by reflection, so
		// renaming that field breaks this test.
		MediaPlayer player = ReflectionHelpers.getField(detail, "mediaPlayer");
		assertEquals(DataSource.toDataSource("http://www.scenicguide.example/res/voice.mp3"), Guide.source(player));
		// Fires the prepared callback by hand in place of a real stream preparing; playback and
		// the running animation are checked only after it.
		shadowOf(player).invokePreparedListener();
		assertTrue(player.isPlaying());
		ImageView indicator = (ImageView) detail.findViewById(R.id.scenic_progress);
		assertEquals(View.VISIBLE, indicator.getVisibility());
		assertTrue(((AnimationDrawable) indicator.getDrawable()).isRunning());
		indicator.performClick();
		assertTrue(!player.isPlaying());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.scenic_sound).getVisibility());

		// the video takes the banner's place
		detail.findViewById(R.id.scenic_video).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.scenic_detail_banner).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_controller).getVisibility());
		android.widget.VideoView video = (android.widget.VideoView) ((ViewGroup) detail.findViewById(R.id.buffer)).getChildAt(0);
		assertEquals("http://www.scenicguide.example/res/film.mp4", shadowOf(video).getVideoURIString());

		// a sub-spot opens its own detail
		ViewGroup strip = (ViewGroup) detail.findViewById(R.id.scenic_sub);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.scenic_sub_llyt).getVisibility());
		android.widget.AdapterView<?> subs = (android.widget.AdapterView<?>) strip;
		assertEquals(3, subs.getAdapter().getCount());
		// Clicks the first sub-spot with a null view; the started intent carries types 2 and a
		// Scenic under key, unlike the list's types 0 with a ScenicSpotsEntiy.
		subs.performItemClick(null, 0, 0);
		Intent sub = shadowOf(detail).getNextStartedActivity();
		assertEquals(2, sub.getIntExtra("types", -1));
		assertEquals("观海台", ((Scenic) sub.getSerializableExtra("key")).getScenicname());
	}

	private static String text(SubScenicDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}

/*
 * Follows one path through three screens: spot 1's detail, the spot page its 周边 row opens, and the
 * ScenicGuideActivity that page opens once its package is stored. Each hop takes the intent the
 * previous screen started and builds the next screen from it, so extras pass along unchanged. The
 * spot page's package is checked through GuideInfoSql.getScenicGuideVersion, a different lookup
 * from the area version used for the detail's own package.
 */
package com.zendetro.cd.scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zendetro.cd.R;
import com.zendetro.cd.Screens;
import com.zendetro.cd.Server;
import com.zendetro.cd.bean.Scenic;
import com.zendetro.cd.sql.GuideInfoSql;
import com.zendetro.cd.ui.navigation.ScenicGuideActivity;
import com.zendetro.cd.ui.navigation.SubScenicDetailActivity;
import com.zendetro.cd.ui.navigation.SubScenicDetailnextActivity;

/**
 * The spot detail's 周边 row opens SubScenicDetailnextActivity, which shows its body, downloads the spot's
 * own package and opens it in ScenicGuideActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinedScreensTest {

	@Test
	public void nearbyRowOpensSpotPageWhoseGuideOpensScenicGuide() throws Exception {
		SubScenicDetailActivity detail = Guide.open(SubScenicDetailActivity.class, Guide.detailIntent(1, Guide.spot("1")));
		detail.findViewById(R.id.scenic_zhoub_llyt).performClick();
		Intent opened = shadowOf(detail).getNextStartedActivity();
		assertEquals(SubScenicDetailnextActivity.class.getName(), opened.getComponent().getClassName());

		final SubScenicDetailnextActivity spot = Guide.open(SubScenicDetailnextActivity.class, opened);
		assertEquals("九丈崖景区", ((TextView) spot.findViewById(R.id.head_title)).getText().toString());
		assertEquals(View.VISIBLE, spot.findViewById(R.id.head_chinabtn).getVisibility());
		// isShown requires the view and all its ancestors to be visible and attached, so these
		// four rows must be on screen, not only present in the layout.
		for (int id : new int[] { R.id.scenic_opentime, R.id.scenic_zhoub_llyt, R.id.scenic_download, R.id.scenic_guide }) {
			assertTrue(spot.findViewById(id).isShown());
		}
		assertEquals("08:00-17:30", Screens.text(spot, R.id.scenic_opentime));
		assertEquals("导览包下载", Screens.text(spot, R.id.scenic_download));

		Guide.startDownloadService();
		spot.findViewById(R.id.scenic_download).performClick();
		Server.waitUntil("the spot package", new Callable<Boolean>() {
			public Boolean call() {
				return "下载成功!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Version 2 stored under key 1 shows that the spot page saved its package.
		assertEquals("2", new GuideInfoSql(spot).getScenicGuideVersion("1"));

		spot.findViewById(R.id.scenic_guide).performClick();
		Intent guide = shadowOf(spot).getNextStartedActivity();
		assertEquals(ScenicGuideActivity.class.getName(), guide.getComponent().getClassName());
		ScenicGuideActivity map = Robolectric.buildActivity(ScenicGuideActivity.class, guide).setup().get();
		// The map opens with a mode dialog; dialog_cancle dismisses it before the markers are
		// read.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancle).performClick();
		List<View> markers = Guide.markers(map);
		assertEquals(3, markers.size());
		markers.get(1).performClick();
		map.findViewById(R.id.scenicguide_bottom_detail).performClick();
		Intent sub = shadowOf(map).getNextStartedActivity();
		// From this map, 详情 passes types 1 and marker 1's id 5.
		assertEquals(1, sub.getIntExtra("types", -1));
		assertEquals("5", ((Scenic) sub.getSerializableExtra("key")).getId());
	}
}

/*
 * Opens MainActivity's navigation tab and walks from its first dialog to a spot detail. The tab
 * asks about auto guide mode in a dialog that is answered with cancel before the markers are used.
 * Marker 1 then fills the bottom panel, and its 详情 starts SubScenicDetailActivity.
 */
package com.zendetro.cd.scenic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zendetro.cd.R;
import com.zendetro.cd.bean.ScenicSpotsEntiy;
import com.zendetro.cd.ui.home.MainActivity;
import com.zendetro.cd.ui.navigation.SubScenicDetailActivity;

/** The 导航 tab builds the offline map from assets/guide.cfg; a spot's 详情 opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Test
	public void offlineMapFromAssetsOpensSpotDetail() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_navigation).performClick();
		// Lets the tab's posted work run so the dialog exists before it is fetched.
		ShadowLooper.idleMainLooper();

		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否开启自动导览模式？\n(提示:自动导览模式需要消耗流量进行定位和语音播报服务)",
				((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
		ask.findViewById(R.id.dialog_cancle).performClick();

		List<View> markers = Guide.markers(main);
		assertEquals(3, markers.size());
		markers.get(1).performClick();
		assertEquals("月牙湾", ((TextView) main.findViewById(R.id.scenicguide_bottom_point_name)).getText().toString());

		main.findViewById(R.id.scenicguide_bottom_detail).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(SubScenicDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The key here is a ScenicSpotsEntiy rather than a Scenic, with id 2 for the second
		// marker.
		assertEquals("2", ((ScenicSpotsEntiy) detail.getSerializableExtra("key")).getId());
	}
}

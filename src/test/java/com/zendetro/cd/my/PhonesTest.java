/*
 * Covers the My tab's 咨询投诉 screen, which pages between a consultation list and a complaint list.
 * Each list's ListView is reached through the pager adapter's fragment for that page. dial taps a
 * row's phone icon, checks the number shown in the confirmation dialog, confirms, and expects an
 * ACTION_DIAL Intent for that number.
 */
package com.zendetro.cd.my;

import static com.zendetro.cd.my.MyTab.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.zendetro.cd.R;
import com.zendetro.cd.ui.cd.fragment.ComplainPhoneListFragment;
import com.zendetro.cd.ui.cd.fragment.InformationPhoneListFragment;
import com.zendetro.cd.ui.my.AllComplainActivity;

/** Consultation and complaint numbers (My tab 咨询投诉), each dialled from its phone icon. */
@RunWith(RobolectricTestRunner.class)
public class PhonesTest {

	/**
	 * Opens the screen from a freshly built main screen through the My tab's row.
	 */
	private static AllComplainActivity open() {
		Intent intent = MyTab.open(R.id.my_zxts);
		return Robolectric.buildActivity(AllComplainActivity.class, intent).setup().get();
	}

	/** The phone icon asks to call the number; 拨打 opens the dial screen with it. */
	static void dial(android.app.Activity activity, ListView list, int position, String number) {
		// Only the phone icon inside the row opens the call dialog.
		row(list, position).findViewById(R.id.complain_phone).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(number, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs work the button click posted to the main looper, so the dial Intent has been
		// started before it is read.
		ShadowLooper.idleMainLooper();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + number, dial.getDataString());
	}

	@Test
	public void callConsultationNumber() throws Exception {
		AllComplainActivity phones = open();
		ViewPager pager = (ViewPager) phones.findViewById(R.id.vPager);
		// Page 0 is the consultation list.
		assertEquals("咨询电话", pager.getAdapter().getPageTitle(0));
		ListView list = ((InformationPhoneListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)).xListView;
		int position = MyTab.waitForRow(list, R.id.textname, "旅游咨询中心");
		// The count includes the two end positions that MyTab.waitForRow skips.
		assertEquals(4, list.getAdapter().getCount());
		dial(phones, list, position, "0535-1234567");
	}

	/** The complaint tab lists only complaint numbers; a tap on the row itself opens nothing. */
	@Test
	public void complaintTabDialsAndRowTapIsHarmless() throws Exception {
		AllComplainActivity phones = open();
		ViewPager pager = (ViewPager) phones.findViewById(R.id.vPager);
		// Switches to page 1 and lets the main looper run, so the complaint fragment can load its
		// list.
		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		ListView list = ((ComplainPhoneListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1)).xListView;
		int position = MyTab.waitForRow(list, R.id.textname, "旅游投诉热线");
		assertEquals(3, list.getAdapter().getCount());
		// A tap on the row itself must start no screen; getNextStartedActivity is null.
		list.performItemClick(row(list, position), position, 0);
		assertNull(shadowOf(phones).getNextStartedActivity());
		// The same row can still dial its own number from the icon.
		dial(phones, list, position, "0535-7654321");
	}
}

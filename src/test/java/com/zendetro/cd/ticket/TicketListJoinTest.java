/*
 * Walks from the main screen's raiders tab, through the traffic screen's ticket link, to the
 * ticket list and then the booking screen. At each hop it reads the intent the current activity
 * started, checks its target class and int extra, and builds the next activity from that same
 * intent. On the booking screen it commits once with no date, which must give the missing-date
 * toast. It then opens the date dialog, taps today's cell in the month grid and expects the field
 * to show today's date.
 */
package com.zendetro.cd.ticket;

import static com.zendetro.cd.ticket.TicketBuyTest.open;
import static com.zendetro.cd.ticket.TicketBuyTest.text;
import static com.zendetro.cd.ticket.TicketBuyTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.aigestudio.datepicker.views.DatePicker;

import com.zendetro.cd.R;
import com.zendetro.cd.Screens;
import com.zendetro.cd.ui.home.MainActivity;
import com.zendetro.cd.ui.raiders.TicketDetailActivity;
import com.zendetro.cd.ui.raiders.TicketListActivity;
import com.zendetro.cd.ui.raiders.TrafficChoiceActivity;

/** The generic ticket list and its booking screen, joined from the traffic screen's ticket link. */
@RunWith(RobolectricTestRunner.class)
public class TicketListJoinTest {

	@Test
	public void trafficTicketLinkOpensTicketListWhoseRowsOpenBooking() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_raiders).performClick();
		// Drains the main looper so the work queued by the tab click has run before the raiders
		// view is clicked.
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.raiders_jt).performClick();
		Activity traffic = open(main, TrafficChoiceActivity.class);
		traffic.findViewById(R.id.tv_traffic_cp).performClick();
		// Robolectric records started intents but does not launch them, so each hop takes the
		// recorded intent here and builds the next screen from it itself.
		Intent next = shadowOf(traffic).getNextStartedActivity();
		assertEquals(TicketListActivity.class.getName(), next.getComponent().getClassName());
		// The default 0 makes a missing extra fail this check.
		assertEquals(1, next.getIntExtra("key", 0));

		Activity list = Robolectric.buildActivity(TicketListActivity.class, next).setup().get();
		assertEquals("交通", text(list, R.id.head_title));
		waitRows(list, 1);
		((ListView) list.findViewById(R.id.cd_xlistview)).performItemClick(null, 1, 1);
		Intent booking = shadowOf(list).getNextStartedActivity();
		assertEquals(TicketDetailActivity.class.getName(), booking.getComponent().getClassName());
		// The booking intent carries type 1, the same value the traffic link sent under "key".
		assertEquals(1, booking.getIntExtra("type", 0));
		Activity detail = Robolectric.buildActivity(TicketDetailActivity.class, booking).setup().get();
		detail.findViewById(R.id.commit).performClick();
		// Committing before any date is picked must stop at 请选择日期! (please choose a date).
		assertEquals("请选择日期!", ShadowToast.getTextOfLatestToast());
		// The picker opens on this month, where today can be picked.
		detail.findViewById(R.id.datepicker).performClick();
		// The picker is in the dialog that the date field's click shows, so it is searched for in
		// that dialog's decor view and not in the activity.
		ViewGroup picker = Screens.find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class);
		Calendar c = Calendar.getInstance();
		// Today's index in the grid is the number of days before it in the month plus the first
		// day's column, (DAY_OF_WEEK - DAY_OF_MONTH) mod 7, with Sunday as 0. The +7 keeps the
		// dividend positive. For example, Wednesday the 15th gives 14 + (4 - 1 + 7) % 7 = 17,
		// which is row 2, column 3.
		int cell = c.get(Calendar.DAY_OF_MONTH) - 1 + (c.get(Calendar.DAY_OF_WEEK) - c.get(Calendar.DAY_OF_MONTH) % 7 + 7) % 7;
		((ViewGroup) ((ViewGroup) picker.getChildAt(2)).getChildAt(cell / 7)).getChildAt(cell % 7).performClick();
		// The expected text is built from plain ints, so single-digit months and days have no
		// leading zero.
		assertEquals(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH), text(detail, R.id.datepicker));
	}
}

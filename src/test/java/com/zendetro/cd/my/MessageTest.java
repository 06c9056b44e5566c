/*
 * Opens the My tab's 我的消息 list, finds a system message by its content text, and checks its detail
 * page. openMessage taps a view inside the row rather than the list item itself, and builds the
 * detail screen from the Intent that tap started. One test covers a message whose long text can be
 * expanded; the other covers a message without a place, a time or pictures.
 */
package com.zendetro.cd.my;

import static com.zendetro.cd.my.MyTab.row;
import static com.zendetro.cd.my.MyTab.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.zendetro.cd.R;
import com.zendetro.cd.ui.my.MyMsgActivity;
import com.zendetro.cd.ui.my.MyMsgDetailActivity;

/** System messages, from the My tab's 我的消息 row to one message. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	/**
	 * Every call starts from a freshly built main screen and message list.
	 */
	private static MyMsgDetailActivity openMessage(String title) throws Exception {
		Intent intent = MyTab.open(R.id.my_xx);
		MyMsgActivity messages = Robolectric.buildActivity(MyMsgActivity.class, intent).setup().get();
		ListView list = (ListView) messages.findViewById(R.id.cd_xlistview);
		// Waits for the row whose my_msg_content view reads the given title, then rebuilds that
		// row's view.
		View row = row(list, MyTab.waitForRow(list, R.id.my_msg_content, title));
		assertEquals("系统消息", text(row, R.id.my_msg_type));
		// The click goes to the row's inner item_my_msg view, which is what starts the detail
		// screen.
		row.findViewById(R.id.item_my_msg).performClick();
		Intent next = shadowOf(messages).getNextStartedActivity();
		return Robolectric.buildActivity(MyMsgDetailActivity.class, next).setup().get();
	}

	@Test
	public void readSystemMessage() throws Exception {
		MyMsgDetailActivity detail = openMessage("旅游节开幕");
		assertEquals("旅游节开幕", text(detail.getWindow().getDecorView(), R.id.head_title));
		assertEquals("2016-09-10 至 2016-09-12", text(detail.getWindow().getDecorView(), R.id.tv_opentime));
		assertEquals("南长山岛广场", text(detail.getWindow().getDecorView(), R.id.tv_place_address));
		View shortText = detail.findViewById(R.id.scenic_description_short);
		View longText = detail.findViewById(R.id.scenic_description_long);
		// Before expanding, the short text is shown and the toggle reads R.string.more.
		assertEquals(View.VISIBLE, shortText.getVisibility());
		assertEquals(detail.getString(R.string.more), text(detail.getWindow().getDecorView(), R.id.scenic_more));
		// One tap hides the short text, shows the long text and switches the toggle's label to
		// R.string.min.
		detail.findViewById(R.id.scenic_more).performClick();
		assertEquals(View.GONE, shortText.getVisibility());
		assertEquals(View.VISIBLE, longText.getVisibility());
		assertEquals(detail.getString(R.string.min), text(detail.getWindow().getDecorView(), R.id.scenic_more));
		// This message carries one picture, so the pager holds one page.
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.vp)).getAdapter().getCount());
	}

	/** A message without place, time or pictures hides those parts. */
	@Test
	public void messageHidesWhatItLacks() throws Exception {
		MyMsgDetailActivity detail = openMessage("大风停航通知");
		// The place, the time and the whole banner are set to GONE rather than shown empty.
		assertEquals(View.GONE, detail.findViewById(R.id.tv_place_address).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.tv_opentime).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.ll_banner).getVisibility());
		assertEquals("受大风影响，今日上午客船停航。", text(detail.getWindow().getDecorView(), R.id.scenic_description_short));
	}
}

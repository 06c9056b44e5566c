/*
 * Covers the footprint screens behind the My tab's 我的足迹 row: the list, adding a note with a picked
 * photo, the detail page, deletion, the login guard and the form checks. Most tests log in through
 * Session.login before the list is opened, because the list turns a logged-out user away. List
 * positions follow MyTab's convention: the first and last adapter positions are not notes, so a
 * count of 2 means an empty list. deleteFootprint creates its note by posting straight to the
 * server through MyTab.post and MyTab.upload, then removes it through the UI.
 */
package com.zendetro.cd.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zendetro.cd.my.MyTab.row;
import static com.zendetro.cd.my.MyTab.text;
import static com.zendetro.cd.my.MyTab.toast;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendetro.cd.Gallery;
import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.Session;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.my.FootMarkActivity;
import com.zendetro.cd.ui.my.FootMarkAddActivity;
import com.zendetro.cd.ui.my.FootPrintDetailActivity;
import com.zendetro.cd.ui.my.LoginActivity;

/** My footprints (list, add, view, delete), reached from the My tab's 我的足迹 row. */
@RunWith(RobolectricTestRunner.class)
public class FootprintTest {

	/**
	 * Checks that the row really leads to FootMarkActivity before building that activity from the
	 * Intent.
	 */
	private static FootMarkActivity openList() {
		Intent intent = MyTab.open(R.id.my_zj);
		assertEquals(FootMarkActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(FootMarkActivity.class, intent).setup().get();
	}

	/**
	 * Matches rows by the title view, skipping the two end positions.
	 */
	private static int waitForRow(ListView list, String title) throws Exception {
		return MyTab.waitForRow(list, R.id.footmark_item_title, title);
	}

	@Test
	public void seeMyFootprints() throws Exception {
		Session.login();
		FootMarkActivity marks = openList();
		// The row view is rebuilt from the adapter at the found position, so its text shows what
		// the list would draw there.
		View row = row(marks.xListView, waitForRow(marks.xListView, "月牙湾看日出"));
		assertEquals("2016-08-01", text(row, R.id.footmark_item_date));
		assertEquals("月牙湾", text(row, R.id.footmark_item_address));
		assertEquals("清晨的海面一片金色，石子滩很安静。", text(row, R.id.footmark_item_description));
		final ImageView photo = (ImageView) row.findViewById(R.id.footmark_item_img);
		// Each check advances the main looper 50 ms so image results can be delivered. The
		// condition holds once the view shows a BitmapDrawable 64 pixels wide.
		Server.waitUntil("its first photo", new Callable<Boolean>() {
			public Boolean call() {
				ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
				return photo.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64;
			}
		});
	}

	@Test
	public void addFootprint() throws Exception {
		Session.login();
		FootMarkActivity marks = openList();
		waitForRow(marks.xListView, "月牙湾看日出");
		marks.findViewById(R.id.iv_add_item).performClick();
		Intent next = shadowOf(marks).getNextStartedActivity();
		final FootMarkAddActivity add = Robolectric.buildActivity(FootMarkAddActivity.class, next).setup().get();
		takePhoto(add);
		// nanoTime makes the title differ on every run, so the later check cannot match some other
		// note that has the same title.
		String title = "海边散步 " + System.nanoTime();
		((EditText) add.findViewById(R.id.footmark_title)).setText(title);
		((EditText) add.findViewById(R.id.footmark_address)).setText("半月湾");
		((EditText) add.findViewById(R.id.footmark_text)).setText("傍晚的海风很舒服。");
		// The commit sends the photo picked by takePhoto along with the title, place and text.
		add.findViewById(R.id.add_footmark_commit).performClick();
		Server.waitUntil("上传成功!", toast("上传成功!"));
		assertTrue(add.isFinishing());
		// The list screen is the one opened above; position 1 is the first note, so the new note
		// is expected at the top. A count above 2 means at least one note sits between the end
		// positions.
		Server.waitUntil("the new note first in the list", new Callable<Boolean>() {
			public Boolean call() {
				ListView list = marks.xListView;
				return list.getAdapter().getCount() > 2 && title.equals(text(row(list, 1), R.id.footmark_item_title));
			}
		});
	}

	@Test
	public void viewFootprint() throws Exception {
		Session.login();
		FootMarkActivity marks = openList();
		int position = waitForRow(marks.xListView, "月牙湾看日出");
		// Tapping the found row starts the detail screen, which is then built from that Intent.
		marks.xListView.performItemClick(row(marks.xListView, position), position, 0);
		Intent next = shadowOf(marks).getNextStartedActivity();
		final FootPrintDetailActivity detail = Robolectric.buildActivity(FootPrintDetailActivity.class, next).setup().get();
		final TextView title = (TextView) detail.findViewById(R.id.head_title);
		Server.waitUntil("the footprint detail", new Callable<Boolean>() {
			public Boolean call() {
				return "月牙湾看日出".equals(title.getText().toString());
			}
		});
		assertEquals("月牙湾", ((TextView) detail.findViewById(R.id.footprint_address)).getText().toString());
		assertEquals("2016-08-01", ((TextView) detail.findViewById(R.id.footprint_date)).getText().toString());
		assertEquals("清晨的海面一片金色，石子滩很安静。", ((TextView) detail.findViewById(R.id.footprint_content)).getText().toString());
		// The note has two photos: the pager holds two pages, with one dot per page and the first
		// dot selected.
		assertEquals(2, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.vp)).getAdapter().getCount());
		ViewGroup dots = (ViewGroup) detail.findViewById(R.id.banner_dot);
		assertEquals(2, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());
		assertFalse(dots.getChildAt(1).isSelected());
	}

	@Test
	public void deleteFootprint() throws Exception {
		Session.login();
		String title = "待删除 " + System.nanoTime();
		// Creates the note directly through the FP00001 interface rather than the add screen. The
		// title is URL-encoded as UTF-8 because it holds Chinese text and a space.
		String reply = MyTab.post("FP00001", "account=" + Session.PHONE + "&title=" + java.net.URLEncoder.encode(title, "UTF-8")
				+ "&travelTime=2016-08-03&content=x&address=y");
		// The new note's id is read from the first element of the reply's result array.
		String id = new org.json.JSONObject(reply).getJSONArray("result").getJSONObject(0).getString("footprintId");
		// Attaches a photo to that note through FP00004, sending the file's raw bytes.
		MyTab.upload("FP00004&footprintId=" + id + "&fileName=del_" + id + ".png", "stubs/files/footprint_hill.png");
		final FootMarkActivity marks = openList();
		int position = waitForRow(marks.xListView, title);
		row(marks.xListView, position).findViewById(R.id.delete_iv).performClick();
		Server.waitUntil("删除成功", toast("删除成功"));
		// A final copy of the title, for use inside the anonymous Callable.
		final String gone = title;
		Server.waitUntil("the list without it", new Callable<Boolean>() {
			public Boolean call() {
				ListView list = marks.xListView;
				// Scans only the positions between the two ends, as MyTab.waitForRow does.
				for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
					if (gone.equals(text(row(list, i), R.id.footmark_item_title))) {
						return false;
					}
				}
				// The title must be absent and at least one note must remain, so an empty or
				// still-loading list does not count as the deletion showing.
				return list.getAdapter().getCount() > 2;
			}
		});
	}

	/** The list needs an account: logged out it sends the user to log in; an account without notes sees the hint. */
	@Test
	public void listNeedsLoginAndHintsWhenEmpty() throws Exception {
		// Logged out, opening the list shows the login toast, starts LoginActivity and finishes
		// the list screen.
		FootMarkActivity out = openList();
		assertEquals("登录后才可以查看我的足迹", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
		assertTrue(out.isFinishing());

		// This account has id "0" and is stored through UserSession directly instead of
		// Session.login. The test expects it to come back with no notes.
		User user = new User();
		user.setId("0");
		user.setType("0");
		user.setAccount("13900000000");
		new UserSession(RuntimeEnvironment.getApplication()).setUser(user);
		FootMarkActivity empty = openList();
		Server.waitUntil("暂无足迹", toast("暂无足迹，可以踩一踩添加足迹"));
		// A count of 2 leaves no note positions between the ends.
		assertEquals(2, empty.xListView.getAdapter().getCount());
	}

	/** A footprint is sent only with a photo and a title (then place and text, as the code checks). */
	@Test
	public void addChecksPhotoAndTitle() throws Exception {
		Session.login();
		// Built with no Intent, since only the form checks are exercised here.
		FootMarkAddActivity add = Robolectric.buildActivity(FootMarkAddActivity.class).setup().get();
		((EditText) add.findViewById(R.id.footmark_title)).setText("无图");
		add.findViewById(R.id.add_footmark_commit).performClick();
		// A title alone is refused because no photo is picked, so the photo check comes before the
		// title check.
		assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
		takePhoto(add);
		((EditText) add.findViewById(R.id.footmark_title)).setText("");
		add.findViewById(R.id.add_footmark_commit).performClick();
		// With the photo in place and the title cleared, the title check is reached.
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	/** The add tile opens the picture menu; 从相册选择 opens the gallery, whose picked picture comes back. */
	private static void takePhoto(FootMarkAddActivity add) throws Exception {
		// The add tile is the first child of the first child of upload_pics.
		ViewGroup strip = (ViewGroup) ((ViewGroup) add.findViewById(R.id.upload_pics)).getChildAt(0);
		strip.getChildAt(0).performClick();
		// The picture menu is a popup window; its album button starts the picker.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_user_album).performClick();
		// The album button starts the picker for a result, and the test reads that request back.
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The stub picture is copied to a temp file, so the file handed to the app is not the stub
		// itself.
		File photo = File.createTempFile("gallery", ".png");
		Files.copy(Paths.get("stubs/files/footprint_beach.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Delivers RESULT_OK together with the Uri that Gallery.holding gives for the copy, as if
		// the gallery had returned it.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.holding(photo)));
	}
}

/*
 * Drives the photo section's screens under Robolectric and checks what each user action changes on
 * screen. Each test opens a screen through the Screens helpers or Robolectric.buildActivity and
 * taps views by id. It then polls with Server.waitUntil until the reply shows up, either as a
 * toast read through ShadowToast or as rows and text in a list. The login-gated tests first expect
 * LoginActivity to be started, then call Session.login() and repeat the action. pickPhoto feeds a
 * small PNG to the upload screen through the album popup and an activity result.
 */
package com.zendetro.cd.photo;

import static com.zendetro.cd.Screens.loaded;
import static com.zendetro.cd.Screens.next;
import static com.zendetro.cd.Screens.raidersTile;
import static com.zendetro.cd.Screens.row;
import static com.zendetro.cd.Screens.rows;
import static com.zendetro.cd.Screens.rowText;
import static com.zendetro.cd.Screens.tapRow;
import static com.zendetro.cd.Screens.text;
import static com.zendetro.cd.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zendetro.base.view.VideoSuperPlayer;
import com.zendetro.cd.Gallery;
import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.Session;
import com.zendetro.cd.bean.VideoBean;
import com.zendetro.cd.ui.cd.FullVideoActivity;
import com.zendetro.cd.ui.cd.PhotoDetailActivity;
import com.zendetro.cd.ui.cd.PhotoNewUserActivity;
import com.zendetro.cd.ui.cd.PhotoThemeActivity;
import com.zendetro.cd.ui.cd.PhotoThemeDetailActivity;
import com.zendetro.cd.ui.cd.PhotographyActivity;
import com.zendetro.cd.ui.cd.UploadPhotoActivity;
import com.zendetro.cd.ui.my.LoginActivity;

/** The photo section (长岛印象): the photo wall, a photo's likes and comments, hot lists, uploads and videos. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	/**
	 * Waits for done, then returns the newest toast text; callers pass toastIs with the same text
	 * they then assert, so the assertion runs only after that toast has been seen.
	 */
	private static String toastAfter(Callable<Boolean> done) throws Exception {
		Server.waitUntil("the reply", done);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * True once the newest toast reads text; calling equals on text keeps the condition false
	 * while no toast has been shown and the shadow returns null.
	 */
	private static Callable<Boolean> toastIs(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/** The photo wall's first card, once the wall has loaded. */
	public static View firstCard(final PhotographyActivity photos) throws Exception {
		// The wall counts as loaded when the slide panel holds exactly two cards.
		final ViewGroup panel = (ViewGroup) photos.findViewById(R.id.image_slide_panel);
		Server.waitUntil("the photo wall", new Callable<Boolean>() {
			public Boolean call() {
				return panel.getChildCount() == 2;
			}
		});
		// Integer.valueOf(0).equals(tag) is false for a missing or non-Integer tag, so such cards
		// are skipped instead of throwing; if neither card carries 0 under R.id.tag_first, the
		// loop falls through to the AssertionError.
		for (int i = 0; i < panel.getChildCount(); i++) {
			View card = panel.getChildAt(i);
			if (Integer.valueOf(0).equals(card.findViewById(R.id.item_img).getTag(R.id.tag_first))) {
				return card;
			}
		}
		throw new AssertionError("no first card");
	}

	@Test
	public void likingAPhotoRaisesItsCardCount() throws Exception {
		PhotographyActivity photos = raidersTile(R.id.raiders_cdyx, PhotographyActivity.class);
		View card = firstCard(photos);
		// The count is read from the wall card before the detail opens, e.g. 12, so the last
		// assertion expects 13 on that same wall card after the like is made in the detail screen.
		int likes = Integer.parseInt(text(card, R.id.zan));
		card.findViewById(R.id.item_img).performClick();
		PhotoDetailActivity detail = next(photos, PhotoDetailActivity.class);
		detail.findViewById(R.id.photo_zan).performClick();
		assertEquals("点赞成功", toastAfter(toastIs("点赞成功")));
		assertEquals(String.valueOf(likes + 1), text(card, R.id.zan));
	}

	@Test
	public void commentingNeedsLoginThenTopsThePhotosComments() throws Exception {
		PhotographyActivity photos = raidersTile(R.id.raiders_cdyx, PhotographyActivity.class);
		firstCard(photos).findViewById(R.id.item_img).performClick();
		// Kept in open because the detail is built twice from this one intent: once logged out,
		// once after Session.login().
		Intent open = shadowOf(photos).getNextStartedActivity();
		PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, open).setup().get();
		((EditText) detail.findViewById(R.id.et)).setText("海水真蓝");
		detail.findViewById(R.id.bt_send).performClick();
		// Sending while logged out must start LoginActivity instead of posting the comment.
		next(detail, LoginActivity.class);

		Session.login();
		// A new detail is built after login, so the comment text is typed again into its own
		// EditText.
		detail = Robolectric.buildActivity(PhotoDetailActivity.class, open).setup().get();
		((EditText) detail.findViewById(R.id.et)).setText("海水真蓝");
		detail.findViewById(R.id.bt_send).performClick();
		assertEquals("评论成功", toastAfter(toastIs("评论成功")));
		final ListView comments = (ListView) detail.findViewById(R.id.photo_xlistview);
		// The new comment counts as placed on top once the list has more than two entries and row
		// 0 holds its text; row 0's author name is then checked.
		Server.waitUntil("the new comment", new Callable<Boolean>() {
			public Boolean call() {
				return comments.getCount() > 2 && "海水真蓝".equals(rowText(comments, 0, R.id.item_fishing_friend_content));
			}
		});
		assertEquals("岛上游客", rowText(comments, 0, R.id.item_fishing_friend_name));
	}

	@Test
	public void themeListOpensAThemesDetail() throws Exception {
		PhotographyActivity photos = raidersTile(R.id.raiders_cdyx, PhotographyActivity.class);
		photos.findViewById(R.id.image_hot).performClick();
		// Lets work posted by the image_hot tap run before frg_hot_theme_tv is looked up and
		// tapped.
		ShadowLooper.idleMainLooper();
		photos.findViewById(R.id.frg_hot_theme_tv).performClick();
		PhotoThemeActivity themes = next(photos, PhotoThemeActivity.class);
		ListView lv = loaded(themes, R.id.cd_xlistview);
		// Row 0 of the loaded theme list must open the detail whose title, phone, address and
		// opening time match that theme.
		tapRow(lv, 0);
		PhotoThemeDetailActivity theme = next(themes, PhotoThemeDetailActivity.class);
		assertEquals("渔家风情摄影展", text(theme, R.id.head_title));
		assertEquals("0535-3215678", text(theme, R.id.tv_place_phone));
		assertEquals("南长山岛文化中心", text(theme, R.id.tv_place_address));
		// Only containment is checked here, since the opening-time view may hold more than this
		// one value.
		assertTrue(text(theme, R.id.tv_opentime).contains("2026-06-01"));
	}

	/** Picks one photo through the upload screen's album button. */
	private static void pickPhoto(UploadPhotoActivity upload) throws Exception {
		// A real 8x8 PNG is written to a temp file, so the picked uri points at an actual image.
		File picture = File.createTempFile("gallery", ".png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The first slot is the first child of upload_pics's first child; tapping it opens a
		// popup, fetched from the application shadow as the latest PopupWindow.
		ViewGroup slots = (ViewGroup) ((ViewGroup) upload.findViewById(R.id.upload_pics)).getChildAt(0);
		slots.getChildAt(0).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_user_album).performClick();
		// The album button must start an ACTION_PICK activity for result; receiveResult answers
		// that same intent with RESULT_OK and a data uri from Gallery.holding, as a picker would.
		Intent album = shadowOf(upload).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		shadowOf(upload).receiveResult(album, Activity.RESULT_OK,
				new Intent().setData(Gallery.holding(picture)));
	}

	@Test
	public void uploadingANewUsersPhotoNeedsLoginThenTopsTheList() throws Exception {
		// Built directly and kept across the login, so the list checked at the end belongs to the
		// screen that launched the upload.
		PhotoNewUserActivity newUsers = Robolectric.buildActivity(PhotoNewUserActivity.class).setup().get();
		newUsers.findViewById(R.id.iv_add_photo).performClick();
		// Logged out, the add button still starts the upload screen, and that screen in turn must
		// start LoginActivity.
		UploadPhotoActivity refused = next(newUsers, UploadPhotoActivity.class);
		next(refused, LoginActivity.class);

		Session.login();
		newUsers.findViewById(R.id.iv_add_photo).performClick();
		UploadPhotoActivity upload = next(newUsers, UploadPhotoActivity.class);
		pickPhoto(upload);
		upload.findViewById(R.id.btn_commit).performClick();
		assertEquals("上传成功!", toastAfter(toastIs("上传成功!")));
		final ListView lv = (ListView) newUsers.findViewById(R.id.cd_xlistview);
		// The upload counts as on top when adapter position 1 holds a url that begins with the
		// session phone number followed by an underscore.
		Server.waitUntil("the uploaded photo", new Callable<Boolean>() {
			public Boolean call() {
				return ((com.zendetro.cd.bean.PhotoListBean.Result) lv.getAdapter().getItem(1)).getUrl()
						.startsWith(Session.PHONE + "_");
			}
		});
	}

	@Test
	public void uploadingToAThemeAddsItToTheThemeList() throws Exception {
		// Logged in before the screen is built, so the add button leads straight to the upload
		// screen with no login step.
		Session.login();
		PhotoThemeActivity themes = Robolectric.buildActivity(PhotoThemeActivity.class).setup().get();
		final ListView lv = loaded(themes, R.id.cd_xlistview);
		// The row count is taken once the list has loaded; the wait below needs exactly one more
		// row, so zero or two new rows keep it from being met.
		final int before = rows(lv);
		themes.findViewById(R.id.iv_add_photo).performClick();
		UploadPhotoActivity upload = next(themes, UploadPhotoActivity.class);
		pickPhoto(upload);
		upload.findViewById(R.id.btn_commit).performClick();
		assertEquals("上传成功!", toastAfter(toastIs("上传成功!")));
		Server.waitUntil("the new theme", new Callable<Boolean>() {
			public Boolean call() {
				return rows(lv) == before + 1;
			}
		});
	}

	@Test
	public void aVideoPlaysInItsRowAndGoesFullScreen() throws Exception {
		PhotographyActivity photos = raidersTile(R.id.raiders_cdyx, PhotographyActivity.class);
		photos.findViewById(R.id.image_video).performClick();
		// Lets the view switch done by the image_video tap finish before the video list is read.
		ShadowLooper.idleMainLooper();
		ListView lv = loaded(photos, R.id.video_xlistview);
		assertEquals("长岛航拍", rowText(lv, 0, R.id.info_title));
		View row = row(lv, 0);
		// Tapping play in row 0 must make that row's VideoSuperPlayer visible.
		row.findViewById(R.id.play_btn).performClick();
		VideoSuperPlayer player = (VideoSuperPlayer) row.findViewById(R.id.video);
		assertEquals(View.VISIBLE, player.getVisibility());
		// A device applies the manifest's screenOrientation itself; Robolectric leaves it unset.
		photos.setRequestedOrientation(photos.getPackageManager()
				.getActivityInfo(photos.getComponentName(), 0).screenOrientation);
		// The fullscreen control is found inside the player by its content description 全屏; get(0)
		// throws if the player has no such view.
		ArrayList<View> full = new ArrayList<View>();
		player.findViewsWithText(full, "全屏", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		full.get(0).performClick();
		// The fullscreen tap must start FullVideoActivity with the row's VideoBean under the key
		// video, checked by its url.
		Intent intent = shadowOf(photos).getNextStartedActivity();
		assertEquals(FullVideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://www.tourguide.example/app/island.mp4",
				((VideoBean) intent.getSerializableExtra("video")).getUrl());
	}
}

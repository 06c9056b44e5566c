/*
 * Robolectric tests for the profile forms reached from the settings screen that the My tab's
 * R.id.my_pz opens. Most tests register and log in through Accounts, then open one form with
 * Accounts.open, type into its EditText fields and click commit. Each then waits for the toast and
 * for the form to finish. Afterwards the test reads the value back, by reopening the form, by
 * logging in again through Session.login, or from the My tab's own labels after a pause and
 * resume. The avatar test feeds a PNG file through the gallery pick and crop results of the
 * settings screen. The last test checks that a wrong old password and a bad ID-card number each
 * leave their form open.
 */
package com.zendetro.cd.account;

import static com.zendetro.cd.account.Accounts.open;
import static com.zendetro.cd.account.Accounts.waitFinish;
import static com.zendetro.cd.Server.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.cd.R;
import com.zendetro.cd.Session;
import com.zendetro.cd.ui.home.MainActivity;
import com.zendetro.cd.ui.my.MyConfigCardIdActivity;
import com.zendetro.cd.ui.my.MyConfigNameActivity;
import com.zendetro.cd.ui.my.MyConfigNickNameActivity;
import com.zendetro.cd.ui.my.MyConfigPasswordActivity;
import com.zendetro.cd.ui.my.MyConfigsActivity;

/** Avatar, password, nickname, real name and ID-card number, from the My tab's 个人信息. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

	/**
	 * Casting to TextView also covers the EditText fields the forms use, since EditText extends
	 * TextView.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Every test reaches its form through this settings screen. Later reopens in a test reuse the
	 * same instance rather than opening it again.
	 */
	private static MyConfigsActivity configs(MainActivity main) {
		return open(main, R.id.my_pz, MyConfigsActivity.class);
	}

	@Test
	public void changeTheAvatar() throws Exception {
		// The nickname is set first so that the name label on the My tab can be checked after the
		// avatar change as well.
		Accounts.registerAndLogin("abc123");
		ActivityController<MainActivity> main = Accounts.myTab();
		MyConfigsActivity configs = configs(main.get());
		MyConfigNickNameActivity nickname = open(configs, R.id.rl_change_usernickname, MyConfigNickNameActivity.class);
		type(nickname, R.id.et_myconfig_name, "海岛达人");
		nickname.findViewById(R.id.btn_commit_name).performClick();
		waitToast("提交成功");
		// Writes a 48x48 PNG filled with one colour into the cache directory, and its file Uri
		// becomes the gallery result. The same colour value is what waitPicture looks for at the
		// end.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		Bitmap blue = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		blue.eraseColor(0xFF1565C0);
		FileOutputStream out = new FileOutputStream(picked);
		blue.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// The header row opens a popup window, and its album button starts the gallery pick for a
		// result.
		configs.findViewById(R.id.rl_change_headimg).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_user_album).performClick();
		Intent gallery = shadowOf(configs).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// receiveResult delivers the pick to the screen's onActivityResult, which must in turn
		// start the crop request read on the next line.
		shadowOf(configs).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(configs).getNextStartedActivityForResult().intent;
		// Robolectric only records started activities, so no crop screen runs. The test writes the
		// image itself to the path the crop intent names in EXTRA_OUTPUT.
		out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		blue.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The crop result carries no data Intent, so only the file written above holds the image.
		shadowOf(configs).receiveResult(crop, Activity.RESULT_OK, null);
		waitToast("上传成功!");
		// The settings screen closes once the upload toast has shown.
		waitFinish(configs);

		// Pausing and resuming the main screen gives it a chance to reload the profile before the
		// picture and the name are read.
		main.pause().resume();
		Accounts.waitPicture((ImageView) main.get().findViewById(R.id.myinfo_user_img), 0xFF1565C0);
		assertEquals("海岛达人", text(main.get(), R.id.myinfo_islogin_tv));
	}

	@Test
	public void changeThePassword() throws Exception {
		// The phone number returned here is needed to log in again with the changed password.
		String phone = Accounts.registerAndLogin("abc123");
		MyConfigPasswordActivity password = open(configs(Accounts.myTab().get()), R.id.rl_change_password,
				MyConfigPasswordActivity.class);
		type(password, R.id.et_myconfig_oldpassword, "abc123");
		type(password, R.id.et_myconfig_newpassword, "xyz789");
		type(password, R.id.et_myconfig_againpassword, "xyz789");
		password.findViewById(R.id.btn_myconfig_commit).performClick();
		waitToast("提交成功");
		waitFinish(password);
		// Logging in with the new password is what proves the change took effect.
		Session.login(phone, "xyz789");
	}

	@Test
	public void changeTheNickname() throws Exception {
		String phone = Accounts.registerAndLogin("abc123");
		ActivityController<MainActivity> main = Accounts.myTab();
		MyConfigsActivity configs = configs(main.get());
		MyConfigNickNameActivity nickname = open(configs, R.id.rl_change_usernickname, MyConfigNickNameActivity.class);
		// A freshly registered account's nickname form starts filled with its phone number.
		assertEquals(phone, text(nickname, R.id.et_myconfig_name));
		type(nickname, R.id.et_myconfig_name, "海岛达人");
		nickname.findViewById(R.id.btn_commit_name).performClick();
		waitToast("提交成功");
		waitFinish(nickname);

		main.pause().resume();
		assertEquals("海岛达人", text(main.get(), R.id.myinfo_islogin_tv));
		// Logs in again before reopening the form, so the nickname must survive a new session and
		// not only the form's own state.
		Session.login(phone, "abc123");
		// Reopened from the same settings screen built above.
		nickname = open(configs, R.id.rl_change_usernickname, MyConfigNickNameActivity.class);
		assertEquals("海岛达人", text(nickname, R.id.et_myconfig_name));
	}

	@Test
	public void setTheRealName() throws Exception {
		String phone = Accounts.registerAndLogin("abc123");
		MyConfigsActivity configs = configs(Accounts.myTab().get());
		MyConfigNameActivity name = open(configs, R.id.rl_change_username, MyConfigNameActivity.class);
		type(name, R.id.et_myconfig_name, "李四");
		name.findViewById(R.id.btn_commit_name).performClick();
		waitToast("提交成功");
		waitFinish(name);

		// A new login before reopening, so the real name is checked as it comes back in a new
		// session.
		Session.login(phone, "abc123");
		name = open(configs, R.id.rl_change_username, MyConfigNameActivity.class);
		assertEquals("李四", text(name, R.id.et_myconfig_name));
	}

	@Test
	public void setTheIdCardNumber() throws Exception {
		Accounts.registerAndLogin("abc123");
		MyConfigsActivity configs = configs(Accounts.myTab().get());
		MyConfigCardIdActivity card = open(configs, R.id.rl_change_cardid, MyConfigCardIdActivity.class);
		type(card, R.id.et_myconfig_cardid, "37063419900101123X");
		card.findViewById(R.id.btn_commit_cardid).performClick();
		waitToast("提交成功");
		waitFinish(card);

		// No new login here; the card form is reopened within the same session.
		card = open(configs, R.id.rl_change_cardid, MyConfigCardIdActivity.class);
		assertEquals("37063419900101123X", text(card, R.id.et_myconfig_cardid));
	}

	@Test
	public void profileFormsRefuseAWrongOldPasswordAndABadIdCard() throws Exception {
		// Logs in without registering, unlike the other tests.
		Session.login();
		MyConfigsActivity configs = configs(Accounts.myTab().get());
		MyConfigPasswordActivity password = open(configs, R.id.rl_change_password, MyConfigPasswordActivity.class);
		type(password, R.id.et_myconfig_oldpassword, "wrong1");
		type(password, R.id.et_myconfig_newpassword, "xyz789");
		type(password, R.id.et_myconfig_againpassword, "xyz789");
		password.findViewById(R.id.btn_myconfig_commit).performClick();
		// After the refusal toast, isFinishing being false shows the form stayed open for another
		// try.
		waitToast("原密码填写错误！请重新输入");
		assertFalse(password.isFinishing());

		MyConfigCardIdActivity card = open(configs, R.id.rl_change_cardid, MyConfigCardIdActivity.class);
		// Five digits must be refused by the form's ID-card check.
		type(card, R.id.et_myconfig_cardid, "12345");
		card.findViewById(R.id.btn_commit_cardid).performClick();
		waitToast("输入的身份证号码不正确，请重新输入");
		assertFalse(card.isFinishing());
	}
}

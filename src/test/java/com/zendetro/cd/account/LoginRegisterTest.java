/*
 * Drives registration, password reset, login and logout through the app's screens against the
 * server. Registration and reset share RegisterActivity and fillRegister. fillRegister waits for
 * the phone check to enable the code button, requests a code and reads it back from the server's
 * SMS endpoint unless one is given. It submits once the countdown has started. A login outcome is
 * read from whether LoginActivity finishes or shows an alert. Tests use Session's seeded account
 * or register a new random phone.
 */
package com.zendetro.cd.account;

import static com.zendetro.cd.account.Accounts.next;
import static com.zendetro.cd.account.Accounts.open;
import static com.zendetro.cd.account.Accounts.waitFinish;
import static com.zendetro.cd.Server.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.Session;
import com.zendetro.cd.ui.home.MainActivity;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.ui.my.MyConfigsActivity;
import com.zendetro.cd.ui.my.RegisterActivity;
import com.zendetro.cd.util.MD5Util;

/** Register, reset the password, log in and out from the My tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginRegisterTest {

	/** Types the phone, waits for the code button, has the code texted and fills the form in. */
	private static void fillRegister(final RegisterActivity register, String phone, String code, String password)
			throws Exception {
		final Button codeButton = (Button) register.findViewById(R.id.tv_auth_code);
		((EditText) register.findViewById(R.id.et_user_name)).setText(phone);
		// The code button stays disabled until the app has checked the typed phone. A taken phone
		// when registering, or an unknown phone when resetting, keeps it disabled, as the refusal
		// tests assert.
		Server.waitUntil("the phone check", new Callable<Boolean>() {
			public Boolean call() {
				return codeButton.isEnabled();
			}
		});
		codeButton.performClick();
		waitToast("验证码发送成功");
		((EditText) register.findViewById(R.id.et_auth_code)).setText(code != null ? code : Accounts.smsCode(phone));
		((EditText) register.findViewById(R.id.et_user_pwd)).setText(password);
		((EditText) register.findViewById(R.id.et_user_affirm_pwd)).setText(password);
		// Submitting waits until the button shows its countdown text, which appears only after the
		// code request went through.
		Server.waitUntil("the code countdown", new Callable<Boolean>() {
			public Boolean call() {
				return codeButton.getText().toString().endsWith("s后重新获取");
			}
		});
		// The result toast and the next screen are checked by each caller.
		register.findViewById(R.id.btn_register).performClick();
	}

	/** LoginActivity as the My tab's login row opens it (no extras). */
	private static LoginActivity loginScreen() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * True only when the screen stayed open and shows an alert; a successful login finishes the
	 * screen instead.
	 */
	private static boolean loginRefused(String phone, String password) throws Exception {
		final LoginActivity login = loginScreen();
		((EditText) login.findViewById(R.id.et_user_name)).setText(phone);
		((EditText) login.findViewById(R.id.et_user_loginpwd)).setText(password);
		login.findViewById(R.id.login_btn_login).performClick();
		// Waits for either outcome, so a successful login ends the wait instead of running into
		// the timeout.
		Server.waitUntil("the login reply", new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		return !login.isFinishing() && ShadowAlertDialog.getLatestAlertDialog().isShowing();
	}

	@Test
	public void registerFromTheMyTab() throws Exception {
		MainActivity main = Accounts.myTab().get();
		// The login row of a logged-out My tab opens LoginActivity.
		LoginActivity login = open(main, R.id.myinfo_islogin_ll, LoginActivity.class);
		RegisterActivity register = open(login, R.id.tv_register, RegisterActivity.class);
		assertEquals("注册", ((TextView) register.findViewById(R.id.title_tv)).getText().toString());

		String phone = Accounts.newPhone();
		fillRegister(register, phone, null, "abc123");
		waitToast("注册成功!");
		// After registering, the app stores the MD5 of the password, not the plain text, under
		// USERINFO.
		assertEquals(MD5Util.string2MD5("abc123"), register.getSharedPreferences("USERINFO", 0).getString("password", null));
		// The app returns to LoginActivity with the new phone already filled in.
		LoginActivity back = next(register, LoginActivity.class);
		assertEquals(phone, ((EditText) back.findViewById(R.id.et_user_name)).getText().toString());
		// Logging in with the new phone and password shows the server accepted the registration.
		Session.login(phone, "abc123");
	}

	@Test
	public void resetAForgottenPassword() throws Exception {
		String phone = Accounts.register("old111");
		LoginActivity login = open(Accounts.myTab().get(), R.id.myinfo_islogin_ll, LoginActivity.class);
		RegisterActivity reset = open(login, R.id.cb_forget_pwd, RegisterActivity.class);
		// The forgot-password link opens the same RegisterActivity in reset mode, told apart here
		// by its button label.
		assertEquals("重置密码", ((Button) reset.findViewById(R.id.btn_register)).getText().toString());

		fillRegister(reset, phone, null, "new222");
		waitToast("修改成功");
		next(reset, LoginActivity.class);
		Session.login(phone, "new222");
		// After the reset, the new password logs in and the old one is refused.
		assertTrue(loginRefused(phone, "old111"));
	}

	@Test
	public void logInFromTheMyTab() throws Exception {
		ActivityController<MainActivity> main = Accounts.myTab();
		// Before login the My tab shows its logged-out text.
		assertEquals("您还没登录呢", ((TextView) main.get().findViewById(R.id.myinfo_islogin_tv)).getText().toString());
		LoginActivity login = open(main.get(), R.id.myinfo_islogin_ll, LoginActivity.class);
		((EditText) login.findViewById(R.id.et_user_name)).setText(Session.PHONE);
		((EditText) login.findViewById(R.id.et_user_loginpwd)).setText(Session.PASSWORD);
		login.findViewById(R.id.login_btn_login).performClick();
		waitFinish(login);
		assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());

		// Cycling pause and resume lets the My tab read the login state again before the checks.
		main.pause().resume();
		assertEquals("岛上游客", ((TextView) main.get().findViewById(R.id.myinfo_islogin_tv)).getText().toString());
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.myinfo_cancellation).getVisibility());
		// Waits for the avatar to load and match the given colour within 8 in each of red, green
		// and blue.
		Accounts.waitPicture((ImageView) main.get().findViewById(R.id.myinfo_user_img), 0xFFE6963C);
	}

	@Test
	public void logOutFromTheMyTab() throws Exception {
		Session.login();
		MainActivity main = Accounts.myTab().get();
		main.findViewById(R.id.myinfo_cancellation).performClick();
		// Confirms the logout dialog, after which the tab returns to its logged-out state and
		// hides the logout row.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		waitToast("注销成功!");
		assertEquals("您还没登录呢", ((TextView) main.findViewById(R.id.myinfo_islogin_tv)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.myinfo_cancellation).getVisibility());
		// Once logged out, a gated row opens LoginActivity instead of its own screen.
		open(main, R.id.my_shopping, LoginActivity.class);
	}

	@Test
	public void registerRefusesATakenPhoneAndAWrongCode() throws Exception {
		RegisterActivity register = open(loginScreen(), R.id.tv_register, RegisterActivity.class);
		((EditText) register.findViewById(R.id.et_user_name)).setText(Session.PHONE);
		// Typing a registered phone is enough to trigger the check; no tap is needed.
		waitToast("该手机号已注册");
		assertFalse(register.findViewById(R.id.tv_auth_code).isEnabled());

		// A fresh phone passes the check, but the fixed wrong code must be refused with the screen
		// left open.
		fillRegister(register, Accounts.newPhone(), "0000000", "abc123");
		waitToast("短信校验码错误");
		assertFalse(register.isFinishing());
	}

	@Test
	public void resetRefusesAnUnknownPhone() throws Exception {
		RegisterActivity reset = open(loginScreen(), R.id.cb_forget_pwd, RegisterActivity.class);
		((EditText) reset.findViewById(R.id.et_user_name)).setText(Accounts.newPhone());
		// In reset mode the check works the other way round: an unregistered phone is refused and
		// the code button stays off.
		waitToast("该用户不存在");
		assertFalse(reset.findViewById(R.id.tv_auth_code).isEnabled());
	}

	@Test
	public void loginRefusesAWrongPasswordAndGatedRowsAskForLogin() throws Exception {
		// A wrong password keeps the screen open and shows the server's error in an alert.
		assertTrue(loginRefused(Session.PHONE, "wrong1"));
		assertEquals("用户名或密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog())
				.getMessage().toString());

		MyConfigsActivity configs = open(Accounts.myTab().get(), R.id.my_pz, MyConfigsActivity.class);
		// The configs screen needs a login, so without one it toasts and sends the user on to
		// LoginActivity.
		waitToast("请先登录");
		next(configs, LoginActivity.class);
	}
}

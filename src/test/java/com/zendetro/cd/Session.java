package com.zendetro.cd;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import android.widget.EditText;

import com.zendetro.cd.ui.my.LoginActivity;

/** Logs in through the app's own LoginActivity, so gated jobs run with the id its login stored. */
public final class Session {

	/** The account the replacement server's seed data holds (stubs/data/account.json). */
	public static final String PHONE = "13800000001";
	public static final String PASSWORD = "abc123";

	private Session() {
	}

	public static void login() throws Exception {
		login(PHONE, PASSWORD);
	}

	public static void login(String phone, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_user_name)).setText(phone);
		((EditText) login.findViewById(R.id.et_user_loginpwd)).setText(password);
		login.findViewById(R.id.login_btn_login).performClick();
		Server.waitUntil("the login reply", new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
	}
}

package com.zendetro.cd.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.Session;
import com.zendetro.cd.ui.home.MainActivity;
import com.zendetro.cd.util.MD5Util;

/** Steps the account tests share: fresh accounts on the replacement server, the My tab, the next screen. */
final class Accounts {

	static final String SERVER = "http://www.travelguide.example/guide/";

	private Accounts() {
	}

	/** A phone number no test has registered yet. */
	static String newPhone() {
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	static JSONObject post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		in.close();
		return new JSONObject(body.toString("UTF-8"));
	}

	/** The last code the server texted to the phone (its SMS stand-in). */
	static String smsCode(String phone) throws Exception {
		return post(SERVER + "stub/sms.action", "phone=" + phone).getString("result");
	}

	/** Registers a fresh account on the server; returns its phone. */
	static String register(String password) throws Exception {
		String phone = newPhone();
		String api = SERVER + "android/getDataForAndroid.action?interCode=";
		post(api + "FY00005", "phone=" + phone);
		JSONObject reply = post(api + "FY00002", "account=" + phone + "&password=" + MD5Util.string2MD5(password)
				+ "&smsCode=" + smsCode(phone));
		assertEquals("0", reply.getString("result"));
		return phone;
	}

	/** Registers a fresh account and logs in with it through the app; returns its phone. */
	static String registerAndLogin(String password) throws Exception {
		String phone = register(password);
		Session.login(phone, password);
		return phone;
	}

	/** MainActivity with its My tab shown. */
	static ActivityController<MainActivity> myTab() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.main_tab_my).performClick();
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** Asserts the screen the activity opened last and starts it with that intent. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Clicks a view and starts the screen it opens. */
	static <T extends Activity> T open(Activity from, int view, Class<T> screen) {
		from.findViewById(view).performClick();
		return next(from, screen);
	}

	/** Waits until the image view shows a picture of (about) that colour, as the placeholder images are. */
	static void waitPicture(final ImageView view, final int colour) throws Exception {
		Server.waitUntil("the picture", new Callable<Boolean>() {
			public Boolean call() {
				if (!(view.getDrawable() instanceof BitmapDrawable)) {
					return false;
				}
				Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
				int c = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
				return Math.abs(Color.red(c) - Color.red(colour)) < 8 && Math.abs(Color.green(c) - Color.green(colour)) < 8
						&& Math.abs(Color.blue(c) - Color.blue(colour)) < 8;
			}
		});
	}

	static void waitFinish(final Activity screen) throws Exception {
		Server.waitUntil(screen.getClass().getSimpleName() + " to close", new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}
}

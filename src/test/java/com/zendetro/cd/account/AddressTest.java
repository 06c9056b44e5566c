/*
 * Exercises the delivery address screens against the server. Each test registers and logs in a
 * fresh account and seeds addresses through the UD00002 call. It then opens the list via the My
 * tab and the configs screen. The tests add, set a default, delete or validate input, waiting on
 * toasts and on a replaced list adapter before reading rows.
 */
package com.zendetro.cd.account;

import static com.zendetro.cd.account.Accounts.open;
import static com.zendetro.cd.account.Accounts.waitFinish;
import static com.zendetro.cd.Server.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.ui.my.AddMyAddressActivity;
import com.zendetro.cd.ui.my.MyAddressActivity;
import com.zendetro.cd.ui.my.MyConfigsActivity;

/** Delivery addresses, from the My tab's 个人信息 → 收货地址. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	/** Logs a fresh account in, stores the given addresses for it (the first one default) and opens the list. */
	private static MyAddressActivity addresses(String... details) throws Exception {
		// A new account per test keeps addresses from other tests out of the list.
		Accounts.registerAndLogin("abc123");
		// Uses the id the app's own login stored, so the seeded addresses belong to the session
		// the screens query.
		String userId = RuntimeEnvironment.getApplication().getSharedPreferences("LOGINID", 0).getString("loginId", "");
		for (int i = 0; i < details.length; i++) {
			// Only the first detail is sent with isdefault=1, so addresses("一号路", "二号路") yields
			// row 0 ticked and row 1 not. The fixed region is sent separately and shows up as the
			// prefix of each row's detail.
			Accounts.post(Accounts.SERVER + "android/getDataForAndroid.action?interCode=UD00002", "userid=" + userId
					+ "&region=" + URLEncoder.encode("山东省烟台市长岛县", "UTF-8") + "&address="
					+ URLEncoder.encode(details[i], "UTF-8") + "&contact=Li&phone=13900000000&isdefault="
					+ (i == 0 ? "1" : "0"));
		}
		MyConfigsActivity configs = open(Accounts.myTab().get(), R.id.my_pz, MyConfigsActivity.class);
		MyAddressActivity list = open(configs, R.id.rl_address, MyAddressActivity.class);
		// With nothing seeded the list never gains rows and this wait would time out, so the empty
		// case is left to the caller.
		if (details.length > 0) {
			waitForRows(list, null, details.length);
		}
		return list;
	}

	/** Waits until the list holds a new adapter (not the old one) with that many rows. */
	private static ListAdapter waitForRows(final MyAddressActivity list, final ListAdapter old, final int rows)
			throws Exception {
		Server.waitUntil(rows + " address rows", new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter now = list.listView.getAdapter();
				// Requiring a different adapter object keeps the wait from passing on the list
				// shown before the action. For example, setting a default leaves two rows before
				// and after, so counting alone would match at once.
				return now != old && now.getCount() == rows;
			}
		});
		return list.listView.getAdapter();
	}

	private static View row(MyAddressActivity list, int position) {
		// Builds a row view straight from the adapter, so checks read the adapter's current data
		// whatever the ListView has laid out.
		return list.listView.getAdapter().getView(position, null, list.listView);
	}

	private static String detail(View row) {
		return ((TextView) row.findViewById(R.id.item_address_detail)).getText().toString();
	}

	private static boolean ticked(View row) {
		return ((CheckBox) row.findViewById(R.id.item_address_isdefault_cb)).isChecked();
	}

	@Test
	public void addADeliveryAddress() throws Exception {
		MyAddressActivity list = addresses();
		// A new account has no addresses, so the screen reports that it has no data.
		waitToast("没有数据");
		AddMyAddressActivity add = open(list, R.id.add_address_btn, AddMyAddressActivity.class);
		((EditText) add.findViewById(R.id.add_address_myname)).setText("王五");
		((EditText) add.findViewById(R.id.add_address_phone)).setText("13912345678");
		final TextView region = (TextView) add.findViewById(R.id.add_address_choose);
		// The region field becomes clickable only once its region data has loaded.
		Server.waitUntil("the region data", new Callable<Boolean>() {
			public Boolean call() {
				return region.isClickable();
			}
		});
		region.performClick();
		// Accepts the picker's initial selection, which the region field then shows.
		add.getWindow().getDecorView().findViewById(R.id.btnSubmit).performClick();
		assertEquals("山东省烟台市芝罘区", region.getText().toString());
		((EditText) add.findViewById(R.id.add_address_detail)).setText("环海路8号");
		add.findViewById(R.id.add_address_isdefault_cb).performClick();
		// Captured before saving, so that the wait below passes only on the list reloaded after
		// the add.
		ListAdapter old = list.listView.getAdapter();
		add.findViewById(R.id.save_btn).performClick();
		waitToast("保存成功!");
		waitFinish(add);

		// The row's detail is the chosen region followed by the typed street, and the ticked box
		// stays set as default.
		waitForRows(list, old, 1);
		View row = row(list, 0);
		assertEquals("王五", ((TextView) row.findViewById(R.id.item_address_myname)).getText().toString());
		assertEquals("13912345678", ((TextView) row.findViewById(R.id.item_address_myphone)).getText().toString());
		assertEquals("山东省烟台市芝罘区环海路8号", detail(row));
		assertTrue(ticked(row));
	}

	@Test
	public void setADefaultAddress() throws Exception {
		MyAddressActivity list = addresses("一号路", "二号路");
		assertTrue(ticked(row(list, 0)));
		ListAdapter old = list.listView.getAdapter();
		// Ticking row 1 moves the default, so row 0 must come back unticked.
		row(list, 1).findViewById(R.id.item_address_isdefault_cb).performClick();
		waitToast("设置成功!");
		waitForRows(list, old, 2);
		assertFalse(ticked(row(list, 0)));
		assertTrue(ticked(row(list, 1)));
	}

	@Test
	public void deleteAnAddress() throws Exception {
		MyAddressActivity list = addresses("一号路", "二号路");
		ListAdapter old = list.listView.getAdapter();
		// Deleting row 0 leaves the second seeded address as the only row, still prefixed with its
		// region.
		row(list, 0).findViewById(R.id.item_address_delete).performClick();
		waitToast("删除成功!");
		waitForRows(list, old, 1);
		assertEquals("山东省烟台市长岛县二号路", detail(row(list, 0)));
	}

	@Test
	public void addressFormChecksPhoneAndRegion() throws Exception {
		AddMyAddressActivity add = open(addresses(), R.id.add_address_btn, AddMyAddressActivity.class);
		((EditText) add.findViewById(R.id.add_address_myname)).setText("王五");
		((EditText) add.findViewById(R.id.add_address_phone)).setText("12345");
		// The phone is checked before the region: a five-digit phone fails first, and a valid
		// phone with no region fails next. In both cases the form stays open.
		add.findViewById(R.id.save_btn).performClick();
		waitToast("输入电话号码不正确！");
		((EditText) add.findViewById(R.id.add_address_phone)).setText("13912345678");
		add.findViewById(R.id.save_btn).performClick();
		waitToast("请选择所在地区!");
		assertFalse(add.isFinishing());
	}
}

package com.zendetro.cd.shop;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendetro.cd.R;
import com.zendetro.cd.Server;
import com.zendetro.cd.ui.cd.ShoppingDetailActivity;
import com.zendetro.cd.ui.my.AddMyAddressActivity;
import com.zendetro.cd.ui.my.MyAddressActivity;

/** Steps the shop tests share: reading list rows, waiting for toasts, and the app's own add-to-cart and add-address. */
final class Shop {

	private Shop() {
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The data rows of a list (without the XListView header and footer), each bound to a new row view. */
	static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<View>();
		ListAdapter adapter = list.getAdapter();
		if (adapter == null) {
			return rows;
		}
		int headers = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getHeadersCount() : 0;
		int data = adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
		for (int i = 0; i < data; i++) {
			rows.add(adapter.getView(headers + i, null, list));
		}
		return rows;
	}

	/** The index of the first row whose view with the given id reads the text (-1 when none). */
	static int find(ListView list, int id, String text) {
		List<View> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (text.equals(text(rows.get(i), id))) {
				return i;
			}
		}
		return -1;
	}

	static void waitRow(final ListView list, final int id, final String text) throws Exception {
		Server.waitUntil("a row reading " + text, new Callable<Boolean>() {
			public Boolean call() {
				return find(list, id, text) >= 0;
			}
		});
	}

	static void waitText(final View parent, final int id, final String text) throws Exception {
		Server.waitUntil(text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(parent, id));
			}
		});
	}

	/** A product page once its detail has loaded. */
	static ShoppingDetailActivity product(String id) throws Exception {
		Intent intent = new Intent().putExtra("id", id);
		final ShoppingDetailActivity detail = Robolectric.buildActivity(ShoppingDetailActivity.class, intent).setup().get();
		Server.waitUntil("the product", new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(R.id.shopping_detail_container).getVisibility() == View.VISIBLE;
			}
		});
		return detail;
	}

	/** Adds one of the product to the logged-in user's cart from its page. */
	static void addToCart(String id) throws Exception {
		ShadowToast.reset();
		product(id).findViewById(R.id.shopping_detail_cart).performClick();
		Server.waitToast("加入购物车成功");
	}

	/** Logs out as the My tab's 注销 leaves things: no user in USERINFO, no LOGINID. */
	static void logout(Context context) {
		context.getSharedPreferences("USERINFO", 0).edit().clear().commit();
		context.getSharedPreferences("LOGINID", 0).edit().clear().commit();
	}

	/** Adds a default delivery address through MyAddressActivity → AddMyAddressActivity. */
	static void addAddress(String contact, String region, String detail) throws Exception {
		Robolectric.buildActivity(MyAddressActivity.class).setup();
		final AddMyAddressActivity add = Robolectric.buildActivity(AddMyAddressActivity.class).setup().get();
		((EditText) add.findViewById(R.id.add_address_myname)).setText(contact);
		((EditText) add.findViewById(R.id.add_address_phone)).setText("13912345678");
		((TextView) add.findViewById(R.id.add_address_choose)).setText(region);
		((EditText) add.findViewById(R.id.add_address_detail)).setText(detail);
		((CheckBox) add.findViewById(R.id.add_address_isdefault_cb)).setChecked(true);
		add.findViewById(R.id.save_btn).performClick();
		Server.waitUntil("the address saved", new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
	}
}

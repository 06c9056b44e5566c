package com.zendetro.cd.seaplay;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zendetro.cd.R;
import com.zendetro.cd.Screens;
import com.zendetro.cd.Server;
import com.zendetro.cd.bean.SeaPlayOrderBean;
import com.zendetro.cd.ui.cd.SeaPlayActivity;
import com.zendetro.cd.ui.cd.SeaPlayDetailActivity;

/** Steps the sea-play tests share: open a trip from the trip list, find an order row, wait for a toast. */
final class Sea {

	private Sea() {
	}

	/** The trip list, loaded, and the detail of its row {@code row} once the server's description arrived. */
	static SeaPlayDetailActivity trip(int row) throws Exception {
		SeaPlayActivity list = Robolectric.buildActivity(SeaPlayActivity.class).setup().get();
		ListView lv = Screens.loaded(list, R.id.cd_xlistview);
		Screens.tapRow(lv, row);
		SeaPlayDetailActivity detail = Screens.next(list, SeaPlayDetailActivity.class);
		Screens.page(detail);
		return detail;
	}

	/** Lets the description page finish loading, which asks for the first comments. */
	static void pageFinished(Activity detail) {
		WebView web = (WebView) detail.findViewById(R.id.overview_webview_detail);
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
	}

	/** The row of an order list for this order number (or customer), once the list shows it. */
	static View orderRow(final ListView lv, final String orderno) throws Exception {
		final int[] found = { -1 };
		Server.waitUntil("order " + orderno, new Callable<Boolean>() {
			public Boolean call() {
				ShadowLooper.idleMainLooper();
				for (int i = 0; i < lv.getCount(); i++) {
					Object item = lv.getItemAtPosition(i);
					if (item instanceof SeaPlayOrderBean && (orderno.equals(((SeaPlayOrderBean) item).getOrderno())
							|| orderno.equals(((SeaPlayOrderBean) item).getCustomer()))) {
						found[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		View row = lv.getAdapter().getView(found[0], null, lv);
		row.setTag(R.id.cd_xlistview, found[0]);
		return row;
	}

	static void tap(ListView lv, View row) {
		int position = (Integer) row.getTag(R.id.cd_xlistview);
		lv.performItemClick(row, position, position);
	}

}

/*
 * Shows a title and body text taken from the "title" and "content" string extras, then reveals the
 * content container.
 */
package com.zendetro.cd.ui.cd;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.cd.R;
import com.zendetro.cd.util.CommonUtil;

public class FishingDetailActivity extends BaseActivity {
	private CommonUtil commonUtil;

	private TextView titleTv;

	private TextView contentTv;

	private LinearLayout container;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_fishing_detail);
	}

	@Override
	protected void initViews() {
		commonUtil = new CommonUtil(mContext);
		findViewById(R.id.head_back).setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.head_title);
		contentTv = (TextView) findViewById(R.id.content);
		container = (LinearLayout) findViewById(R.id.fishing_detail_container);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {

		// Assumes the intent carries extras; a missing key gives a null string, and setText then
		// shows an empty view.
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		String content = bundle.getString("content");
		titleTv.setText(title);
		contentTv.setText(content);

		// The container is revealed only after both texts are set.
		container.setVisibility(View.VISIBLE);
	}

}

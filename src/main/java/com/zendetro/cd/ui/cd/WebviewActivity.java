package com.zendetro.cd.ui.cd;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.cd.R;

/**
 * Shows one HTML page passed in the extras: "title" in the title bar and "content" (HTML) in the
 * web view. Site-relative image paths are made absolute, as on the other HTML screens.
 */
public class WebviewActivity extends BaseActivity {

	private TextView titleTv;
	private WebView webView;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_webview);
	}

	@Override
	protected void initViews() {
		titleTv = (TextView) findViewById(R.id.head_title);
		findViewById(R.id.head_back).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		titleTv.setText(getIntent().getStringExtra("title"));
		String content = getIntent().getStringExtra("content");
		if (!TextUtils.isEmpty(content)) {
			content = content.replace("src=\"/cdly/", "src=\"http://www.tourism-site.example/cdly/");
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		}
	}
}

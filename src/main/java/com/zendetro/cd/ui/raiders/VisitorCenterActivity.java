/*
 * Shows HTML in a WebView, in a mode chosen by the int extra "type". Type 1 titles the screen for
 * the visitor center and fetches its content from the server, and type 2 takes the title and HTML
 * from extras. Both paths store the HTML in result and render it through fillData, which rewrites
 * relative image paths and widens images. Any other type leaves the title and WebView untouched.
 */
package com.zendetro.cd.ui.raiders;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.NetUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 游客中心，或显示传入的标题与html内容
 */
public class VisitorCenterActivity extends BaseActivity {
	public WebView overViewVebView;
	private CommonUtil commonUtil;
	private String result;
	private String url;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_visitor_center);
	}

	@Override
	protected void initViews() {
		findViewById(R.id.head_back).setOnClickListener(this);
		overViewVebView = (WebView) findViewById(R.id.overview_webview);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// Requires the launching intent to carry extras; a missing "type" reads as 0, which
		// matches neither branch.
		int type = getIntent().getExtras().getInt("type");
		if (type == 1) {
			((TextView) findViewById(R.id.head_title)).setText("游客中心");
			// CommonUtil is created only on this path, which is the only one that makes the
			// request whose callbacks use it.
			commonUtil = new CommonUtil(this);
			url = Constans.YOUKE_CENTER;
			// Without a network no request is made and no progress dialog is shown;
			// NetUtil.setNetwork handles the prompt.
			if (NetUtil.checkNetWorkStatus(this)) {
				commonUtil.showProgressDialog("加载中...", false);
				requestVisitorCenterDetail();
			} else {
				NetUtil.setNetwork(this);
			}
		} else if (type == 2) {
			TextView titleTv = (TextView) findViewById(R.id.head_title);
			String title = getIntent().getExtras().getString("title");
			titleTv.setText(title);
			// Passed-in HTML goes through the same path and image rewrite as fetched content.
			result = getIntent().getExtras().getString("content");
			fillData();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void requestVisitorCenterDetail() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("id", "ff8080815c3a7b33015c3a8accd60006");
		asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					// The "result" value is parsed a second time to read "content", e.g.
					// {"result":"{\"content\":\"<p>..</p>\"}"} gives "<p>..</p>".
					String myresult = new JSONObject(responseString).getString("result");
					JSONObject obj2 = new JSONObject(myresult);
					result = obj2.getString("content");
					fillData();
				} catch (Exception e) {
					commonUtil.shortToast("网络异常!");
					e.printStackTrace();
				} finally {
					commonUtil.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				commonUtil.shortToast("网络异常!");
				commonUtil.dismiss();
			}
		});

	}

	private void fillData() {
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		overViewVebView.setWebViewClient(new WebViewClient());
		// 相对图片地址补全为绝对地址，图片宽度自适应
		String headUrl = "src=\"http://www.island-travel.example/cdly/";
		// Only src values starting with "/cdly/" in double quotes are rewritten, e.g.
		// src="/cdly/a.jpg" gets the site prefix in place of "/cdly/". Then each "<img" gets auto
		// height and 100% width inserted.
		String newContent = result.replace("src=\"/cdly/", headUrl).replace("<img",
				"<img height=\"auto\"; width=\"100%\"");
		// With a null base URL, relative paths would not resolve, which is why the image paths are
		// made absolute first.
		overViewVebView.loadDataWithBaseURL(null, newContent, "text/html", "utf-8", null);
		Log.d("111", "返回的html：" + newContent);
	}

}

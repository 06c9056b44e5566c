/*
 * Fetches one HTML article from the overview endpoint and shows it in a WebView under a fixed
 * header title. initActivity checks connectivity first. If the device is online, it shows a
 * progress dialog and posts the request; otherwise it calls NetUtil.setNetwork. The success
 * callback reads result.content into htmlString and calls fillData, which rewrites image tags
 * before loading the markup. The dialog is dismissed in both the success and the failure
 * callbacks.
 */
package com.zendetro.cd.ui.raiders;

import android.os.Bundle;
import android.text.TextUtils;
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
 * 长岛概况
 */
public class OverviewActivity extends BaseActivity {

	public WebView overViewVebView;// 长岛概况详情
	private String url;

	private CommonUtil commonUtil;
	private String htmlString;// 返回的html数据

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_overview);
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.head_title)).setText("长岛概况");
		findViewById(R.id.head_back).setOnClickListener(this);
		overViewVebView = (WebView) findViewById(R.id.overview_webview);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		url = Constans.RAIDERS_CDGK_URL;
		if (NetUtil.checkNetWorkStatus(this)) {
			commonUtil.showProgressDialog("加载中...", false);
			requestOverviewDetail();
		}else{
			NetUtil.setNetwork(this);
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

	private void requestOverviewDetail() {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The request carries a fixed id, and that id alone selects which article the server
		// returns.
		params.put("id", "ff8080815b0fa0ec015b0fb2c030004e");
		client.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.d("jjj", "长岛概况：：" + responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					// result is read with getString and parsed again, which works whether the
					// server sends it as a nested object or as a JSON-encoded string, since
					// org.json's getString returns the object's text form.
					JSONObject resultObject = new JSONObject(jsonObject.getString("result"));
					htmlString = resultObject.getString("content");
					fillData();
				} catch (Exception e) {
					commonUtil.shortToast("网络异常!");
					e.printStackTrace();
				}finally {
					commonUtil.dismiss();
				}	
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				commonUtil.shortToast("网络异常!");
				commonUtil.dismiss();
			}
		});
	}

	/**
	 * 设置显示的数据到布局中
	 */
	private void fillData(){
		// Null or empty content leaves the WebView blank and shows no message.
		if(!TextUtils.isEmpty(htmlString)){
			// Setting a plain WebViewClient keeps link taps inside this WebView instead of handing
			// them to an external browser.
			overViewVebView.setWebViewClient(new WebViewClient());
			String s = "src=\"http://www.island-portal.example/cdly/";
			// Example: src="/cdly/a.jpg" gains the absolute site prefix held in s, and every
			// "<img" becomes "<img height="auto"; width="100%"", so each image stretches to the
			// view width. Only the "/cdly/" relative form is rewritten.
			String newContent = htmlString.replace("src=\"/cdly/", s)
					.replace("<img", "<img height=\"auto\"; width=\"100%\"");
			// The base URL is null, so images load only through the absolute paths produced by the
			// rewrite above.
			overViewVebView.loadDataWithBaseURL(null, newContent, "text/html", "utf-8", null);
			Log.d("111", "返回的html："+newContent);
		}
	}
}

/*
 * Shows a bus detail screen built from intent extras: id, notes and beizhu are read, the two texts
 * are put into their views, and the detail container is made visible. requestData posts the id to
 * a given URL, turns the "result" field into a ShipTicket with Gson, and hands off to fillDate. On
 * success and on failure alike it closes the CommonUtil progress state and shows a toast when
 * something goes wrong.
 */
package com.zendetro.cd.ui.raiders;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.ShipTicket;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficInDetailActivity extends BaseActivity {
	private ImageView ivBack;
	private TextView titleTv;
	private LinearLayout container;
	private TextView tvNotes, tvBeizhu;
	private String id = "";
	private String notes, beizhu;
	
	private ShipTicket shipTicket;

	private String url;
	private CommonUtil commonUtil;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_trafficin_detail);
	}

	@Override
	protected void initViews() {
		ivBack = (ImageView) findViewById(R.id.head_back);
		titleTv = (TextView) findViewById(R.id.head_title);
		findViewById(R.id.head_back).setOnClickListener(this);
		titleTv.setText("公交详情");

		tvNotes = (TextView) findViewById(R.id.tv_notes);
		tvBeizhu = (TextView) findViewById(R.id.tv_beizhu);

		container = (LinearLayout) findViewById(R.id.traffic_detail_container);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		url = Constans.TRAFFICIN_DETAIL_URL;
		commonUtil = new CommonUtil(mContext);
		// getStringExtra returns null for a missing extra; the TextViews then show empty text, and
		// requestData skips the request.
		id = getIntent().getStringExtra("id");
		notes = getIntent().getStringExtra("notes");
		beizhu = getIntent().getStringExtra("beizhu");
		tvNotes.setText(notes);
		tvBeizhu.setText(beizhu);
		container.setVisibility(View.VISIBLE);
		
		LogUtil.d("fff", "船票id" + id);
		
	}

	/**
	 * 请求数据
	 */
	private void requestData(String placeUrl) {
		
		LogUtil.d("bbb", "placeurl" + placeUrl + ":" + id);
		// With a null id nothing is posted, so neither a toast nor a dismiss happens.
		if (id != null) {
			RequestParams params = new RequestParams();
			params.put("id", id);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(placeUrl, params, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					try {
						// The response must be a JSON object with a "result" field; a malformed
						// body or a missing field throws JSONException and ends in the error
						// toast.
						JSONObject obj = new JSONObject(responseString);
						shipTicket = new Gson().fromJson(obj.getString("result"), ShipTicket.class);
						fillDate();
						LogUtil.d("bbb", "shipticket:请求shipticket");
					} catch (JSONException e) {
						commonUtil.shortToast("网络异常!");
						e.printStackTrace();
					} finally {
						// Dismiss runs whether parsing succeeded or threw.
						commonUtil.dismiss();
					}
					LogUtil.d("bbb", "shipticket:" + responseString);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					commonUtil.shortToast("网络异常!");
					commonUtil.dismiss();
				}
			});
		}
	}

	protected void fillDate() {
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();

		switch (v.getId()) {
		case R.id.head_back:
			// Back closes the screen through the BaseActivity finishAnim helper.
			finishAnim(this);
			break;

		default:
			break;
		}
	}

}

/*
 * Loads one travel-tips text from the server and shows it in a TextView. initViews creates
 * commonUtil and finds the view, so it must run before initActivity. initActivity shows a progress
 * dialog and starts the POST. A reply whose msg is S000 is parsed by Gson and handed to handle,
 * which writes its content into tvContent.
 */
package com.zendetro.cd.ui.cd.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.LogUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.TrafficOutBean;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出行贴士
 */
public class TrafficOutFragment extends BaseFragment {

	private TextView tvContent;
	/**
	 * Only what 1, which carries a TrafficOutBean, changes the screen; all other codes are
	 * ignored.
	 */
	private Handler handle = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				TrafficOutBean trafficOutBean = (TrafficOutBean) msg.obj;
				tvContent.setText(trafficOutBean.getResult().getContent());
				break;
			default:
				break;
			}
		};

	};
	@Override
	protected int initUI() {
		return R.layout.fragment_traffic_out;
	}

	@Override
	protected void initViews() {
		commonUtil = new CommonUtil(getActivity());
		tvContent= (TextView) rootView.findViewById(R.id.tv_content);
	}

	@Override
	protected void initActivity() {
		// The dialog is dismissed in both onSuccess and onFailure of the request.
		commonUtil.showProgressDialog("正在加载...");
		PostHttp(Constans.TRAFFIC_OUT_URL);

	}
	
	private void PostHttp(String url) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		// The request is sent with no form fields.
		RequestParams params = new RequestParams();
		asyncHttpClient.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				commonUtil.shortToast("请求数据失败！");
				commonUtil.dismiss();

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				commonUtil.dismiss();
				System.out.println("=======" + responseString);

				try {
					// The reply's msg field decides the outcome: S000 holds content, S111 means no
					// data, and anything else counts as a failed request; a reply that is not JSON
					// or lacks msg goes to the catch.
					if ("S000".equals(new JSONObject(responseString).getString("msg"))) {
						Gson gson = new Gson();
						TrafficOutBean trafficOutBean = gson.fromJson(responseString,
								TrafficOutBean.class);
						Message message = Message
								.obtain(handle, 1, trafficOutBean);
						message.sendToTarget();
					} else if ("S111".equals(new JSONObject(responseString)
							.getString("msg"))) {
						commonUtil.shortToast("没有数据!");
					} else {
						commonUtil.shortToast("请求失败!");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					commonUtil.shortToast("请求数据失败");
				} finally {
					// Runs after every onSuccess branch, including a parse error, so the raw reply
					// is logged each time.
					LogUtil.d("fff", "商品列表" + responseString);
				}

			}
		});
	}

}

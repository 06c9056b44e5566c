/*
 * Shows the detail of one theme tour passed in as the "obj" extra. initActivity binds the views
 * and, when the network is available, shows a progress dialog and posts the tour id. The "result"
 * field of the JSON reply is parsed into a ThemeVisit and handed to fillData, which renders the
 * route HTML in a WebView and fills in the tips. The content layout is revealed only by fillData,
 * and the dialog is dismissed on success, on a parse error and on request failure.
 */
package com.zendetro.cd.ui.raiders;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.CI_Activity;
import com.zendetro.base.util.NetUtil;
import com.zendetro.base.view.HlistView;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.ThemeDayAdapter;
import com.zendetro.cd.bean.ThemeVisit;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.TextUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 
 * @ClassName: ThemeVisitRecommDeaActivity
 * @Description: 主题游详情
 *
 */
public class ThemeVisitRecommDeaActivity extends CI_Activity implements View.OnClickListener {

	// 内容
	public LinearLayout contentLlyt;
	// 列表
	public HlistView lv;
	// 旅游路线
	public WebView lineDescriptionTv;
	// 友情提示
	public TextView tipsTv;
	// 标题
	private TextView headtitle;
	// 返回按钮
	private ImageView back;
	// 友情提示整体
	public LinearLayout tipsLlyt;
	private ThemeDayAdapter adapter;
	// 数据对象
	private ThemeVisit visit;
	// 主题游父类
	private ThemeVisit themeVisit;
	// 主题游id
	private String id = " ";
	private CommonUtil commonUtil;

	private String url = "";

	@Override
	protected void initUI() {
		setContentView(R.layout.recommdeaactivity_main);
	}

	@SuppressLint("CutPasteId")
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		getIntent().getExtras();
		// The caller must pass a ThemeVisit under "obj"; without it the next line fails, because
		// getId is called on null.
		themeVisit = (ThemeVisit) getIntent().getSerializableExtra("obj");
		id = themeVisit.getId();
		commonUtil = new CommonUtil(this);
		contentLlyt = (LinearLayout) findViewById(R.id.content);
		lineDescriptionTv = (WebView) findViewById(R.id.theme_detail_line_description);
		headtitle = (TextView) findViewById(R.id.head_title);
		back = (ImageView) findViewById(R.id.head_back);
		lv = (HlistView) findViewById(R.id.lv);
		tipsLlyt = (LinearLayout) findViewById(R.id.theme_detail_line_tips_llyt);
		tipsTv = (TextView) findViewById(R.id.theme_detail_tips);
		back.setOnClickListener(this);
		back.setVisibility(ImageView.VISIBLE);
		headtitle.setText(themeVisit.getSubjectname());
		adapter = new ThemeDayAdapter(this);
		lv.setAdapter(adapter);
		url	=	Constans.THEMEVISIT_DETAIL_URL;
		// Without a connection no request is sent and the content layout is never revealed.
		if(NetUtil.checkNetWorkStatus(this)){
			commonUtil.showProgressDialog("加载中...",false);
			requestThemeDetail();
		}else{
			NetUtil.setNetwork(this);
		}
	}

	private void requestThemeDetail() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("id", id);
		Log.d("ddd", "longpao"+ url+":"+id);
		client.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] arg1, String response) {
				try {
					JSONObject obj = new JSONObject(response);
					// Only "result" is parsed; the id is copied back so the detail carries the id
					// that was requested. Any parse error, including a missing "result", falls
					// into the catch and shows the network toast.
					ThemeVisit detail = new Gson().fromJson(obj.getString("result"),ThemeVisit.class);
					detail.setId(id);
					visit =	detail;
					fillData();
				} catch (Exception e) {
					commonUtil.shortToast("网络异常!");
					e.printStackTrace();
				}finally{
					// Runs after both the success path and the catch, so the dialog shown in
					// initActivity is closed either way.
					commonUtil.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] arg1,
					String arg2, Throwable arg3) {
				commonUtil.shortToast("网络异常!");
				commonUtil.dismiss();
			}
			
		});
	}

	/**
	 * 设置页面数据
	 */
	private void fillData() {
		// 引用Android自带的WebViewClient来处理新的链接，这样不会跳转到其他浏览器
		lineDescriptionTv.setWebViewClient(new WebViewClient());
		String  headurl	=	"src=\"http://www.tourism-portal.example/cdly/";
		// Image paths starting with /cdly/ are made absolute with the prefix in headurl, and every
		// <img tag gets auto height and full width so pictures fit the WebView; e.g. <img
		// src="/cdly/a.jpg"> becomes <img height="auto"; width="100%" src=" followed by the prefix
		// and a.jpg.
		String d = visit.getBackup().replace("src=\"/cdly/", headurl).replace("<img",
				"<img height=\"auto\"; width=\"100%\"");
		lineDescriptionTv.loadDataWithBaseURL(null, d, "text/html", "utf-8",
				null);
		TextUtil.showContent(tipsTv, visit.getTips(), tipsLlyt);
		// The content is revealed only after its fields are filled.
		contentLlyt.setVisibility(LinearLayout.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finshAnim runs after the default back handling has finished the activity.
		finshAnim(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			finshAnim(this);
			break;

		default:
			break;
		}
	}
}

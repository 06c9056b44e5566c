/*
 * Drives the personal-centre tab: it routes a set of entries to one click handler, shows the
 * stored login state in the header, checks for app updates and logs the user out. updateUI reloads
 * the user from UserSession and runs from initViews, initActivity and onResume, so the header
 * follows any login done in LoginActivity. An update check goes from checkUpdate to
 * PostUpdateResult and then to the updateAPK dialog. A logout goes from checkCancel to loginOut
 * and then to the handler, which clears the session. Every click path reads the user field that
 * updateUI loads.
 */
package com.zendetro.cd.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.LogUtil;
import com.zendetro.cd.BaseApplication;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.UpdateBeen;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.cd.scenicticket.MyScenicTicketOrderActivity;
import com.zendetro.cd.ui.cd.shopmail.ShoppingCartActivity;
import com.zendetro.cd.ui.my.AboutUsActivity;
import com.zendetro.cd.ui.my.AllComplainActivity;
import com.zendetro.cd.ui.my.CdDownloadActivity;
import com.zendetro.cd.ui.my.FootMarkActivity;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.ui.my.MyConfigsActivity;
import com.zendetro.cd.ui.my.MyMsgActivity;
import com.zendetro.cd.ui.my.NewGuideActivity;
import com.zendetro.cd.ui.my.ReserveOrderActivity;
import com.zendetro.cd.ui.my.shopmall.ShopProductsOrderActivity;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.TextUtil;
import com.zendetro.cd.util.UpdateManger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页面Fragment
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Logout entry. It is shown only while a user is logged in and is hidden again by the handler
	 * after logout.
	 */
	private TextView cancellationLayout;
	private TextView gwcTv,ddTv,wxrzTv;
	/**
	 * apkUrl is set by the update response and read later by the confirm button in updateAPK.
	 * apkversionName keeps its last value from one check to the next.
	 */
	private String apkversionName,apkUrl,apkversionCode;
	private RelativeLayout myinfoOneCall;
	private TextView wxrzTV,pzTV,xxTV,zjTV,zxtsTV,jcgxTV,gywmTV,xszyTV,smxzTV;
	private ImageView myinfoMsgSetting;
	private ImageView userImg;
	private TextView loginTV;
	private ImageView rightImg;//右边箭头
	private LinearLayout dlll;
	/**
	 * Snapshot from UserSession, refreshed by updateUI. An id of "0" marks a logged-in user in
	 * every check below.
	 */
	private User user;
	private String type, openid;
	private String phone;
	private String password;
	private DisplayImageOptions options;

	public static MyFragment newInstance() {
		MyFragment homeFragment = new MyFragment();

		return homeFragment;
	}

	/**
	 *
	 * @return the xML id of UI.
	 */
	@Override
	protected int initUI() {
		return R.layout.home_my;
	}

	/**
	 * Finds each entry view and routes its clicks to onClick. updateUI has to run last here,
	 * because it writes to loginTV, cancellationLayout, userImg and rightImg, which must be bound
	 * first.
	 */
	@Override
	protected void initViews() {
		//我的预订
		rootView.findViewById(R.id.my_yuding).setOnClickListener(this);
		//我的门票
		rootView.findViewById(R.id.my_tictle).setOnClickListener(this);
		//我的购物
		rootView.findViewById(R.id.my_shopping).setOnClickListener(this);
		//登录
		dlll = (LinearLayout) rootView.findViewById(R.id.myinfo_islogin_ll);
		dlll.setOnClickListener(this);
		//我的配置
		pzTV = (TextView) rootView.findViewById(R.id.my_pz);
		pzTV.setOnClickListener(this);
		//我的消息
		xxTV = (TextView) rootView.findViewById(R.id.my_xx);
		xxTV.setOnClickListener(this);
		//我的足迹
		zjTV = (TextView) rootView.findViewById(R.id.my_zj);
		zjTV.setOnClickListener(this);
		//我的投诉
		zxtsTV = (TextView) rootView.findViewById(R.id.my_zxts);
		zxtsTV.setOnClickListener(this);
		//无线认证
		wxrzTV = (TextView) rootView.findViewById(R.id.my_wxrz);
		wxrzTV.setOnClickListener(this);
		//检测更新
		jcgxTV = (TextView) rootView.findViewById(R.id.my_jcgx);
		jcgxTV.setOnClickListener(this);
		//关于我们
		gywmTV = (TextView) rootView.findViewById(R.id.my_gywm);
		gywmTV.setOnClickListener(this);
		//系统引导
		xszyTV = (TextView) rootView.findViewById(R.id.my_xszy);
		xszyTV.setOnClickListener(this);
		//旅游助手下载
		smxzTV = (TextView) rootView.findViewById(R.id.my_smxz);
		smxzTV.setOnClickListener(this);
		//购物车跳转
		gwcTv =  (TextView) rootView.findViewById(R.id.my_shoppingcart);
		gwcTv.setOnClickListener(this);

		loginTV = (TextView) rootView.findViewById(R.id.myinfo_islogin_tv);
		cancellationLayout = (TextView) rootView.findViewById(R.id.myinfo_cancellation);
		cancellationLayout.setOnClickListener(this);
		userImg = (ImageView) rootView.findViewById(R.id.myinfo_user_img);
		userImg.setOnClickListener(this);
		rightImg = (ImageView) rootView.findViewById(R.id.iv_myhead_right);

		// Client used by loginOut, with a timeout of 15000.
		fh = new FinalHttp();
		fh.configTimeout(15000);
		updateUI();
	}

	@Override
	protected void initActivity() {
		updateUI();
	}
	/**
	 * Rebuilds the header from the stored user and sets updateUrl for checkUpdate. Only type "0"
	 * changes the views. With id "0" it shows the name and the avatar, or the bundled user_no
	 * drawable when the image is empty; it also locks the avatar and hides the arrow. With any
	 * other id it shows the login prompt. Any other type leaves the views as they are, including
	 * the empty type written at logout.
	 */
	public void updateUI() {
		updateUrl = Constans.UPDATE_DETAIL_URL;
		user = new UserSession(getActivity()).getUser();
		type = user.getType();
		openid = user.getId();
		phone = user.getPhone();
		password = user.getPassword();
		if ("0".equals(user.getType())) {
			LogUtil.d("ddd", user.getType()+","+user.getId()+","+user.getName());
			if ("0".equals(user.getId()))  {
				TextUtil.showContent(loginTV, user.getName());
				cancellationLayout.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(user.getImage())) {
					BaseApplication.getInstance().getImageLoader().displayImage(user.getImage(),userImg,options);
				} else {
					BaseApplication.getInstance().getImageLoader().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.user_no)),userImg,options);
				}
				// A logged-in tap on the avatar does nothing.
				userImg.setClickable(false);
				rightImg.setVisibility(View.GONE);
			}else{
				loginTV.setVisibility(View.VISIBLE);
				TextUtil.showContent(loginTV, "您还没登录呢");
				cancellationLayout.setVisibility(View.GONE);
				rightImg.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			//登录
			case R.id.myinfo_islogin_ll:
				// A logged-in user stays on this page and only the arrow is hidden. Anyone else is
				// sent to LoginActivity, and onResume refreshes the header when they come back.
				LogUtil.d("ddd", user.getId()+"hooo");
				//已登录
				if ("0".equals(user.getId())) {
					LogUtil.d("ddd", user.getId()+"hehe");
					rightImg.setVisibility(View.GONE);
				}else{
					intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				}
				break;
			//我的预订
			case R.id.my_yuding:
				//Intent跳转我的预订
				intent = new Intent(context,ReserveOrderActivity.class);
				startActivity(intent);
				break;
			//我的门票
			case R.id.my_tictle:
				// Tickets, shop orders and the cart share one gate. An id of "0" opens the page;
				// anything else shows a toast and opens LoginActivity instead.
				if ("0".equals(user.getId())) {
					intent = new Intent(context, MyScenicTicketOrderActivity.class);
					startActivity(intent);
				}else {
					commonUtil.shortToast("请先登录");
					intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				}
				break;
			//我的购物
			case R.id.my_shopping:
				if ("0".equals(user.getId())) {
					intent = new Intent(context,ShopProductsOrderActivity.class);
					startActivity(intent);
				}else {
					commonUtil.shortToast("请先登录");
					intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				}
				break;
			//购物车跳转
			case R.id.my_shoppingcart:
				if ("0".equals(user.getId())) {
					intent = new Intent(context , ShoppingCartActivity.class);
					startActivity(intent);
				}else {
					commonUtil.shortToast("请先登录");
					intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				}
				break;
			//我的配置
			case R.id.my_pz:
				intent = new Intent(context,MyConfigsActivity.class);
				startActivity(intent);
				break;
			//我的消息
			case R.id.my_xx:
				intent = new Intent(context,MyMsgActivity.class);
				startActivity(intent);
				break;
			//我的足迹
			case R.id.my_zj:
				intent = new Intent(context,FootMarkActivity.class);
				startActivity(intent);
				break;
			//我的投诉
			case R.id.my_zxts:
				intent = new Intent(context,AllComplainActivity.class);
				startActivity(intent);
				break;
			//无线认证
			case R.id.my_wxrz:
				String wxrzurl = "http://203.0.113.10:18081/wifiseller/template/UserOperation/html/home.html?merchantId=s";
				Uri uri = Uri.parse(wxrzurl);
				// ACTION_VIEW hands the address to whatever app on the device handles it, instead
				// of opening an in-app page.
				Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent2);
				break;
			//检测更新
			case R.id.my_jcgx:
				checkUpdate();
				break;
			//关于我们
			case R.id.my_gywm:
				intent = new Intent(context,AboutUsActivity.class);
				startActivity(intent);
				break;
			//系统引导
			case R.id.my_xszy:
				intent = new Intent(context,NewGuideActivity.class);
				startActivity(intent);
				break;
			//旅游助手下载
			case R.id.my_smxz:
				intent = new Intent(context,CdDownloadActivity.class);
				startActivity(intent);
				break;
			// Logout asks for confirmation first. The request is sent only from the dialog's
			// confirm button.
			case R.id.myinfo_cancellation:
				checkCancel();
				break;
			default:
				break;
		}
	}

	/**
	 * 检测更新
	 */
	private void checkUpdate() {
		//检测更新---检测当前软件版本信息
		PackageManager pm;
		pm= getActivity().getPackageManager();
		try {
			PackageInfo packInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
			apkversionName = packInfo.versionName;//当前软件版本
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// If the name is empty, a toast is shown and no request is sent.
		if(TextUtils.isEmpty(apkversionName)){
			Toast.makeText(getActivity(), "获取当前版本信息失败", Toast.LENGTH_LONG).show();
		}else {
			//检测更新--网络请求后台，得到更新结果
			LogUtil.d("ddd", apkversionName);
			// The version name, not the version code, is what gets sent to the server.
			PostUpdateResult(updateUrl, apkversionName);
		}
	}
	/**
	 * 获取更新信息
	 *
	 */
	private String updateUrl;
	/**
	 * Posts the given version under the key apkversionCode. A reply whose updateFlag is not "1"
	 * only gets a toast. With "1", the result field is parsed into UpdateBeen. apkUrl is then the
	 * fixed download prefix with the update path appended directly, so a path of a.apk lands right
	 * after the prefix's trailing slash. After that, the confirm dialog opens.
	 */
	private void PostUpdateResult(String url,String apkversionCode) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		requestParams.put("apkversionCode", apkversionCode);
		asyncHttpClient.post(url, requestParams, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				//根据返回结果，判断是否需要更新
				// 服务器返回的状态为 1 有更新内容，其他为没有更新内容
				try {
					// If updateFlag or result is missing, a JSONException is thrown and only
					// logged. The finally block still dismisses the progress dialog.
					if (!"1".equals(new JSONObject(arg2).getString("updateFlag"))) {
						commonUtil.shortToast("当前已是最新版本");
						return;
					} else {
						JSONObject obj = new JSONObject(arg2);
						//解析为bean
						UpdateBeen updateBeen = new Gson().fromJson(obj.getString("result"), UpdateBeen.class);
						apkUrl = "http://www.tourapp.example/download/" + updateBeen.getUpdatePath() ;
						LogUtil.d("ddd", "开始安装url" + apkUrl);
						if(!TextUtils.isEmpty(apkUrl)){
							updateAPK();
						}else{
							commonUtil.shortToast("安装包地址为空！");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					commonUtil.dismiss();
				}
				LogUtil.d("ccc", "更新版本信息"+arg2);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
								  Throwable arg3) {
				// On a network failure it shows a toast and dismisses the progress dialog, just as
				// the success path does.
				commonUtil.shortToast("网络异常");
				commonUtil.dismiss();
			}
		});
	}

	/***
	 * 更新APK
	 */
	protected void updateAPK() {

		// Shows a confirm dialog. Only its confirm button starts UpdateManger, using the apkUrl
		// from the last update response.
		final Dialog builder = new Dialog(getActivity(), R.style.dialog);
		builder.setContentView(R.layout.my_dialog);
		TextView title = (TextView) builder.findViewById(R.id.dialog_title);
		TextView content = (TextView) builder.findViewById(R.id.dialog_content);
		title.setText("软件版本更新");
		content.setText("确认下载最新版本？");
		final Button confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
		final Button cancel_btn = (Button) builder.findViewById(R.id.dialog_cancle);
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateManger mUpdateManger = new UpdateManger(getActivity(), apkUrl);
				mUpdateManger.UpdateInfo();
				builder.dismiss();

			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		// Taps outside the dialog are ignored; the two buttons close it.
		builder.setCanceledOnTouchOutside(false);
		builder.show();

	}
	/**
	 * 注销提醒
	 * */
	public void checkCancel(){
		final Dialog builder = new Dialog(getActivity(), R.style.dialog);
		builder.setContentView(R.layout.my_dialog);
		TextView title = (TextView) builder.findViewById(R.id.dialog_title);
		TextView content = (TextView) builder.findViewById(R.id.dialog_content);
		TextUtil.showContent(title,"提醒");
		content.setText("您确认注销账号?");
		final Button confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
		Button cancel_btn = (Button) builder.findViewById(R.id.dialog_cancle);
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled before the dialog is dismissed, so a second tap cannot
				// send a second logout request.
				confirm_btn.setEnabled(false);
				builder.dismiss();
				// Type "0" logs out as a phone account. Any other type, including empty, logs out
				// as "1".
				if ("0".equals(user.getType())) {
					loginOut("0", user.getPhone(), user.getId(), user.getPassword());
				} else  {
					loginOut("1", user.getPhone(), user.getId(), user.getPassword());
				}
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.setCanceledOnTouchOutside(false);
		builder.show();
	}
	/**
	 * 注销网络申请
	 * */
	public void loginOut(String type, String phone, String openid , String password){
		commonUtil.showProgressDialog("正在注销");
		AjaxParams params = new AjaxParams();
		if ("0".equals(type)) {//普通登录
			params.put("account", phone);
			params.put("password", password);
		} else {//微信登录
			params.put("account", openid);
			params.put("password", password);
		}
		LogUtil.d("ddd", "准备注销type+phone+openid"+type +":"+ phone +"："+ openid);
		fh.post(Constans.SERVER_URL+Constans.LoginOutAction, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject obj = new JSONObject(t);
					LogUtil.d("ddd", "obj" + obj.getString("msg")+"," + obj.getString("result"));
					if ("S000".equals(obj.getString("msg"))) {
						if (obj.getString("result").equals("logoff_success")) {
							commonUtil.shortToast("注销成功!");
							// The clearing is left to the handler instead of being done inside
							// this callback.
							handler.sendEmptyMessage(1);
						} else if (obj.getString("result").equals("logoff_error")) {
							commonUtil.shortToast("注销失败!");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogUtil.d("ddd", "catch");
				} finally {
					commonUtil.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常!");
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment. Message 1 blanks every user field, saves the blank user back to UserSession
	 * and resets the header to the logged-out look. Any other what value is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Also empties the loginId preference, so both stores agree that no one is logged
				// in.
				saveUserID("");
				user.setPhone("");
				user.setPassword("");
				user.setName("");
				user.setImage("");
				user.setId("");
				user.setAccount("");
				user.setType("");
				// Saved so that the next updateUI, which reads UserSession again, also finds no
				// user.
				new UserSession(getActivity()).setUser(user);
				loginTV.setVisibility(View.VISIBLE);
				rightImg.setVisibility(View.VISIBLE);
				TextUtil.showContent(loginTV, "您还没登录呢");
				// With the id now blank, a tap on this row opens LoginActivity again.
				dlll.setClickable(true);
				cancellationLayout.setVisibility(View.GONE);
				userImg.setImageResource(R.drawable.wd_bj_icon);
			}
		};
	};
	public FinalHttp fh;
	@Override
	public void onResume() {
		updateUI();
		super.onResume();
	}
	/**
	 * Writes id under loginId in the private LOGINID preferences. commit writes synchronously, so
	 * the value is stored before the handler goes on.
	 */
	private void saveUserID(String id) {
		SharedPreferences sp = context.getSharedPreferences("LOGINID",context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("loginId", id);
		LogUtil.d("ccc", "LoginActivity:loginid2"+ ":" + id);
		editor.commit();
	}
}

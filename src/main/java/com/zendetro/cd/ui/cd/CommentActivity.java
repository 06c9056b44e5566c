/*
 * Lets a logged-in user post a text comment about the place passed in the intent extra "obj".
 * initActivity reads the place and the stored login id, then init binds the views and helpers when
 * the network is up. Tapping the comment button runs submit, which checks the text and the login
 * before postCommentData sends a form POST. On a success reply the screen opens FoodPlaceActivity
 * with the same place and closes itself.
 */
package com.zendetro.cd.ui.cd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.base.activity.CI_Activity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.TextUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends CI_Activity implements View.OnClickListener {


	private EditText getComment;
	private Button btnComment;
	private String placeId;
	private String placeName;
	private String placeModule;
	private TextView titleTv;
	private ImageView btnLeft;
	private ImageView ivClearComment;
	private Activity mContext;
	public CommonUtil commonUtil;
	private ProgressDialog progressDialog;
	private SharedPreferences sharedata;
	private String userId;
	protected FinalHttp fh;
	/**添加抖动动画效果*/
	private Animation animation;
	/**
	 * Kept whole, not just its id and name, so a successful post can hand the same object on to
	 * FoodPlaceActivity.
	 */
	private Place place; 
	private String phoneNum;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_comment);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {

		 
			// Precondition: the starting intent carries a Place under "obj"; the getters below run
			// on it directly.
			place = (Place) getIntent().getSerializableExtra("obj");
		 
		placeId =  place.getId();
		placeName =  place.getName();
		placeModule = place.getModule();
		 

		sharedata = getSharedPreferences("LOGINID", 0);  
        // A missing login id comes back as an empty string, which submit treats as not logged in.
        userId = sharedata.getString("loginId", "");
        
        LogUtil.d("ccc", "CommentActivity:loginid"+userId);

		// Views, the HTTP client and CommonUtil are set up only when the network check passes;
		// otherwise only the network settings helper runs.
		if (NetUtil.checkNetWorkStatus(this)) {
			init();
		} else {
			NetUtil.setNetwork(this);
		}
	}

	public void init() {
		
		getComment = (EditText) findViewById(R.id.et_place_content);
		btnComment = (Button) findViewById(R.id.btn_comment);
		btnComment.setOnClickListener(this);
		ivClearComment = (ImageView) findViewById(R.id.iv_clear_comment);
		btnLeft = (ImageView) findViewById(R.id.btn_left);
		btnLeft.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("评论");
		// mContext is what submit later passes to the network check and the settings helper.
		mContext = this;
		commonUtil=new CommonUtil(this);
		fh = new FinalHttp();
		//点击按钮，清除文本框
		TextUtil.clear(ivClearComment, getComment);
		//加载抖动动画效果
		animation = AnimationUtils.loadAnimation(this, R.anim.shake);
	}
	
	
	/**
	 * 提交评论
	 */
	public void submit() {
		 
		
		// Trimming turns whitespace-only input, such as three spaces, into an empty string, so it
		// takes the toast-and-shake branch.
		String commentText = getComment.getText().toString().trim();
		// 验证用户是否填写了评论内容
		if (TextUtils.isEmpty(commentText)) {
			commonUtil.shortToast("评论不能为空");
			getComment.requestFocus();
			getComment.startAnimation(animation);
		} else {
			// Place id, place name and user id must all be non-empty; if any one is empty the
			// login prompt is shown, while placeModule is sent unchecked.
			if ( !TextUtils.isEmpty(placeId) && !TextUtils.isEmpty(placeName) && !TextUtils.isEmpty(userId)) {
				// 验证用户是否已连接到网络
				if (NetUtil.checkNetWorkStatus(mContext)) {
					postCommentData(placeId, placeName, commentText, userId,
							placeModule);
				} else {
					NetUtil.setNetwork(mContext);
				}
			} else{
					commonUtil.shortToast("请先登录");
			}
		}
	}

	private void postCommentData(String placeId, String placeName,
			String commentText, String userId, String placeModule) {

		// Both callbacks below dismiss this dialog through commonUtil, on success, bad JSON or
		// failure alike.
		progressDialog = commonUtil.showProgressDialog("正在提交...");
		AjaxParams params = new AjaxParams();
		params.put("placeId", placeId);
		params.put("placeName", placeName);
		params.put("commentText", commentText);
		params.put("userId", userId);
		params.put("placeModule", placeModule);
		fh.post(Constans.PLACE_POSTCOMMENT_URL,
				params, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) { 
						try {
							JSONObject jsonObj = new JSONObject(t);
							// 验证请求状态
							if ("S000".equals(jsonObj.getString("msg"))) {
								commonUtil.shortToast("提交评论成功!");
								Bundle bundle = new Bundle();
								bundle.putSerializable("obj", place);
								pageJumpResultActivity(
										CommentActivity.this,
										 FoodPlaceActivity.class, bundle);
								// finish follows the jump so that going back does not return to
								// the form that was already submitted.
								finish();
							}
						} catch (JSONException e) {
							commonUtil.shortToast("网络异常!");
							e.printStackTrace();
						}finally{
							commonUtil.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						commonUtil.shortToast("网络异常!");
						commonUtil.dismiss();
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}
	
	/**
	 * Writes the phone under userName in the USERINFO preferences; commit writes synchronously and
	 * its boolean result is not checked.
	 */
	private void saveUserInfo(String phone) {
		SharedPreferences.Editor editor = getSharedPreferences("USERINFO",
				Context.MODE_PRIVATE).edit();
		editor.putString("userName", phone);
		editor.commit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_comment:
			
			// Logs the values that submit is about to check; place is dereferenced here, so it
			// must have been set from the intent.
			LogUtil.d("ddd","提交评论"+placeId+":"+placeName+":"+getComment.getText().toString().trim()+":"+userId+":"+place.getModule());
			submit();
			break;
		}
	}

}

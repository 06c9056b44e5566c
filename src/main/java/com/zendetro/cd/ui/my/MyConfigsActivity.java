/*
 * Lets a signed-in user change their head image and opens the screens for other profile fields.
 * Tapping the head row shows a popup that offers the camera or the gallery. Either result goes
 * through a square crop, and the cropped file is processed by ImageUtil and shown in the image
 * view. It is then posted, with the account and stored password, to the save-user endpoint on a
 * background task; on a success reply the session user gets the returned image path and the
 * activity finishes. Request codes 203, 204 and 205 link each started activity to its branch in
 * onActivityResult, and cutUri carries the crop target from startPhotoZoom to cut.
 */
package com.zendetro.cd.ui.my;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.FileUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.cd.BaseApplication;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.BaseResponse;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.ImageUtil;
import com.zendetro.cd.util.PicPopupWindow;
import com.zendetro.cd.util.inte.CameraInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MyConfigsActivity extends BaseActivity implements View.OnClickListener, CameraInterface {

	private RelativeLayout rlChangeHead;
	private RelativeLayout rlChangePassword;
	/**
	 * Handles the popup's two buttons; the popup is dismissed first so it is closed before the
	 * camera or gallery opens.
	 */
	private View.OnClickListener picPopupItemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			picPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_photograph: {//相机文件
				File fileDir = FileUtil.getDownloadRootDir(MyConfigsActivity.this);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The capture is named after the current time and stored under images/ in the
				// download root, which is created if absent.
				String fileName = DateFormat.format("yyyyMMddhhmmss", Calendar.getInstance(Locale.CHINA)).toString();
				fileName += ".jpg";
				File dir = new File(fileDir.getAbsolutePath() + File.separator + "images" + File.separator);
				if(!dir.exists()){
					dir.mkdirs();
				}
				File imgFile = new File(dir, fileName);
				// camera() reads the capture path back from this static field instead of from the
				// result intent.
				Constans.CAMERA_FILE = imgFile.getAbsolutePath();
				Uri uri = Uri.fromFile(imgFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				// The 203 result is routed by onActivityResult to camera() only when it returns
				// RESULT_OK.
				startActivityForResult(intent, 203);
			}
				break;
			case R.id.btn_user_album: {//选择文件 
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// The 204 result is routed to photo(), which crops the picked image's Uri.
				startActivityForResult(intent, 204);
			}
				break;
			}
		}
	};
	private PicPopupWindow picPopupWindow;
	private LinearLayout llConfigs;
	private Uri cutUri;
	private ImageView ivChangeHead;
	private CommonUtil commonUtil;
	private UserSession userSession;
	private User user;
	private RelativeLayout rlChangeName;
	private RelativeLayout rlChangeNickName;
	private boolean isChangeImg = false;//判断当前有无图片列改变
	private User user2;
	private String newImg;
	private DisplayImageOptions options;
	private RelativeLayout rlChangeCardId;
	private TextView tvName;
	private TextView tvCardid;
	@Override
	protected void initUI() {
		setContentView(R.layout.myconfigs);
	}

	@Override
	protected void initViews() {
		user2 = new UserSession(this).getUser();
		commonUtil = new CommonUtil(this);
		rlChangeHead = (RelativeLayout)findViewById(R.id.rl_change_headimg);
		rlChangePassword = (RelativeLayout)findViewById(R.id.rl_change_password);
		findViewById(R.id.rl_address).setOnClickListener(this);
		rlChangeName = (RelativeLayout)findViewById(R.id.rl_change_username);
		rlChangeNickName = (RelativeLayout)findViewById(R.id.rl_change_usernickname);
		rlChangeCardId = (RelativeLayout)findViewById(R.id.rl_change_cardid);
		
		llConfigs = (LinearLayout)findViewById(R.id.ll_myconfigs);
		ivChangeHead = (ImageView) findViewById(R.id.iv_change_headimg);
		((TextView)findViewById(R.id.head_title)).setText("个人信息");
		rlChangeHead.setOnClickListener(this);
		rlChangePassword.setOnClickListener(this);
		rlChangeNickName.setOnClickListener(this);
		rlChangeName.setOnClickListener(this);
		rlChangeCardId.setOnClickListener(this);
		
		tvName = (TextView)findViewById(R.id.tv_username);
		tvCardid = (TextView)findViewById(R.id.tv_cardid);
		findViewById(R.id.head_back).setOnClickListener(this);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		userSession = new UserSession(this);
		user = new UserSession(this).getUser();
		// An empty account means nobody is logged in, so the user is sent to LoginActivity and
		// this screen is finished.
		if(TextUtils.isEmpty(user.getAccount())){
			commonUtil.shortToast("请先登录");
			pageJumpResultActivity(this, LoginActivity.class, null);
			finish();
		}
		
		// Shows the current head image from the session user's image URL.
		BaseApplication.getInstance().getImageLoader().displayImage(user.getImage(), ivChangeHead);
	}

	/**
	 * 选择图片
	 */
	public void selectImg() {
		// 关闭软键盘
		AppUtil.closeSoftInput(this);
		// 实例化SelectPicPopupWindow
		picPopupWindow = new PicPopupWindow(MyConfigsActivity.this,
				picPopupItemsOnClick);
		// 显示窗口
		picPopupWindow.showAtLocation(llConfigs, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}
	
	/**
	 * 图片裁剪
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例,这里设置正方形
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		DisplayMetrics dm = AppUtil.getDisplayMetrics(this);
		// The output is square at the screen width, e.g. 1080x1080 on a 1080-pixel-wide display.
		intent.putExtra("outputX", dm.widthPixels);
		intent.putExtra("outputY", dm.widthPixels);
		intent.putExtra("scale", true);
		File cropDir = new File(FileUtil.getDownloadRootDir(this).getAbsolutePath() + File.separator + "images" + File.separator);
		if(!cropDir.exists()){
			cropDir.mkdirs();
		}
		// A millisecond timestamp keeps each crop file distinct; the Uri is kept in cutUri so
		// cut() can locate the file after the 205 result.
		Uri outUri = Uri.fromFile(new File(cropDir, "crop_" + System.currentTimeMillis() + ".jpg"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
		this.cutUri = outUri;
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//当 return-data 为 false 的时候你需要指定输出格式和文件名 
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, 205);
	}
	
	/**
	 * Builds the parameters for UploadPicTask and starts it behind a progress dialog; the password
	 * is passed in by the caller.
	 */
	public void uploadMsg(String password){
		AppUtil.closeSoftInput(this);
		final Map<String,String> params = new HashMap<String,String>(); 
		int result=new Random().nextInt(9000)+997;//生成997~9996之间的随机数 
		String path = null;  
		// The identifier sent is the user id, or the account name when the id is "0".
		if("0".equals(user.getId())){
			path = user.getAccount();
		}else{
			path = user.getId();
		}
		
		params.put("account", path);
		params.put("password", password);
			 
		if(!TextUtils.isEmpty(newImg)){
			// The image name extends that identifier, e.g. id 42 with random 1234 gives
			// 42_<yyyyMMddHHmmss>_1234.jpg.
			path += "_";  
			path += DateFormat.format("yyyyMMddHHmmss", Calendar.getInstance(Locale.CHINA)).toString();
			path += "_";  
			path += String.valueOf(result);  
			path += ".jpg";	
			
			LogUtil.d("xxx","hehe"+newImg);
			params.put("fileName", path);//上传图片信息
			params.put("filepath", newImg);//得到上传图片路径
		}
			 
		commonUtil.showProgressDialog("正在保存中...");
		new UploadPicTask().execute(params); 
	}
	/**
	 * Runs the HTTP post off the main thread and handles the reply back on it.
	 */
	class UploadPicTask extends AsyncTask<Map<String,String>,Integer,String>{
		@Override
		protected String doInBackground(Map<String, String>... params) {
			return upLoadPic(Constans.SAVE_USER_MSG_ACTION,params[0]);
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				System.out.println("==========="+result);
				// An empty reply (upLoadPic returns "" on any failure) or a malformed one ends in
				// the catch and the failure toast.
				BaseResponse data = new Gson().fromJson(result, BaseResponse.class);
				String msg = data.getMsg();
				// Only a msg of S000 counts as success; that reply must also carry headImg, which
				// is prefixed with a fixed base address and saved into the session.
				if ("S000".equals(msg)) {
					JSONObject json = new JSONObject(result);
					String img =  json.getString("headImg");//保存最新图片信息
					user.setImage("http://www.travel-portal.example/app/"+img);
					userSession.setUser(user);
					commonUtil.shortToast("上传成功!");
					finish();
				} else {
					commonUtil.shortToast("上传失败!");
				}
			} catch (Exception e) {
				commonUtil.shortToast("上传失败!");
			}finally{
				// The progress dialog is closed on every path, including exceptions.
				commonUtil.dismiss();
			}
		}
	}
	/**
	 * Appends account, password and an optional fileName to Url with "&", so Url must already hold
	 * a query string. Any image file is sent as the raw request body. Returns the body text only
	 * for status 200; any other status or exception yields "".
	 */
	public String upLoadPic(String Url, Map<String,String> datamap) {  
		String black_text = "";
		try {
			String baseUrlString = Url + "&account=" + datamap.get("account") + "&password=" + datamap.get("password");
			if(datamap.containsKey("fileName")){
				baseUrlString+= "&fileName=" +datamap.get("fileName");
			}
			
			HttpPost httpRequest = new HttpPost(baseUrlString);
			httpRequest.setHeader("Content-Type", "text/html;charset=UTF-8");
			if (datamap.containsKey("filepath")) {
				File file = new File(datamap.get("filepath"));
				FileEntity  reqEntity = new FileEntity(file, "binary/octet-stream");	
				httpRequest.setEntity(reqEntity);
			}
			DefaultHttpClient httpclient = new DefaultHttpClient(
					new BasicHttpParams());
			try {
				HttpResponse httpResponse = httpclient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					black_text = EntityUtils.toString(httpResponse.getEntity());
				} else if (httpResponse.getEntity() != null) {
					// Drains a non-200 body before the client is shut down.
					httpResponse.getEntity().consumeContent();
				}
			} finally {
				// Each call builds its own client, so shutting down its connection manager
				// releases its connections.
				httpclient.getConnectionManager().shutdown();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}  
		return black_text;
	}
	
	/**
	 * Resolves a Uri to a file path. A null Uri gives null; no scheme or the file scheme gives the
	 * path part; the content scheme reads the DATA column of the first row. Other schemes, a null
	 * cursor, no rows or a missing column give null.
	 */
	public static String getRealFilePath( final Context context, final Uri uri ) {  
	    if ( null == uri ) return null;  
	    final String scheme = uri.getScheme();  
	    String data = null;  
	    if ( scheme == null )  
	        data = uri.getPath();  
	    else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {  
	        data = uri.getPath();  
	    } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {  
	        Cursor cursor = context.getContentResolver().query( uri, new String[] { ImageColumns.DATA }, null, null, null );  
	        if ( null != cursor ) {  
	            if ( cursor.moveToFirst() ) {  
	                int index = cursor.getColumnIndex( ImageColumns.DATA );  
	                if ( index > -1 ) {  
	                    data = cursor.getString( index );  
	                }  
	            }  
	            cursor.close();  
	        }  
	    }  
	    return data;  
	}

	@Override
	public void photo(Intent data) {
		// The gallery result carries the picked image's Uri, which is sent straight to cropping.
		Uri photoUri = data.getData();
		startPhotoZoom(photoUri);
	}

	@Override
	public void camera(Intent data) {
		// The camera result's intent is not read; the path saved when the capture started is used
		// instead.
		File file = new File(Constans.CAMERA_FILE);
		Uri photoUri = Uri.fromFile(file);
		startPhotoZoom(photoUri);
	}

	@Override
	public void cut() {
		// cutUri stays null until startPhotoZoom has run, so a crop result without a target is
		// ignored.
		if (cutUri != null) {
			// The path returned by ImageUtil.changeImageMatrix becomes newImg, the file that
			// uploadMsg attaches.
			newImg = ImageUtil.changeImageMatrix(getRealFilePath(this, cutUri), this);
			BaseApplication.getInstance().getImageLoader().displayImage(ImageDownloader.Scheme.FILE.wrap(newImg), ivChangeHead,options);
			isChangeImg = true;
			LogUtil.d("xxx", "mm"+ImageDownloader.Scheme.FILE.wrap(newImg));
			if(isChangeImg) {
				// Re-reads the session user so the stored password is sent with the upload.
				user = userSession.getUser();
				uploadMsg(user.getPassword());
			} else {
				commonUtil.shortToast("没有配置需要修改！");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {//判断请求码
			case 203:{//相机文件 
				if (resultCode == RESULT_OK) {
					camera(data);
				}
			}
				break;
			case 204:{
				// Only the gallery branch needs non-null data, because photo() reads its Uri while
				// camera() does not.
				if (resultCode == RESULT_OK && data != null) {
					photo(data);
				}
			}
				break;
			case 205:{//裁剪之后的图片
				if (resultCode == RESULT_OK) {
					cut();
				}
	
			}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_change_headimg:
			selectImg();
			break;
		
		case R.id.rl_change_password:
			pageJumpResultActivity(this, MyConfigPasswordActivity.class, null);
			break;
		case R.id.rl_change_username:
			pageJumpResultActivity(this, MyConfigNameActivity.class, null);
			break;
		case R.id.rl_change_usernickname:
			pageJumpResultActivity(this, MyConfigNickNameActivity.class, null);
			break;
		case R.id.rl_change_cardid:
			pageJumpResultActivity(this, MyConfigCardIdActivity.class, null);
			break;
		case R.id.rl_address:
			pageJumpResultActivity(this, MyAddressActivity.class, null);
			break;
		}
	}
}

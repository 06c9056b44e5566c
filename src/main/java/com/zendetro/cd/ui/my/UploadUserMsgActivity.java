/*
 * Screen that lets the signed-in user change their nickname and avatar and save both to the
 * server. init fills the name field and image view from the stored user. Tapping the avatar opens
 * a popup for the gallery (request 204) or the camera (203); onActivityResult sends either result
 * to a crop activity (205), and cut() stores the cropped image's processed path in newImg. Saving
 * checks the input, builds a parameter map and runs UploadPicTask, which sends the request off the
 * main thread and, on a success code, writes the returned name and avatar into the session and
 * closes the screen. cutUri and Constans.CAMERA_FILE carry file locations from one activity result
 * to the next step.
 */
package com.zendetro.cd.ui.my;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.CI_Activity;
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
import com.zendetro.cd.util.TextUtil;
import com.zendetro.cd.util.inte.CameraInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

//修改用户信息
public class UploadUserMsgActivity extends CI_Activity implements
		OnClickListener, CameraInterface {
	private LinearLayout llUpload;
	private ImageView headImgIv;
	private TextView uploadTv, titleTv;
	private EditText nickNameEt;
	private ImageView titleLeft;
	/**
	 * Set by startPhotoZoom before the crop starts and read by cut(); it stays null until a crop
	 * has been started.
	 */
	private Uri cutUri;
	private PicPopupWindow picPopupWindow;
	private CommonUtil commonUtil;
	private User user;
	private UserSession userSession;
	/**
	 * Local path of the new avatar; while it is empty, uploadMsg treats the avatar as unchanged
	 * and sends no file.
	 */
	private String newImg;
	private DisplayImageOptions options;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_upload_usermsg);

	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		llUpload = (LinearLayout) findViewById(R.id.ll_upload);
		titleLeft = (ImageView) findViewById(R.id.btn_left);
		titleLeft.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.title_tv);
		uploadTv = (TextView) findViewById(R.id.btn_upload);
		uploadTv.setVisibility(View.VISIBLE);
		uploadTv.setText("保存");
		uploadTv.setOnClickListener(this);
		headImgIv = (ImageView) findViewById(R.id.img);
		headImgIv.setOnClickListener(this);
		nickNameEt = (EditText) findViewById(R.id.nickname);
		commonUtil = new CommonUtil(this);
		userSession = new UserSession(this);
		// This user object is compared against in uploadMsg and updated in onPostExecute before
		// userSession saves it.
		user = new UserSession(this).getUser();
		titleTv.setText(R.string.user_msg);
		TextUtil.showContent(nickNameEt, user.getName());
		// An empty image falls back to the bundled placeholder, wrapped as a drawable URI so the
		// same image loader handles both cases.
		if (!TextUtils.isEmpty(user.getImage())) {
			BaseApplication.getInstance()
                    .getImageLoader().displayImage(user.getImage(),
                    headImgIv,options);
		}
		else {
			BaseApplication.getInstance()
                    .getImageLoader().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.user_no)),
                    headImgIv,options);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img:
			selectImg();
			break;
		case R.id.btn_left:
			AppUtil.closeSoftInput(UploadUserMsgActivity.this);
			finish();
			break;
		case R.id.btn_upload:
			uploadMsg();
			break;
		default:
			break;
		}

	}

	/**
	 * 选图
	 */
	public void selectImg() {
		AppUtil.closeSoftInput(UploadUserMsgActivity.this);
		picPopupWindow = new PicPopupWindow(UploadUserMsgActivity.this,
				picPopupItemsOnClick);
		picPopupWindow.showAtLocation(llUpload, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private OnClickListener picPopupItemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			// The popup is closed before branching, so it closes whichever button was tapped.
			picPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_user_album:
				Intent picture = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picture, 204);
				break;
			case R.id.btn_photograph:

				File downloadFolder = FileUtil
						.getDownloadRootDir(UploadUserMsgActivity.this);
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The file name is the current time to the second plus ".jpg", saved under the
				// download root's images folder.
				String fileName = android.text.format.DateFormat
						.format("yyyyMMddhhmmss", Calendar
								.getInstance(Locale.CHINA)).toString();
				fileName = fileName + ".jpg";
				File file = new File(downloadFolder.getAbsolutePath()
						+ File.separator + "images" + File.separator);
				if (!file.exists()) {
					file.mkdirs();
				}
				File resultFile = new File(file, fileName);
				// The path is kept in a static field because camera() rebuilds the URI from it and
				// does not read the returned intent.
				Constans.CAMERA_FILE = resultFile.getAbsolutePath();
				Uri imageUri = Uri.fromFile(resultFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, 203);
				break;
			default:
				break;
			}
		}

	};

	private void startPhotoZoom(Uri uri) {

		// Square crop: aspect 1:1 and both output sides set to the screen width, so a
		// 1080-pixel-wide screen asks for a 1080x1080 image.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		DisplayMetrics displayMetrics = AppUtil
				.getDisplayMetrics(UploadUserMsgActivity.this);
		intent.putExtra("outputX", displayMetrics.widthPixels);
		intent.putExtra("outputY", displayMetrics.widthPixels);

		intent.putExtra("scale", true);

		File cropDir = new File(FileUtil.getDownloadRootDir(UploadUserMsgActivity.this)
				.getAbsolutePath() + File.separator + "images");
		if (!cropDir.exists()) {
			cropDir.mkdirs();
		}
		// The millisecond timestamp gives each crop its own file, and cut() later reads that file
		// through cutUri.
		cutUri = Uri.fromFile(new File(cropDir, "crop_" + System.currentTimeMillis() + ".jpg"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cutUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// With return-data false the cropped image is written to cutUri instead of being returned
		// as a bitmap in the intent.
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true); // no face detection

		startActivityForResult(intent, 205);

	}

	/**
	 * 上传
	 */
	public void uploadMsg() {
		String nickName = nickNameEt.getText().toString().trim();
		// A nickname that is blank after trimming stops the save with a toast and sends nothing.
		if (TextUtils.isEmpty(nickName)) {
			commonUtil.shortToast("请输入昵称!");
		} else {
			// Nothing is sent when the nickname matches the stored one and no new avatar was
			// cropped.
			if (nickName.equals(user.getName())
					&& TextUtils.isEmpty(newImg)) {// 昵称没改过，同时图片没改
				commonUtil.shortToast("信息无修改");
			} else {
				AppUtil.closeSoftInput(UploadUserMsgActivity.this);
				// 上传
				Map<String, String> params = new HashMap<String, String>();
				Random random = new Random();
				// nextInt(9000) returns 0 to 8999, so r falls between 997 and 9996 and is only
				// used in the uploaded file's name.
				int r = 997 + random.nextInt(9000);
				String account;
				// An id of "0" means the phone number is used as the account.
				if ("0".equals(user.getId())) {
					account = user.getPhone();// 使用手机号
				} else {
					account = user.getId();// 否则使用ID
				}
				params.put("account", account);
				params.put("nickName", nickName);
				if (!TextUtils.isEmpty(newImg)) {// 改过头像
					// Produces names like "123_<yyyyMMddHHmmss>_1500.jpg" for account 123 and r =
					// 1500.
					String fileName = account;
					fileName += "_";
					fileName += android.text.format.DateFormat
							.format("yyyyMMddHHmmss", Calendar
									.getInstance(Locale.CHINA)).toString();
					fileName += "_";
					fileName += (String.valueOf(r));
					fileName += (".jpg");
					LogUtil.d("xxx", "hehe" + newImg);
					params.put("fileName", fileName);
					// The "filepath" key is not sent as a query parameter; upLoadPic uses it to
					// attach the file as the request body.
					params.put("filepath", newImg);
				}
				// The dialog is dismissed in the finally block of onPostExecute.
				commonUtil.showProgressDialog("正在保存中...");

				new UploadPicTask().execute(params);
			}
		}
	}

	/**
	 * 上传
	 */
	public String upLoadPic(String action, Map<String, String> datamap) {
		// Stays empty unless the server answers 200, so every failure reaches the caller as "".
		String result = "";
		try {

			String url = action;
			// 设置url
			String param = "&account=" + datamap.get("account")+ "&nickName="
					+ URLEncoder.encode(datamap.get("nickName"), "UTF-8");
			if (datamap.containsKey("fileName")) {
				param += "&fileName="+datamap.get("fileName");
			}
			
			HttpPost httprequest = new HttpPost(url+param);

			// 添加头信息
			httprequest.setHeader("Content-Type",
					"text/html;charset=UTF-8");
			// Without a new avatar the POST has no body and carries only the query parameters.
			if (datamap.containsKey("filepath")) {
				File file = new File(datamap.get("filepath"));
				FileEntity strentity = new FileEntity(file,
						"binary/octet-stream");
				httprequest.setEntity(strentity);
			}

			// 使用HttpClient发送请求
			DefaultHttpClient httpClient = new DefaultHttpClient(
					new BasicHttpParams());
			try {
				// 获取Response
				org.apache.http.HttpResponse response = httpClient
						.execute(httprequest);
				if (response.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(response.getEntity());// 返回JSON

				}
			} finally {
				// Runs whether execute succeeds or throws, so the client's connections are
				// released either way.
				httpClient.getConnectionManager().shutdown();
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
		return result;
	}

	/**
	 * Turns a URI into a file path. A null URI returns null; no scheme or a file scheme returns
	 * the path part; a content URI reads the DATA column of the first row; any other scheme, an
	 * empty cursor or a missing column returns null.
	 */
	public static String getRealFilePath(Context context, final Uri uri) {
		if (null == uri) {
			return null;
		}
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null,
					null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	@Override
	public void photo(Intent data) {
		// A gallery result carries the chosen image's URI, which goes straight to the crop step.
		Uri selectedImage = data.getData();
		startPhotoZoom(selectedImage);

	}

	@Override
	public void camera(Intent data) {

		// The data intent is ignored; the photo is found through the path saved before the camera
		// was launched.
		File imgFile = new File(Constans.CAMERA_FILE);
		Uri uri = Uri.fromFile(imgFile);
		startPhotoZoom(uri);

	}

	@Override
	public void cut() {
		// 处理结果
		if (cutUri != null) {
			// The processed path from ImageUtil becomes newImg, which marks the avatar as changed
			// for uploadMsg and is shown at once.
			newImg = ImageUtil.changeImageMatrix(
					getRealFilePath(UploadUserMsgActivity.this, cutUri),
					UploadUserMsgActivity.this);
			BaseApplication.getInstance()
                    .getImageLoader().displayImage(ImageDownloader.Scheme.FILE.wrap(newImg),
                    headImgIv,options);
			LogUtil.d("xxx", "mm"+ImageDownloader.Scheme.FILE.wrap(newImg));

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 204:
			if (resultCode == Activity.RESULT_OK) {
				// Only the gallery branch checks for a null intent, because camera() never reads
				// its argument and cut() takes none.
				if (data != null) {
					photo(data);

				}
			}
			break;
		case 203:
			if (resultCode == Activity.RESULT_OK) {

				camera(data);

			}

			break;
		case 205:
			if (resultCode == Activity.RESULT_OK) {

				cut();

			}

			break;
		default:
			break;
		}
	}

	class UploadPicTask extends
			AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected String doInBackground(Map<String, String>... params) {
			// Runs on a background thread; params[0] is the map built in uploadMsg.
			return upLoadPic(Constans.SAVE_USER_MSG_ACTION, params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				Gson mGson = new Gson();
				// An empty result makes Gson return null, so getMsg throws and the catch block
				// shows the failure toast.
				BaseResponse baseResponse = mGson.fromJson(result,
						BaseResponse.class);
				if ("S000".equals(baseResponse.getMsg())) {// 获取数据成功
					JSONObject object = new JSONObject(result);
					String nickname = object.getString("nickname");
					String headImg = object.getString("headImg");
					user.setName(nickname);
					// The stored avatar becomes the server's files location followed by the
					// returned headImg name.
					user.setImage("http://www.server.example/files/" + headImg);
					userSession.setUser(user);// 保存昵称及头像路径
					commonUtil.shortToast("上传成功!");
					finish();

				} else {
					commonUtil.shortToast("上传失败!");

				}

			} catch (Exception e1) {
				commonUtil.shortToast("上传失败!");
				return;
			} finally {

				// Runs after success, failure and the early return in catch, so the progress
				// dialog is always dismissed.
				commonUtil.dismiss();
			}

		}
	}
}

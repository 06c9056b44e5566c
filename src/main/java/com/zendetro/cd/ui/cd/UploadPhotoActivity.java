/*
 * Lets a logged-in user pick photos from the camera or the gallery, shows them in a horizontal
 * strip, and uploads them for one of two screen types chosen by the "type" extra. Picking goes
 * through a popup, and onActivityResult then adds the processed image path to the list and
 * rebuilds the adapter. Submitting first posts the account to get a record id. uploadPics then
 * starts one UploadPicTask per photo, and each task posts the raw file with that id and a
 * generated file name. The tasks share count, maxCount and uploadFailed, and the last one to
 * finish reports the outcome, refreshes the calling screen and closes this one.
 */
package com.zendetro.cd.ui.cd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppManager;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.FileUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.view.CustomHorizontalScrollView;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.UploadFootprintAdapter;
import com.zendetro.cd.bean.Pic;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.ui.my.LoginActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.ImageUtil;
import com.zendetro.cd.util.PicPopupWindow;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 上传图片
 * 
 */
public class UploadPhotoActivity extends BaseActivity{
	/**
	 * Request codes passed to startActivityForResult so that onActivityResult can tell a camera
	 * result from a gallery result.
	 */
	private final static int CAMERA = 0xc9;
	private final static int PHOTO = 0xca;
	/**
	 * Besides the title, type picks the endpoints and the id key, noviceId or topicId, used in
	 * every request.
	 */
	private int type;	//1新人上传图片,2.主题活动上传图片
	/**
	 * Picked pictures, in display order. An entry whose url is "add" is the add button, and the
	 * click handler only matches it at position 0.
	 */
	private List<Pic> list = new ArrayList<Pic>();
	private LinearLayout container;
	public CustomHorizontalScrollView picsHS;
	private UploadFootprintAdapter adapter;
	private CommonUtil commonUtil;
	private SharedPreferences sp;
	private String account;
	private PicPopupWindow picPopupWindow;
	private ImageView backIv;
	/**
	 * count is how many upload tasks have reported, maxCount is how many were started, and
	 * uploadFailed is set when any task got no response body. Together they let the last task
	 * decide the overall result.
	 */
	private int count;
	private int maxCount;
	private boolean uploadFailed;
	
	@Override
	protected void initUI() {
		setContentView(R.layout.activity_upload_pic);
	}

	@Override
	protected void initViews() {
		TextView titleTv = (TextView) findViewById(R.id.head_title);
		backIv = (ImageView) findViewById(R.id.head_back);
		/**1新人上传图片.2主题活动上传图片*/
		type = getIntent().getExtras().getInt("type");
		// Any type other than 1 or 2 leaves the title unset.
		if(type == 1){
			titleTv.setText("新人上传图片");
		}else if(type == 2){
			titleTv.setText("主题活动上传图片");
		}
		// Until the login check passes, the back arrow routes to this activity's onClick, which
		// has no case for it. initActivity replaces this listener for logged-in users.
		findViewById(R.id.head_back).setOnClickListener(this);
		picsHS  = (CustomHorizontalScrollView)findViewById(R.id.upload_pics);
		container = (LinearLayout) findViewById(R.id.container_ll);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		Calendar.getInstance(Locale.CHINA);
		adapter = new UploadFootprintAdapter(this, list);
		picsHS.setAdapter(adapter);
		// The account saved under "USERINFO" decides login state. An empty or missing value sends
		// the user to LoginActivity and leaves the strip and the back arrow without their
		// listeners.
		sp = getSharedPreferences("USERINFO",0);
		account = sp.getString("account", "");
		UserSession session = new UserSession(UploadPhotoActivity.this);
		session.getUser();  //从配置文件获得用户信息
		if(TextUtils.isEmpty(account)) {  //用户没登录，跳到登录页面
			commonUtil.shortToast("登录用户后才可以评论");
			pageJumpResultActivity(this, LoginActivity.class, null);
		}else{
			picsHS.setOnItemClickListener(new CustomHorizontalScrollView.OnItemClickListener(){

				@Override
				public void onClick(View view, int pos) {
					Pic pic = list.get(pos);
					// Only the add placeholder at position 0 opens the picker popup. Taps on real
					// pictures do nothing here.
					if(pos == 0 && "add".equals(pic.getUrl())) {
						AppUtil.closeSoftInput(UploadPhotoActivity.this);
						picPopupWindow = new PicPopupWindow(UploadPhotoActivity.this,
								picPopupItemsOnClick);
						picPopupWindow.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}
			});
			
			backIv.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					finishAnim(UploadPhotoActivity.this);
					LogUtil.d("ccc","finish");
				}
			});
		}
	}

	/** 选择图片照相或者从相册选择 */
	private OnClickListener picPopupItemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			picPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_user_album:
				// 跳转到相册
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PHOTO);
				break;
			case R.id.btn_photograph:
				// 跳转到拍照界面
				// 创建文件目录
				File downFolder = FileUtil.getDownloadRootDir(UploadPhotoActivity.this);
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The capture file is named after the current time in yyyyMMddhhmmss form with a
				// .jpg suffix. It goes in an images folder under the download root, which is
				// created if missing.
				String savePath = DateFormat.format("yyyyMMddhhmmss", Calendar.getInstance(Locale.CHINA)).toString();
				savePath = savePath + ".jpg";
				File cacheImage = new File(downFolder.getAbsolutePath()+ File.separator + "images" + File.separator);
				if(!cacheImage.exists()){
					cacheImage.mkdirs();
				}
				File file = new File(cacheImage,savePath);
				// The camera writes to the EXTRA_OUTPUT file and its result intent is not read, so
				// the path is kept in Constans.CAMERA_FILE for onActivityResult to pick up.
				Constans.CAMERA_FILE = file.getAbsolutePath();
				Uri imageUri = Uri.fromFile(file);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(camera, CAMERA);
				break;
			default:
				break;
			}
		}

	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Pic pic;
		switch (requestCode) {
		case CAMERA:
			if (resultCode == RESULT_OK) { // 返回结果
				pic = new Pic();
				// The stored path goes through ImageUtil.changeImageMatrix, and the path it
				// returns is the one listed and later uploaded.
				pic.setUrl(ImageUtil.changeImageMatrix(Constans.CAMERA_FILE,UploadPhotoActivity.this));
				list.add(pic);
				// A new adapter is built and set after each change so that the strip redraws from
				// the current list.
				adapter = new UploadFootprintAdapter(this, list);
				picsHS.setAdapter(adapter);
			}
			break;
		case PHOTO:
			if (resultCode == RESULT_OK && null!=data) { // 返回结果
				Uri selectedImage = data.getData();
				// Resolves the gallery URI to a file path through the MediaStore DATA column. If
				// the column is missing, the cursor is closed and nothing is added.
				String[] filePathColumn = { MediaStore.Images.Media.DATA }; // 查询字段
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if(columnIndex < 0){
					cursor.close();
					break;
				}
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				pic = new Pic();
				pic.setUrl(ImageUtil.changeImageMatrix(picturePath,UploadPhotoActivity.this));
				list.add(pic);
				adapter = new UploadFootprintAdapter(this, list);
				picsHS.setAdapter(adapter);
			}
			break;
		}
	}

	/**
	 * 删除图片
	 * @param position:图片位置
	 */
	public void removePic(int position) {
		// With three entries, the removal is followed by putting the add placeholder back at the
		// front if it is not already there. Example: removing index 1 from [p1,p2,p3] gives
		// [p1,p3], then [add,p1,p3]. Removing index 2 from [add,p1,p2] gives [add,p1], and nothing
		// is inserted. Other sizes just remove the entry.
		if(list.size() == 3){
			list.remove(position);
			if(!"add".equals(list.get(0).getUrl())){
				Pic pic = new Pic("add");
				pic.setUrl("add");
				list.add(0, pic);
			}
		}else{
			list.remove(position);
		}
		adapter = new UploadFootprintAdapter(this, list);
		picsHS.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.btn_commit:
				AppUtil.closeSoftInput(this);
				// A list of one entry is treated as no photo chosen.
				if(list.size()==1){
					commonUtil.shortToast("请上传图片");
					return;
				}
				AjaxParams params = new AjaxParams();
				params.put("account", account);
				FinalHttp fh = new FinalHttp();
				// This request only sends the account. The reply must carry msg equal to "S000"
				// and the new record id under noviceId or topicId, and uploadPics then attaches
				// that id to every file.
				String url = type == 1 ? 
						Constans.UPLOAD_NEWUSER_ACTION :
							Constans.UPLOAD_THEME_ACTION;
				fh.post(url, params,
							new AjaxCallBack<String>() {
								@Override
								public void onFailure(Throwable t, int errorNo,
													  String strMsg) {
									super.onFailure(t, errorNo, strMsg);
									commonUtil.shortToast("网络异常!");
									commonUtil.dismiss();
								}

								@Override
								public void onStart() {
									super.onStart();
									// The progress dialog opened here stays up through the picture
									// uploads. It is dismissed by the failure paths in this
									// callback or by the last UploadPicTask.
									commonUtil.showProgressDialog("正在上传...");
								}

								@Override
								public void onSuccess(String t) {
									super.onSuccess(t);
									System.out.println("==============="+t);
									try {
										if("S000".equals(new JSONObject(t).getString("msg"))){
											//成功
											String id = new JSONObject(t).getString(type == 1 ? "noviceId" : "topicId");
											uploadPics(id);
										}else {
											commonUtil.dismiss();
											commonUtil.shortToast("上传失败!");
										}
									} catch (Exception e) {
										commonUtil.dismiss();
										e.printStackTrace();
									}
								}
							});
				break;
		}
	}
	
	private void uploadPics(String id) {
		// Placeholder entries are skipped, so maxCount equals the number of tasks actually
		// started.
		List<Pic> needUploadPics = new ArrayList<Pic>();
		for (int i = 0; i < list.size(); i++) {
			Pic item = list.get(i);
			if(!"add".equals(item.getUrl())) needUploadPics.add(item);
		}
		maxCount = needUploadPics.size();
		/*随机数，用来拼接图片名称*/
		Random rd = new Random();
		// rdm starts somewhere in 997 to 9996 and grows by i on each pass, so the offsets add up:
		// starting at 1000, three files get 1000, 1001 and 1003. Names read
		// account_yyyyMMddHHmmss_rdm.png, with the time read again for each file.
		int rdm = 997+rd.nextInt(9000);
		for (int i = 0; i < needUploadPics.size(); i++) {
			String fileName = account;
			rdm += i;
			fileName += "_";
			fileName += DateFormat.format("yyyyMMddHHmmss", Calendar.getInstance(Locale.CHINA)).toString();
			fileName += "_";
			fileName += rdm;
			fileName += ".png";
			
			// Each task gets a two-element list. Index 0 holds the id and fileName, and index 1
			// holds the local filepath, which is the order doInBackground reads them in.
			List<Map< String, String>> list=new ArrayList<Map<String, String>>();
			Map<String, String> map=new HashMap<String, String>();
			if(type == 1){
				map.put("noviceId", id);
			}else if(type == 2){
				map.put("topicId", id);
			}
			map.put("fileName", fileName);
			list.add(map);
			Map<String, String> filemap = new HashMap<String, String>();
			filemap.put("filepath", needUploadPics.get(i).getUrl());
			list.add(filemap);

			// Tasks are started without waiting for each other, and their results arrive in any
			// order through onPostExecute.
			new UploadPicTask().execute(list);
		}
	}
	
	/**
	 * 上传图片
	 * @param url:上传的URL地址
	 * @param datamap:参数列表
	 * @param filemap:文件列表
	 */
	public String upLoadPic(String url,Map<String,String> datamap,Map<String,String> filemap)
	{
		String black_text = null;
		try{
			if(type == 1){
				// The id and the file name are appended with "&" to the end of the constant URL,
				// so they travel as query parameters while the body carries the raw file.
				url += ("&noviceId="+datamap.get("noviceId")+"&fileName="+datamap.get("fileName"));
			}else if(type == 2){
				url += ("&topicId="+datamap.get("topicId")+"&fileName="+datamap.get("fileName"));
			}
			HttpPost httpRequest=new HttpPost(url);
			
			httpRequest.setHeader("Content-Type", "text/html;charset=UTF-8");
			//用来传文件
			File file = new File(filemap.get("filepath"));
			// The whole file is sent as the request body, with no multipart wrapping.
			FileEntity fe = new FileEntity(file, "binary/octet-stream");
			httpRequest.setEntity(fe);
			//获取HttpClient对象
			DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams()); 
			HttpResponse httpResponse=httpclient.execute(httpRequest);

			//判断是够请求成功
			 if(httpResponse.getStatusLine().getStatusCode()==200){
				 //获取返回的数据
				 black_text= EntityUtils.toString(httpResponse.getEntity());
				 
			    }
		}catch (ClientProtocolException e) {  
	        e.printStackTrace();  
	    } catch (UnsupportedEncodingException e) {  
	        e.printStackTrace();  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }catch (Exception e) {  
	        e.printStackTrace();  
	    }
		// Null comes back for a status other than 200 and for any exception.
		return black_text;
	}
	
	class UploadPicTask extends AsyncTask<List<Map<String, String>>, Integer, String> {

		@Override
		protected String doInBackground(final List<Map<String, String>>... params) {
			// Runs off the main thread and calls upLoadPic with the two maps built in uploadPics.
			String url = type == 1 ? 
					Constans.UPLOAD_NEWUSER_PIC_ACTION :
						Constans.UPLOAD_THEME_PIC_ACTION;
			return upLoadPic(
					url,
					params[0].get(0), params[0].get(1));
		}

		@Override
		protected void onPostExecute(String result) {
			// This runs on the main thread, so the counter needs no locking. A task counts as done
			// even when its upload failed. Once every started task has reported, the counter
			// resets, and the screen closes only if no upload failed.
			count ++;
			if(result == null) uploadFailed = true;
			if(count == maxCount){
				count = 0;
				if(uploadFailed){
					uploadFailed = false;
					commonUtil.dismiss();
					commonUtil.shortToast("上传失败!");
					return;
				}
				commonUtil.shortToast("上传成功!");
				commonUtil.dismiss();
				// On full success, the listing screen for the type is found through AppManager and
				// told to reload before this screen closes.
				if(type == 1){
					PhotoNewUserActivity photoNewUserActivity = 
							(PhotoNewUserActivity) AppManager.getAppManager().getActivity(PhotoNewUserActivity.class);
					photoNewUserActivity.updateData();
				}
				if(type == 2){
					PhotoThemeActivity photoThemeActivity = 
							(PhotoThemeActivity) AppManager.getAppManager().getActivity(PhotoThemeActivity.class);
					photoThemeActivity.updateData();
				}
				finish();
			}
		}
	}

}

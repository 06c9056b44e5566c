/*
 * Lets the user compose a footprint entry (title, address, travel date, text and pictures) and
 * submits it in two stages. Pictures are added from the gallery or camera through a popup and held
 * in list, where an entry whose url is "add" is the placeholder tile that opens that popup. Commit
 * checks the fields and posts the text record. On an "S000" reply it takes the returned
 * footprintId and starts one background upload per real picture. The uploads share count, maxCount
 * and uploadFailed; when the last one finishes, a single toast reports the batch, the footprint
 * list screen is refreshed and this screen closes.
 */
package com.zendetro.cd.ui.my;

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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppManager;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.FileUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.view.CustomHorizontalScrollView;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.FootMarkAddAdapter;
import com.zendetro.cd.bean.Pic;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.bean.userInfo.UserSession;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.ImageUtil;
import com.zendetro.cd.util.PicPopupWindow;
import com.zendetro.cd.util.datepicker.DateTimePickDialogUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 添加足迹界面
 */
public class FootMarkAddActivity extends BaseActivity {
	/**
	 * Shows the travel date. Its text starts as today's date, is rewritten by the date picker, and
	 * is sent as travelTime on commit.
	 */
	private TextView footmark_date;
	private CommonUtil commonUtil;
	private SharedPreferences sp;
	private User user;
	private String account;
	private EditText titleEt, addressEt, contentEt;
	private static final int CAMERA = 201;
	private static final int PHOTO = 202;
	private FootMarkAddAdapter adapter;
	/**
	 * Pictures chosen so far. An entry whose url is "add" is the placeholder tile that opens the
	 * picker popup, and it is never uploaded.
	 */
	private List<Pic> list = new ArrayList<Pic>();
	public CustomHorizontalScrollView picsHS;
	private PicPopupWindow picPopupWindow;
	private LinearLayout container;
	/**
	 * count is the number of upload tasks that have finished and maxCount the number started. They
	 * become equal when the last task reports.
	 */
	private int count, maxCount;
	/**
	 * Set by any upload that returns an empty body and cleared after the final toast, so a single
	 * failure makes the whole batch report failure.
	 */
	private boolean uploadFailed;
	private String myAddr;// 我的地址
	private SharedPreferences sharedata;

	@Override
	protected void initUI() {
		setContentView(R.layout.add_footmark);
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.head_title)).setText("我的足迹");
		titleEt = (EditText) findViewById(R.id.footmark_title);
		addressEt = (EditText) findViewById(R.id.footmark_address);
		contentEt = (EditText) findViewById(R.id.footmark_text);
		findViewById(R.id.head_back).setOnClickListener(this);
		findViewById(R.id.add_footmark_commit).setOnClickListener(this);
		// 获取当前时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		footmark_date = (TextView) findViewById(R.id.footmark_date);
		footmark_date.setText(str);
		footmark_date.setOnClickListener(this);
		picsHS = (CustomHorizontalScrollView) findViewById(R.id.upload_pics);
		container = (LinearLayout) findViewById(R.id.container_ll);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		commonUtil = new CommonUtil(this);
		// The address saved under "myaddr" in the "BAIDUXY" preferences prefills the address
		// field. With nothing saved, the field starts empty.
		sharedata = getSharedPreferences("BAIDUXY", 0);
		myAddr = sharedata.getString("myaddr", "");
		LogUtil.d("fff", "我的地址" + myAddr);

		addressEt.setText(myAddr);

		Calendar c = Calendar.getInstance(Locale.CHINA);
		adapter = new FootMarkAddAdapter(this, list);
		picsHS.setAdapter(adapter);
		UserSession us = new UserSession(this);
		user = us.getUser();
		account = user.getAccount();
		picsHS.setOnItemClickListener(new CustomHorizontalScrollView.OnItemClickListener() {

			@Override
			public void onClick(View view, int pos) {
				Pic pic = list.get(pos);
				// Only the placeholder at the front of the strip opens the popup; taps on real
				// pictures do nothing here.
				if (pos == 0 && "add".equals(pic.getUrl())) {
					AppUtil.closeSoftInput(FootMarkAddActivity.this);
					picPopupWindow = new PicPopupWindow(FootMarkAddActivity.this, picPopupItemsOnClick);
					picPopupWindow.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener picPopupItemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup is dismissed first, whichever button was pressed.
			picPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_user_album:

				Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picture, PHOTO);
				break;
			case R.id.btn_photograph:
				File dir = FileUtil.getDownloadRootDir(FootMarkAddActivity.this);
				Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				String timeStamp = DateFormat.format("yyyyMMddhhmmss", Calendar.getInstance(Locale.CHINA)).toString();
				String fileName = timeStamp + ".jpg";
				// The photo is written under images in the download root and named by the current
				// time as yyyyMMddhhmmss.jpg. The folder is created if it is missing.
				File folder = new File(dir.getAbsolutePath() + File.separator + "images" + File.separator);
				if (!folder.exists()) {
					folder.mkdirs();
				}
				File file = new File(folder, fileName);
				// The target path is kept in Constans.CAMERA_FILE, and onActivityResult reads it
				// back, since the camera result is not used to locate the file.
				Constans.CAMERA_FILE = file.getAbsolutePath();
				Uri imageUri = Uri.fromFile(file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, CAMERA);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CAMERA:
			if (resultCode == RESULT_OK) {
				Pic pic = new Pic();
				// The camera wrote to the path saved before launch. The path returned by
				// changeImageMatrix, not the raw file, becomes the picture url.
				pic.setUrl(ImageUtil.changeImageMatrix(Constans.CAMERA_FILE, this));
				list.add(pic);
				// The adapter is rebuilt on each change rather than notified, so the strip redraws
				// from the whole list.
				adapter = new FootMarkAddAdapter(this, list);
				picsHS.setAdapter(adapter);
			}
			break;
		case PHOTO:
			if (resultCode == RESULT_OK && null != data) {
				Uri selectedImage = data.getData();
				// The gallery returns a content Uri, so its DATA column is queried to get a file
				// path. A null cursor drops the pick without adding anything.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				if (cursor == null) {
					break;
				}
				String picturePath;
				try {
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					picturePath = cursor.getString(columnIndex);
				} finally {
					// Closed in finally so the cursor is released even if reading the column
					// throws.
					cursor.close();
				}
				Pic pic = new Pic();
				pic.setUrl(ImageUtil.changeImageMatrix(picturePath, this));
				list.add(pic);
				adapter = new FootMarkAddAdapter(this, list);
				picsHS.setAdapter(adapter);
			}
			break;
		}
	}

	/**
	 * Drops the picture at position. When the list holds three entries before removal, the
	 * placeholder is put back at the front unless one is already there; with any other size the
	 * entry is simply removed. Example: removing index 1 from [pic, pic, pic] leaves [add, pic,
	 * pic].
	 */
	public void removePic(int position) {
		if (list.size() == 3) {
			list.remove(position);
			if (!"add".equals(list.get(0).getUrl())) {
				Pic pic = new Pic("add");
				pic.setUrl("add");
				list.add(0, pic);
			}
		} else {
			list.remove(position);
		}
		adapter = new FootMarkAddAdapter(this, list);
		picsHS.setAdapter(adapter);
	}

	/**
	 * Collects every non-placeholder picture and stores their number in maxCount. It then starts
	 * one UploadPicTask per picture, each carrying the footprint id, a generated file name and the
	 * local path.
	 */
	private void uploadPics(String id) {
		List<Pic> needUploadPics = new ArrayList<Pic>();
		for (int i = 0; i < list.size(); i++) {
			Pic po = list.get(i);
			if (!"add".equals(po.getUrl())) {
				needUploadPics.add(po);
			}
		}
		maxCount = needUploadPics.size();
		// 生成997到9996的随机数
		int ran = new Random().nextInt(9000) + 997;
		for (int i = 0; i < needUploadPics.size(); i++) {
			String fileName = account;
			// ran grows by the loop index, so names in one batch differ. Starting from 1000, the
			// pictures get 1000, 1001 and 1003.
			ran += i;
			fileName += "_";
			Calendar c = Calendar.getInstance(Locale.CHINA);
			String timeStamp = DateFormat.format("yyyyMMddHHmmss", c).toString();
			fileName += timeStamp;
			fileName += "_";
			fileName += ran;
			// Names take the form account_yyyyMMddHHmmss_ran.png; for account abc that is
			// abc_<timestamp>_1000.png.
			fileName += ".png";
			// This local list shadows the picture field. Entry 0 holds the request fields and
			// entry 1 the file path, which is the order doInBackground reads them in.
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			Map<String, String> params = new HashMap<String, String>();
			params.put("footprintId", id);
			params.put("fileName", fileName);
			list.add(params);
			Map<String, String> fileparams = new HashMap<String, String>();
			fileparams.put("filepath", needUploadPics.get(i).getUrl());
			list.add(fileparams);
			new UploadPicTask().execute(list);
		}

	}

	/**
	 * Uploads one picture off the UI thread. onPostExecute runs on the UI thread, so the shared
	 * counters are updated by one task at a time.
	 */
	class UploadPicTask extends AsyncTask<List<Map<String, String>>, Integer, String> {

		@Override
		protected void onPostExecute(String result) {
			count++;
			// An empty body means upLoadPic got a non-200 status or caught an exception.
			if (TextUtils.isEmpty(result)) {
				uploadFailed = true;
			}
			// Only the last task to finish acts here. It resets the shared state, closes the
			// progress dialog, refreshes the footprint list screen found through AppManager, and
			// finishes this screen.
			if (count == maxCount) {
				count = 0;
				commonUtil.shortToast(uploadFailed ? "上传失败!" : "上传成功!");
				uploadFailed = false;
				commonUtil.dismiss();
				FootMarkActivity activity = (FootMarkActivity) AppManager.getAppManager().getActivity(FootMarkActivity.class);
				activity.updateData();
				FootMarkAddActivity.this.finish();
			}
		}

		@Override
		protected String doInBackground(List<Map<String, String>>... params) {
			return upLoadPic(Constans.UPLOAD_FOOTPRINT_PIC_ACTION, params[0].get(0), params[0].get(1));
		}
	}

	/**
	 * Sends the picture file as the raw POST body, with footprintId and fileName appended to url
	 * as query parameters. Because the first parameter is joined with "&", url must already carry
	 * a query. Returns the response body on status 200, and an empty string on any other status or
	 * on any exception.
	 */
	public String upLoadPic(String url, Map<String, String> datamap, Map<String, String> filemap) {
		String black_text = "";
		// 取得默认的HttpClient
		HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
		try {
			String url1 = url + "&footprintId=" + datamap.get("footprintId") + "&fileName=" + datamap.get("fileName");
			HttpPost httpRequest = new HttpPost(url1);

			httpRequest.setHeader("Content-Type", "text/html;charset=UTF-8");// 请求sever的编码
			File file = new File(filemap.get("filepath"));
			FileEntity fe = new FileEntity(file, "binary/octet-stream");
			httpRequest.setEntity(fe);
			// 取得HttpResponse
			HttpResponse httpResponse = httpClient.execute(httpRequest); // 执行上传动作
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				black_text = EntityUtils.toString(httpEntity);
			}

		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			// The client is created per call, so its connection manager is shut down on every
			// path, including after an exception.
			httpClient.getConnectionManager().shutdown();
		}

		return black_text;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.footmark_date:
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(FootMarkAddActivity.this);
			dateTimePicKDialog.dateTimePicKDialog(footmark_date);
			break;
		case R.id.add_footmark_commit:
			AppUtil.closeSoftInput(this);
			// A list with a single entry is treated as having no picture to upload.
			if (list.size() == 1) {
				commonUtil.shortToast("请上传图片");
				break;
			}
			// Fields are checked in the order picture, title, address, content, and only the first
			// missing one is reported.
			String title = titleEt.getText().toString().trim();
			if (TextUtils.isEmpty(title)) {
				commonUtil.shortToast("请输入标题");
				break;
			}
			String address = addressEt.getText().toString().trim();
			if (TextUtils.isEmpty(address)) {
				commonUtil.shortToast("请输入地址");
				break;
			}
			String content = contentEt.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				commonUtil.shortToast("请输入心情游记！");
				break;
			}
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("account", account);
			params.put("title", title);
			params.put("travelTime", footmark_date.getText().toString().trim());
			params.put("content", content);
			params.put("address", address);
			// The text record is posted first, because pictures can only be sent once the server
			// returns the new footprintId.
			fh.post(Constans.UPLOAD_FOOTPRINT_ACTION, params, new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					commonUtil.shortToast("网络异常!");
					commonUtil.dismiss();
				}

				@Override
				public void onStart() {
					super.onStart();
					// The progress dialog opened here stays up through the picture uploads. It is
					// closed by the last UploadPicTask or by a failure path below.
					commonUtil.showProgressDialog("正在上传...");
				}

				public void onSuccess(String t) {
					super.onSuccess(t);
					System.out.println("addfoot===============" + t);
					try {
						// Success requires msg "S000". The id comes from the first element of
						// result; a missing field or malformed JSON falls to the catch, which
						// shows the same failure toast.
						if ("S000".equals(new JSONObject(t).getString("msg"))) {
							String id = new JSONObject(t).getJSONArray("result").optJSONObject(0).getString("footprintId");
							uploadPics(id);
						} else {
							commonUtil.dismiss();
							commonUtil.shortToast("上传失败!");
						}
					} catch (Exception e) {
						commonUtil.dismiss();
						commonUtil.shortToast("上传失败!");
						e.printStackTrace();
					}
				}
			});
			break;
		default:
			break;
		}
	}
}

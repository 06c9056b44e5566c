/*
 * Lets a logged-in user change the password, the head image, or both, and saves them with one
 * upload. Tapping the image opens a popup whose camera or album choice starts an activity for
 * result. Both paths feed startPhotoZoom, and cut() finds the cropped output again through cutUri,
 * then sets newImg and isChangeImg. On commit, uploadMsg gathers the account, password and
 * optional image fields and runs UploadPicTask, which posts through upLoadPic off the main thread.
 * On a success reply it writes the new password and image URL back into the stored user through
 * userSession.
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
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Implements CameraInterface so that onActivityResult can route camera, album and crop results to
 * camera, photo and cut.
 */
public class MyConfigActivity extends BaseActivity implements View.OnClickListener,CameraInterface {

    private EditText oldPassEt, newPassEt, againPassEt;
    private Button commit;
    private CommonUtil commonUtil;
    private LinearLayout llConfig;
    private User user;
    private PicPopupWindow picPopupWindow;
    /**
     * Set only by cut() after a crop succeeds; it lets commit upload an image with the unchanged
     * stored password when no password was entered.
     */
    private boolean isChangeImg = false;
    /**
     * Path of the processed cropped image; when non-empty, uploadMsg adds fileName and filepath so
     * the file is sent as the request body.
     */
    private String newImg;
    private UserSession userSession;
    private ImageView selectHeadIv,headImgIv;
    private DisplayImageOptions options;
    /**
     * Output URI chosen in startPhotoZoom; the crop intent is asked not to return data, so cut()
     * reads the image back from here.
     */
    private Uri cutUri;

    @Override
    protected void initUI() {
        setContentView(R.layout.myconfig);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);

        llConfig = (LinearLayout) findViewById(R.id.ll_myconfig);
        headImgIv = (ImageView) findViewById(R.id.head_img);
        TextView head = (TextView) findViewById(R.id.head_title);
        head.setText("我的配置");
        selectHeadIv = (ImageView) findViewById(R.id.select_img);
        selectHeadIv.setOnClickListener(this);
        findViewById(R.id.head_back).setOnClickListener(this);

        oldPassEt = (EditText) findViewById(R.id.myconfig_oldpassword);
        newPassEt = (EditText) findViewById(R.id.myconfig_newpassword);
        againPassEt = (EditText) findViewById(R.id.myconfig_againpassword);

        commit = (Button) findViewById(R.id.myconfig_commit);
        commit.setOnClickListener(this);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        userSession = new UserSession(this);
        user = new UserSession(this).getUser();
        // Without an account the user is sent to the login screen and this screen closes.
        if(TextUtils.isEmpty(user.getAccount())){
            commonUtil.shortToast("请先登录");
            pageJumpResultActivity(this,LoginActivity.class,null);
            finish();
        }
        BaseApplication.getInstance().getImageLoader().displayImage(user.getImage(),headImgIv);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.select_img:
                selectImg();
                break;
            case R.id.myconfig_commit:
                // A password change comes first: when the fields validate, the trimmed new
                // password is sent, together with any cropped image held in newImg.
                if (isChangePassword()) {
                    uploadMsg(newPassEt.getText().toString().trim());
                } else if (!TextUtils.isEmpty(oldPassEt.getText().toString().trim())) {

                } else {
                    // Reached only when the old-password field is empty; a filled but invalid old
                    // password has already been reported by isChangePassword and leads to no
                    // upload. An image alone is uploaded with the current stored password.
                    if (isChangeImg) {
                        uploadMsg(user.getPassword());
                    } else {
                        commonUtil.shortToast("没有配置需要修改！");
                    }
                }
                break;
            default:
                break;
        }

    }
    /**
     * Closes the keyboard, then shows the camera/album popup anchored to the bottom centre of the
     * llConfig layout.
     */
    public void selectImg() {
        AppUtil.closeSoftInput(this);
        picPopupWindow = new PicPopupWindow(this, picPopupItemsOnClick);
        picPopupWindow.showAtLocation(llConfig, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // 为弹出窗口实现监听类
    private View.OnClickListener picPopupItemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            picPopupWindow.dismiss();
            switch (v.getId()) {
                //拍照
                case R.id.btn_photograph:
                    File file = FileUtil.getDownloadRootDir(MyConfigActivity.this);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The capture is named from the current time and placed in an images folder
                    // under the download root directory, which is created if absent.
                    String filename = DateFormat.format("yyyyMMddhhmmss", Calendar.getInstance(Locale.CHINA)).toString();
                    filename = filename + ".jpg";
                    File dirsFile = new File(file.getAbsolutePath() + File.separator + "images" + File.separator);
                    if (!dirsFile.exists()) {
                        dirsFile.mkdirs();
                    }
                    File temp = new File(dirsFile, filename);
                    // Kept in the shared static Constans.CAMERA_FILE because, with EXTRA_OUTPUT
                    // set, the camera writes to that file and its result intent may carry no URI;
                    // camera() rebuilds the URI from this path.
                    Constans.CAMERA_FILE = temp.getAbsolutePath();
                    Uri uri = Uri.fromFile(temp);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // Request codes 203, 204 and 205 are matched in onActivityResult to the
                    // camera, album and crop results.
                    startActivityForResult(intent, 203);
                    break;
                //选择相册
                case R.id.btn_user_album:
                    // The picked image comes back as a URI in the result intent's data, which
                    // photo() hands to the crop step.
                    Intent intent_album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent_album, 204);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        DisplayMetrics dm = AppUtil.getDisplayMetrics(MyConfigActivity.this);
        // Asks for a square crop at screen width in pixels; for example, a 1080-pixel-wide screen
        // gives a 1080×1080 JPEG.
        intent.putExtra("outputX", dm.widthPixels);
        intent.putExtra("outputY", dm.widthPixels);
        intent.putExtra("scale", true);
        File cropDir = new File(FileUtil.getDownloadRootDir(MyConfigActivity.this).getAbsolutePath() + File.separator + "images" + File.separator);
        if (!cropDir.exists()) {
            cropDir.mkdirs();
        }
        // A timestamped name gives each crop its own file in the same images folder as the camera
        // shots.
        Uri outUri = Uri.fromFile(new File(cropDir, "crop_" + System.currentTimeMillis() + ".jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // Remembered before launching so cut() can find the output; each new crop overwrites it.
        cutUri = outUri;
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // With return-data false the bitmap is not packed into the result intent, and the image is
        // read back from the output file instead.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 205);

    }

    /**
     * Returns true only when the old password equals the stored one and both new fields are
     * non-empty and equal. Each failure shows its reason. A wrong old password clears all three
     * fields, a mismatch clears the two new ones, and empty new fields clear nothing. An empty
     * old-password field returns false silently, which onClick treats as no password change.
     */
    private boolean isChangePassword() {
        if (!TextUtils.isEmpty(oldPassEt.getText().toString().trim())) {
            if (user.getPassword().equals(oldPassEt.getText().toString().trim())) {
                if (!TextUtils.isEmpty(newPassEt.getText().toString().trim()) && !TextUtils.isEmpty
                        (againPassEt.getText().toString().trim())) {
                    if (newPassEt.getText().toString().trim().equals(againPassEt.getText().toString().trim())) {
                        return true;
                    } else {
                        commonUtil.shortToast("两次输入新密码不相同,请重新输入");
                        newPassEt.setText("");
                        againPassEt.setText("");
                    }
                } else {
                    commonUtil.shortToast("新密码或重复新密码不能为空！");
                }
            } else {
                commonUtil.shortToast("原密码填写错误！请重新输入");
                oldPassEt.setText("");
                newPassEt.setText("");
                againPassEt.setText("");
            }
        }
        return false;
    }

    /**
     * Builds the parameter map for UploadPicTask; the caller decides whether the password is the
     * new one or the current one.
     */
    public void uploadMsg(String password) {
        AppUtil.closeSoftInput(this);
        Map<String, String> datamap = new HashMap<>();
        Random random=new Random();
        // nextInt(9000) yields 0..8999, so number lies in 997..9996; it is appended to the image
        // file name after the timestamp.
        int number=random.nextInt(9000)+997;
        String newFileName = "";
        // An id of "0" falls back to the account name; the chosen value is both the account
        // parameter and the start of the image file name.
        if ("0".equals(user.getId())){
            newFileName =user.getAccount();
        }else{
            newFileName = user.getId();
        }
        datamap.put("account", newFileName);
        datamap.put("password", password);

        // For example, id 42 with number 1500 gives fileName 42_<yyyyMMddHHmmss>_1500.jpg;
        // filepath is the local file that upLoadPic sends.
        if (!TextUtils.isEmpty(newImg)) {
            newFileName += "_";
            newFileName += DateFormat.format("yyyyMMddHHmmss", Calendar.getInstance(Locale.CHINA)).toString();
            newFileName += "_";
            newFileName += String.valueOf(number);
            newFileName += ".jpg";
            LogUtil.d("xxx", "hehe" + newImg);
            datamap.put("fileName", newFileName);
            datamap.put("filepath", newImg);
        }
        // This dialog is closed in onPostExecute's finally block, whatever the outcome.
        commonUtil.showProgressDialog("正在保存中...");
        new UploadPicTask().execute(datamap);
    }

    /**
     * 上传图片的方法
     *
     * @param url
     * @param datamap
     * @return
     */
    public String upLoadPic(String url, Map<String, String> datamap) {
        // Stays empty unless the server answers 200, so a non-200 status or any caught exception
        // returns an empty string.
        String black_text = "";
        try {
            //上传地址

            String newUrl = url + "&account=" + URLEncoder.encode(datamap.get("account"), "UTF-8") + "&password=" + URLEncoder.encode(datamap.get("password"), "UTF-8");
            if (datamap.containsKey("fileName")) {
                newUrl +="&fileName=" + URLEncoder.encode(datamap.get("fileName"), "UTF-8");
            }
            HttpPost httpRequest = new HttpPost(newUrl);
            httpRequest.setHeader("Content-Type", "text/html;charset=UTF-8");
            //定义传输文件
            if (datamap.containsKey("filepath")) {

                // The image file is the raw request body; without filepath the POST carries no
                // entity.
                File file = new File(datamap.get("filepath"));
                FileEntity fileEntity = new FileEntity(file, "binary/octet-stream");
                httpRequest.setEntity(fileEntity);
            }

            //发送请求
            DefaultHttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            try {
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    //读取服务器返回过来的json字符串数据
                    String tet = EntityUtils.toString(httpResponse.getEntity());
                    black_text = tet;
                }
            } finally {
                // Shutting down the connection manager in finally releases its connections whether
                // execute returns or throws.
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
        return black_text;
    }

    /**
     * 开一个异步线程;实现图片上传至服务器
     */
    class UploadPicTask extends AsyncTask<Map<String, String>, Integer, String> {

        @Override
        protected String doInBackground(Map<String, String>... params) {
            return upLoadPic(Constans.SAVE_USER_MSG_ACTION, params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                System.out.println("===========" + result);
                // An empty or non-JSON result makes parsing or getMsg fail, which lands in the
                // catch and shows the failure toast.
                BaseResponse res = new Gson().fromJson(result, BaseResponse.class);
                if ("S000".equals(res.getMsg())) {
                    JSONObject obj = new JSONObject(result);
                    // isChangePassword runs again on the current fields; if they still validate,
                    // the new password text becomes the stored password.
                    if (isChangePassword()) {
                        user.setPassword(newPassEt.getText().toString());
                    }
                    // getString throws when headImg is missing, so a reply with msg S000 but no
                    // headImg is still reported as a failure.
                    String headImg = obj.getString("headImg");
                    // The returned relative path is joined to a fixed base URL before the user is
                    // saved.
                    user.setImage("http://www.city-travel.example/portal/"+headImg);
                    userSession.setUser(user);
                    commonUtil.shortToast("上传成功!");
                    finish();
                } else {
                    commonUtil.shortToast("上传失败!");
                }
            } catch (Exception e) {
                commonUtil.shortToast("上传失败!");
            } finally {
                commonUtil.dismiss();
            }
        }
    }
    /**
     * 通过uri获取图片真实路径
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
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 接收(PicPopupWindow)
     * @param data
     */
    @Override
    public void photo(Intent data) {
        // The album URI goes straight to the crop step.
        Uri seletedImgUri = data.getData();
        startPhotoZoom(seletedImgUri);
    }
    /**
     * 获取到拍照图片的路径
     */
    @Override
    public void camera(Intent data) {
        // The result intent is not read; the file path saved when the capture started is used
        // instead.
        File bigfile = new File(Constans.CAMERA_FILE);
        Uri imgUri = Uri.fromFile(bigfile);
        startPhotoZoom(imgUri);
    }
    /**
     * 拿到裁剪后的图片
     */
    @Override
    public void cut() {
        if(cutUri != null){
            newImg = ImageUtil.changeImageMatrix(getRealFilePath(MyConfigActivity.this,cutUri),MyConfigActivity.this);
            BaseApplication.getInstance().getImageLoader().displayImage(ImageDownloader.Scheme.FILE.wrap(newImg), headImgIv, options);
            isChangeImg = true;
            LogUtil.d("xxx","mm"+ ImageDownloader.Scheme.FILE.wrap(newImg));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 拍照返回
            case 203:
                // No null check on data here, because camera() does not read it.
                if (resultCode == RESULT_OK) {

                    camera(data);
                }
                break;
            // 相册选图返回
            case 204:
                // Album results need data, since the selected URI is carried there.
                if (resultCode == RESULT_OK && null != data) {
                    photo(data);
                }
                break;
            //裁剪图片
            case 205:
                // A cancelled crop leaves newImg and isChangeImg as they were.
                if (resultCode == RESULT_OK) {
                    cut();
                }
                break;
            default:
                break;
        }
    }
}

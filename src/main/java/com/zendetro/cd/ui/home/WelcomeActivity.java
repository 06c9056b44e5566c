/*
 * Shows a splash screen for three seconds and then opens MainActivity, while a POST to the
 * welcome-picture endpoint fetches a list of images in the background. The delayed message and the
 * network request run independently, and only delivery of message 0 moves the app on. When the
 * response parses, the first image's url is loaded into the welcome ImageView. Pending messages
 * are cleared on destroy so a closed splash does not launch the next screen.
 */
package com.zendetro.cd.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Image;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed message, so leaving the splash early does not start
        // MainActivity afterwards from an activity that is already gone.
        handle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private Handler handle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 triggers the switch. That is the message queued with a delay in
            // initActivity, and finish() keeps the splash out of the back stack.
            if(msg.what == 0){
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
            super.handleMessage(msg);
        }

    };
    private ImageView ivWelcome;
    private List<Image> imgList;
    private Image img;
    private CommonUtil commonUtil;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // 3*1000 ms gives three seconds of splash, counted from here whether or not the image
        // request has answered.
        handle.sendEmptyMessageDelayed(0, 3*1000);
        requestData(Constans.WELCOMEPIC);

    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(mContext);

        ivWelcome = (ImageView) findViewById(R.id.iv_app_welcomes);

    }

    /**
     * 获取欢迎页图片
     */
    private void requestData(String placeUrl) {
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(placeUrl, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                imgList = new ArrayList<Image>();

                try {
                    JSONObject json=new JSONObject(responseString);
                    // The "result" field is read as a string and parsed again as an array. Each
                    // element is mapped to Image through Gson, so an empty array leaves imgList
                    // empty and fillDate loads nothing.
                    JSONArray jsonArray=new JSONArray(json.getString("result"));
                if (jsonArray.length()!=0){
                    for(int i=0;i<jsonArray.length();i++){
                         img = new Gson().fromJson(jsonArray.getString(i),Image.class);
                        imgList.add(img);
                    }
                }
                    LogUtil.d("jjj", "imglist"+imgList.size()+(imgList.isEmpty() ? "" : imgList.get(0).getUrl()));
                    fillDate();
                }catch (JSONException e){
                    commonUtil.shortToast("网络异常!");
                    LogUtil.d("hehe", "MyScenicTicketOrderDetailActivity:请求失败");
                    e.printStackTrace();
                }
                finally{
                    commonUtil.dismiss();
                }
                Log.d("hehe", "MyScenicTicketOrderDetailActivity:" + responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                commonUtil.shortToast("网络异常!");
                commonUtil.dismiss();
            }
        });
    }

    protected void fillDate() {
        // Uses only the first image; its url is a file name appended to the site's files path.
        // White shows while loading or on error, and ivWelcome must already be set by initViews.
        if (imgList.size()!=0){
            Picasso.with(mContext).load("http://www.tourism-site.example/files/"+imgList.get(0).getUrl()).placeholder(R.color.white).error(R.color.white).into(ivWelcome);
        }

    }
}

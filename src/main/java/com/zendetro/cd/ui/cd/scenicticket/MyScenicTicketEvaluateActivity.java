/*
 * Collects a star rating and a written review for one scenic ticket order and posts them to the
 * ticket evaluate endpoint. initActivity takes objectId and orderId from the launching intent and
 * the user id from the "LOGINID" preferences. The rating listener keeps comprehensive as a
 * whole-number string and shows a matching label. Submitting checks the rating, then the text,
 * shows a progress dialog and, when the network is up, calls commitEvaluate. A "true" result makes
 * the order detail screen reload through updateInfo before this screen finishes.
 */
package com.zendetro.cd.ui.cd.scenicticket;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppManager;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.base.view.RatingBar;
import com.zendetro.cd.R;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 景区门票 订单评价
 */

public class MyScenicTicketEvaluateActivity extends BaseActivity {

    private TextView evaluateTv;//评价tv

    private Button evaluteBt;

    private TextView title;

    private EditText evaluteEditText;

    private RatingBar ratingBar;

    /**
     * "0" means no rating chosen yet; onClick refuses to submit while it is still "0".
     */
    private String comprehensive = "0";// 提交的星星数

    /**
     * Filled only at submit time from the trimmed edit text, so commitEvaluate sends exactly the
     * text that passed validation.
     */
    private String evaluation;

    private String userId;//用户id

    private String orderId;//订单id

    private String objectId;

    private String url;

    private CommonUtil commonUtil;


    @Override
    protected void initUI() {
        setContentView(R.layout.activity_my_scenic_ticket_evaluate);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(mContext);
        findViewById(R.id.head_back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.head_title);
        title.setText("评价");

        evaluateTv = (TextView) findViewById(R.id.ticket_evalute_tv);
        evaluteEditText = (EditText) findViewById(R.id.ticket_evalute_et);
        evaluteBt = (Button) findViewById(R.id.ticket_evalutebt_submit);
        evaluteBt.setOnClickListener(this);
        ratingBar = (RatingBar) findViewById(R.id.ticket_evaluate_rb);

    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        url = Constans.TICKET_EVALUATE_URL;
        Intent evalauteIntent = getIntent();
        objectId = evalauteIntent.getStringExtra("objectId");
        orderId = evalauteIntent.getStringExtra("orderId");
        // Falls back to an empty string when no login id is stored, and that empty value is still
        // sent as "userid".
        userId = getSharedPreferences("LOGINID", MODE_PRIVATE).getString("loginId", "");
        Log.d("111", "objectId+" + objectId + "||orderid" + orderId + "||userid" + userId);

        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {

            @Override
            public void onRatingChange(float ratingCount) {
                // The float rating is cast to int, which truncates: 3.5 gives "3" and 0.5 gives
                // "0", which hides the label and blocks submission; a value outside 0 to 5 matches
                // no case and leaves the label as it was.
                comprehensive = (int) ratingCount + "";
                Log.d("111", "星星数：" + comprehensive);
                switch (comprehensive) {
                    case "0":
                        evaluateTv.setVisibility(View.GONE);
                        break;
                    case "1":
                        evaluateTv.setText("1分—严重不合格");
                        evaluateTv.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        evaluateTv.setText("2分—不合格");
                        evaluateTv.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        evaluateTv.setText("3分—合格");
                        evaluateTv.setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        evaluateTv.setText("4分—优秀");
                        evaluateTv.setVisibility(View.VISIBLE);
                        break;
                    case "5":
                        evaluateTv.setText("5分—完美");
                        evaluateTv.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    private void commitEvaluate(String placeUrl) {
        RequestParams params = new RequestParams();
        // Besides the fixed flag "add", the request carries the order, object, rating, review text
        // and user id; note that the user id key is lowercase "userid".
        params.put("flag", "add");
        params.put("orderId", orderId);
        params.put("objectId", objectId);
        params.put("comprehensive", comprehensive);
        params.put("evaluation", evaluation);
        params.put("userid", userId);
        //请求网络
        AsyncHttpClient client = new AsyncHttpClient();
        // 30 * 1000 ms gives a 30 second timeout for the post.
        client.setTimeout(30 * 1000);
        client.post(placeUrl, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {//此处可能出现数据格式错误的问题
                LogUtil.d("111","评价结果：："+responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Only the exact string "true" counts as success; a body that is not JSON, or
                    // has no "result" key, throws JSONException and is reported as a network
                    // error.
                    if ("true".equals(jsonObject.getString("result"))) {
                        commonUtil.shortToast("评论成功!");
                        // Fetches the order detail activity registered with AppManager and calls
                        // updateInfo on it, so it shows the new review when this screen closes.
                        MyScenicTicketOrderDetailActivity activity = (MyScenicTicketOrderDetailActivity) AppManager.getAppManager().getActivity(MyScenicTicketOrderDetailActivity.class);
                        activity.updateInfo();
                        MyScenicTicketEvaluateActivity.this.finish();
                    } else {
                        commonUtil.shortToast("评价失败!");
                    }
                } catch (JSONException e) {
                    commonUtil.shortToast("网络异常!");
                    e.printStackTrace();
                }finally {
                    // The finally block closes the progress dialog whether the result was success,
                    // failure or a parse error.
                    commonUtil.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request gets the same message as a parse error and also closes the
                // dialog.
                commonUtil.shortToast("网络异常!");
                commonUtil.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ticket_evalutebt_submit:
                // The rating is checked before the text, so a missing rating is reported first
                // even when the text is also empty.
                if ("0".equals(comprehensive)) {
                    commonUtil.shortToast("请选择星级!");
                } else {
                    evaluation = evaluteEditText.getText().toString().trim();
                    if ("".equals(evaluation)) {
                        commonUtil.shortToast("请输入评价内容!");
                    } else {
                        // The dialog opens before the network check, so the offline branch below
                        // has to close it itself.
                        commonUtil.showProgressDialog("正在提交评论...");
                        if (NetUtil.checkNetWorkStatus(mContext)) {
                            commitEvaluate(url);
                        } else {
                            // Closes the dialog that is already showing before handing off to
                            // NetUtil.setNetwork; without this it would stay on screen with no
                            // request running.
                            commonUtil.dismiss();
                            NetUtil.setNetwork(mContext);
                        }

                    }
                }
                break;
            case R.id.head_back:
                finish();
                break;
        }
    }



}

/*
 * Shows a list of consultation and complaint contacts, each with a name, a phone number and a
 * control that offers to call that number. On setup the screen builds an empty adapter, shows a
 * loading dialog and posts to the complaint list endpoint. The response's "result" array is turned
 * into entities and passed as message 1 to the handler, which swaps them into the adapter. The
 * dialog is dismissed on success, on parse failure and on network failure.
 */
package com.zendetro.cd.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.ComplaintEneity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询投诉类
 *
 */
public class ComplainTactActivity extends BaseActivity {

    private ListView listview;
    private List<ComplaintEneity> list;
    private ComplaintAdapter adapter;
    private CommonUtil commonUtil;
    private RelativeLayout back;

    /**
     * Applies a parsed list on the thread that created this handler; what 1 carries the
     * List<ComplaintEneity> built in posthttp, and other codes are ignored.
     */
    Handler handle = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 1:
                    // The field is replaced rather than appended to, so each load shows only the
                    // latest response.
                    list = (List<ComplaintEneity>) msg.obj;
                    adapter.setmDatas(list);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void initUI() {
        setContentView(R.layout.complaintactivity);
    }

    @Override
    protected void initViews() {
        commonUtil = new CommonUtil(this);
        ((TextView) findViewById(R.id.head_title)).setText("咨询投诉");
        findViewById(R.id.head_back).setOnClickListener(this);
        listview = (ListView) findViewById(R.id.complain_lv);
        // The adapter must exist before posthttp runs, since the handler writes into it when the
        // response arrives.
        adapter = new ComplaintAdapter(this, R.layout.item_complaint);
        listview.setAdapter(adapter);
        commonUtil.showProgressDialog("正在加载...");
        posthttp();
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
    }

    /**
     * Sends a POST with no parameters. The response must be a JSON object whose "result" value is
     * a JSON array of complaint objects; for example {"result":[{...},{...}]} yields a two-item
     * list. A missing key or malformed JSON lands in the catch, which shows a no-data toast and
     * leaves the displayed list as it is.
     */
    private void posthttp() {

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.post(Constans.COMPLAIN_LIST_URL, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                System.out.println("======" + responseString);
                JSONArray array;
                try {
                    list = new ArrayList<ComplaintEneity>();
                    JSONObject json = new JSONObject(responseString);
                    array = new JSONArray(json.getString("result"));
                    for (int i = 0; i < array.length(); i++) {
                        ComplaintEneity complaintEneity = new Gson().fromJson(array.getString(i), ComplaintEneity.class);
                        list.add(complaintEneity);
                    }
                    // The adapter is not touched here; the list goes through the handler, so the
                    // adapter is updated from the handler's thread.
                    Message msg = Message.obtain(handle, 1, list);
                    msg.sendToTarget();
                    commonUtil.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    commonUtil.shortToast("暂无数据");
                    commonUtil.dismiss();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("网络异常");
                commonUtil.dismiss();
            }

        });

    }

    class ComplaintAdapter extends CommonAdapter<ComplaintEneity> {

        public ComplaintAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final ComplaintEneity t) {

            // Each row shows the entity's name and mobile number, and tapping the phone control
            // passes that same number to the call dialog.
            holder.setText(R.id.textname, t.getName());
            holder.setText(R.id.textphone, t.getMobile());
            holder.setOnClickListener(R.id.complain_phone, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonUtil.callPhoneDialog(t.getMobile());
                }
            });

        }

    }

}

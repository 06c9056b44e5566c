/*
 * Shows the detail of one leisure-type order passed in through the intent extras, and lets the
 * user pay, cancel, refund or comment on it depending on its status. initActivity reads the
 * serialized OrderBean and the type string. Type "2" renders straight from the bean; type "3"
 * first posts to the order-detail endpoint and renders once the reply arrives, adding a list of QR
 * ticket codes. The numeric status decides which action views are visible, and the same status is
 * cached in the state field that the list adapter reads. Each action button opens a confirmation
 * Dialog, then posts a form request whose reply updates the labels and dismisses the progress
 * dialog held by CommonUtil.
 */
package com.zendetro.cd.ui.my.order;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.base.view.NoScrollListView;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.OrderBean;
import com.zendetro.cd.bean.Pic;
import com.zendetro.cd.bean.RestOrderDetail;
import com.zendetro.cd.bean.RestaurantAllTicket;
import com.zendetro.cd.util.AppPay;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.PayResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * initActivity renders into views that initViews looks up, so it relies on initViews having run
 * first.
 */
public class RecreationOrderDetailActivity extends BaseActivity {
    /**
     * Order passed in as the "obj" extra. It supplies every text field, the image and the status,
     * and its id and order number are what the cancel, refund and pay requests send.
     */
    private OrderBean orderBean;
    private TextView tvState;
    private TextView tvOrderType;
    private TextView tvName;
    private TextView tvOrderNumber;
    private TextView tvOrderTime;
    private TextView titleTv;
    private TextView tvOrderId;
    private TextView tvUserName;
    private TextView tvOrderPhone;
    private ImageView ivOrderImg;
    private SharedPreferences sharedata;
    private LinearLayout llCanclePay;
    private View llView;
    private LinearLayout llCommentTitle;
    private LinearLayout llCommentContent;
    private LinearLayout llOrderType;
    private TextView tvCancle;
    private TextView tvCancleAll;
    private TextView tvPostComment,tv_order_pay;
    private EditText etComment;
    /**
     * Value of the "type" extra. "2" and "3" pick the render path in initActivity and the module
     * code sent with a comment; any other value renders nothing and posts no comment.
     */
    private String typeString;
    private String urlPost;
    private String userId;
    private String placeId;
    private String placeName;
    private String content;
    private String orderid;
    private CommonUtil commonUtil;
    /**
     * Starts as an empty list and is replaced only in fillDate. For type "2" orders the refund
     * check in onClick therefore scans no tickets, and it becomes null if the server reply carries
     * no list.
     */
    private List<RestaurantAllTicket> qrList=new ArrayList<>();
    private NoScrollListView nslv;
    private QRListAdpter qListAdpter;
    /**
     * Set only by the success callback of requestData. fillDate reads its QR list, so fillDate
     * must not run before a detail reply has been parsed.
     */
    private RestOrderDetail restOrderDetail;
    private TextView tvCancel;
    /**
     * Numeric order status copied in initActivity. The adapter reads it to decide whether ticket
     * codes can be shown, and it is not updated after a cancel or refund.
     */
    private int state;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_order_restaurant_recreate);
    }

    @Override
    protected void initViews() {
        // Built before any request is made, so the toast and progress-dialog helpers are ready
        // when network callbacks use them.
        commonUtil = new CommonUtil(mContext);
        titleTv = (TextView) findViewById(R.id.head_title);
        titleTv.setText("订单详情");
        findViewById(R.id.head_back).setOnClickListener(this);
        llOrderType = (LinearLayout) findViewById(R.id.ll_order_type);
        llCanclePay = (LinearLayout) findViewById(R.id.ll_order_canclepay);
        llCommentTitle = (LinearLayout) findViewById(R.id.ll_comment_title);
        llCommentContent = (LinearLayout) findViewById(R.id.ll_comment_content);
        tvName = (TextView) findViewById(R.id.item_restaurant_name);
        tvState = (TextView) findViewById(R.id.item_restaurant_state);
        tvOrderType = (TextView) findViewById(R.id.item_order_type);
        tvOrderNumber = (TextView) findViewById(R.id.item_order_restaurant_num);
        tvOrderTime = (TextView) findViewById(R.id.item_order_restaurant_time);
        ivOrderImg = (ImageView) findViewById(R.id.item_order_restaurant_img);
        tvOrderId = (TextView) findViewById(R.id.tv_detail_orderid);
        tvUserName = (TextView) findViewById(R.id.tv_detail_username);
        tvOrderPhone = (TextView) findViewById(R.id.tv_detail_orderphone);
        tvCancle = (TextView) findViewById(R.id.tv_order_canclel);
        tvCancleAll = (TextView) findViewById(R.id.tv_order_canclealll);
        tvCancleAll.setOnClickListener(this);
        tvPostComment = (TextView) findViewById(R.id.tv_post_comment);
        etComment = (EditText) findViewById(R.id.et_order_comment);
        tv_order_pay = (TextView) findViewById(R.id.tv_order_pay);
        llView = findViewById(R.id.vv_order_canclepay);
        tv_order_pay.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvPostComment.setOnClickListener(this);
        nslv= (NoScrollListView) findViewById(R.id.qr_nslv);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        getIntent();
        Bundle bundle = getIntent().getExtras();
        typeString=bundle.getString("type");
        orderBean = (OrderBean) bundle.getSerializable("obj");
        urlPost = Constans.PLACE_POSTCOMMENT_URL;
        // The login id read here is sent as userid when a comment is posted.
        sharedata = getSharedPreferences("LOGINID", Context.MODE_PRIVATE);
        userId=sharedata.getString("loginId", "");
        // Place id, place name and order id are cached once here, and the comment post and the
        // detail request reuse them.
        placeId=orderBean.getRelaxationId();
        placeName=orderBean.getRelaxationName();
        orderid=orderBean.getId();
        // Type "2" renders synchronously from the bean. Type "3" only starts a network request,
        // and fillDate runs later from its callback.
        if("2".equals(typeString)){//海钓
            fillHaiDiaoDate();
        }else if("3".equals(typeString)){
          requestData(Constans.REST_ORDER_DETAIL,orderid);
        }
     // This runs before the detail reply can be handled, because AsyncHttpClient posts its
     // callbacks back to the main looper, so state already holds the value when the adapter binds
     // rows. A non-numeric status throws NumberFormatException here.
     state=Integer.valueOf(orderBean.getStatus());
    }

    /**
     * Renders a type "2" order purely from orderBean. It mirrors fillDate except that status 1
     * keeps the pay button hidden, status 18 is not handled and no QR list is built.
     */
    public void fillHaiDiaoDate() {
        tvName.setText(placeName);
        tvOrderNumber.setText(orderBean.getPeoples());
        tvOrderTime.setText(orderBean.getReserverTime());
        tvOrderId.setText(orderBean.getOrderNo());
        tvUserName.setText(orderBean.getUserName());
        tvOrderPhone.setText(orderBean.getUserMobile());

        // Only the first image is shown, appended to the fixed base URL. Picasso shows the loading
        // drawable until the image arrives and the fallback drawable on error.
        if (orderBean.getImageList() != null && orderBean.getImageList().size() > 0) {
                String imgUrl = "http://www.travel-guide.example/app/" + ((Pic) orderBean.getImageList().get(0)).getUrl();
                Picasso.with(mContext).load(imgUrl).placeholder(R.drawable.loding_c).error(R.drawable.zwtp).into(ivOrderImg);
        }


        // Each status sets the label and toggles the action views. For example, status 1 (unpaid)
        // shows the cancel link and divider, status 6 (paid) shows the refund link, and status 2
        // opens the comment panel. Any status outside 1 to 7 leaves the label and views as the
        // layout set them.
        int status = Integer.valueOf(orderBean.getStatus());
        if (1 == status) {
            tvState.setText("未付款");
            llCanclePay.setVisibility(View.VISIBLE);
            tvCancleAll.setVisibility(View.GONE);
            tvCancle.setVisibility(View.VISIBLE);
            llView.setVisibility(View.VISIBLE);
            tv_order_pay.setVisibility(View.GONE);
        } else if (2 == status) {
            tvState.setText("已完结");
            tvCancle.setVisibility(View.GONE);
            tvCancleAll.setVisibility(View.GONE);
            llCanclePay.setVisibility(View.GONE);
            llCommentTitle.setVisibility(View.VISIBLE);
            llCommentContent.setVisibility(View.VISIBLE);
        } else if (3 == status) {
            tvState.setText("已过期");
            llCanclePay.setVisibility(View.GONE);
            tvCancle.setVisibility(View.GONE);
            tvCancleAll.setVisibility(View.GONE);
        } else if (4 == status) {
            tvState.setText("已取消");
            llCanclePay.setVisibility(View.GONE);
            tvCancle.setVisibility(View.GONE);
            tvCancleAll.setVisibility(View.GONE);
        } else if (5 == status) {
            tvState.setText("已评价");
            llCanclePay.setVisibility(View.GONE);
            tvCancle.setVisibility(View.GONE);
            tvCancleAll.setVisibility(View.GONE);
        } else if (6 == status) {
            tvState.setText("已付款");
            llCanclePay.setVisibility(View.VISIBLE);
            tvCancle.setVisibility(View.GONE);
            tvCancleAll.setVisibility(View.VISIBLE);
            tv_order_pay.setVisibility(View.GONE);
        } else if (7 == status) {
            tvState.setText("已退款");
            llCanclePay.setVisibility(View.GONE);
            tvCancle.setVisibility(View.GONE);
            tvCancleAll.setVisibility(View.GONE);
            tv_order_pay.setVisibility(View.GONE);
        }
    }


    /**
     * Posts the order id with a fixed type "3" to the detail endpoint. A reply whose msg is "S000"
     * is parsed with Gson into restOrderDetail and rendered by fillDate; any other msg renders
     * nothing. The progress dialog is dismissed on both the failure path and the success path.
     */
    private void requestData( String placeUrl,String orderid) {
        RequestParams params=new RequestParams();
        params.put("orderId",orderid);
        params.put("type","3");
        AsyncHttpClient client=new AsyncHttpClient();
        client.post(placeUrl, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                commonUtil.shortToast("网络异常!");
                commonUtil.dismiss();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                LogUtil.d("ccc","休闲订单详情:|||||||成功："+arg2);
                try {
                    JSONObject obj=new JSONObject(arg2);
                    String msg=obj.getString("msg");
                    if ("S000".equals(msg)) {
                        restOrderDetail = new Gson().fromJson(obj.getString("result"), RestOrderDetail.class);
                        fillDate();
                        }
                    }catch (JSONException e){
                    LogUtil.d("bbb","FoodPlaceActivity:请求place失败");
                    e.printStackTrace();
                }finally {
                    // Runs whether parsing succeeded or threw JSONException, so the progress
                    // dialog is taken down after every reply that reaches onSuccess.
                    commonUtil.dismiss();
                }
                LogUtil.e("bbb","FoodPlaceActivity:" + arg2);
            }
        });
    }

    /**
     * Renders a type "3" order. The header fields still come from orderBean, while restOrderDetail
     * contributes only the QR ticket list.
     */
    public void fillDate() {
        tvName.setText(placeName);
        tvOrderNumber.setText(orderBean.getPeoples());
        tvOrderTime.setText(orderBean.getReserverTime());
        tvOrderId.setText(orderBean.getOrderNo());
        tvUserName.setText(orderBean.getUserName());
        tvOrderPhone.setText(orderBean.getUserMobile());

        if (orderBean.getImageList() != null && orderBean.getImageList().size() > 0) {
            String imgUrl = "http://www.travel-guide.example/app/" + ((Pic) orderBean.getImageList().get(0)).getUrl();
            Picasso.with(mContext).load(imgUrl).placeholder(R.drawable.loding_c).error(R.drawable.zwtp).into(ivOrderImg);
        }


        // Same status mapping as fillHaiDiaoDate, with two differences. Status 1 here also shows
        // the pay button, and status 18 (refund failed) shows the refund link again so the refund
        // can be retried.
        int status = Integer.valueOf(orderBean.getStatus());
        if (1 == status) {
            tvState.setText("未付款");
            llCanclePay.setVisibility(View.VISIBLE);
            tvCancleAll.setVisibility(View.GONE);
            tvCancle.setVisibility(View.VISIBLE);
            llView.setVisibility(View.VISIBLE);
            tv_order_pay.setVisibility(View.VISIBLE);
        } else if (2 == status) {
            tvState.setText("已完结");
            tvCancle.setVisibility(View.GONE);
            tvCancleAll.setVisibility(View.GONE);
            llCanclePay.setVisibility(View.GONE);
            llCommentTitle.setVisibility(View.VISIBLE);
            llCommentContent.setVisibility(View.VISIBLE);
        } else if (3 == status) {
            tvState.setText("已过期");
            llCanclePay.setVisibility(View.GONE);
            tvCancle.setVisibility(View.GONE);
            tvCancleAll.setVisibility(View.GONE);
        } else if (4 == status) {
            tvState.setText("已取消");
            llCanclePay.setVisibility(View.GONE);
            tvCancle.setVisibility(View.GONE);
            tvCancleAll.setVisibility(View.GONE);
        } else if (5 == status) {
            tvState.setText("已评价");
            llCanclePay.setVisibility(View.GONE);
            tvCancle.setVisibility(View.GONE);
            tvCancleAll.setVisibility(View.GONE);
        } else if (6 == status) {
            tvState.setText("已付款");
            llCanclePay.setVisibility(View.VISIBLE);
            tvCancle.setVisibility(View.GONE);
            tvCancleAll.setVisibility(View.VISIBLE);
            tv_order_pay.setVisibility(View.GONE);
        } else if (7 == status) {
            tvState.setText("已退款");
            llCanclePay.setVisibility(View.GONE);
            tvCancle.setVisibility(View.GONE);
            tvCancleAll.setVisibility(View.GONE);
            tv_order_pay.setVisibility(View.GONE);
        }else if(18==status){
            tvState.setText("退款失败");
            llCanclePay.setVisibility(View.VISIBLE);
            tvCancle.setVisibility(View.GONE);
            tvCancleAll.setVisibility(View.VISIBLE);
            tv_order_pay.setVisibility(View.GONE);
        }
        //qr list
        qrList=restOrderDetail.getQrcodeList();
        // qrList now holds the server list, which is what the refund check in onClick later scans.
        // An empty or null list leaves the list view at its layout visibility.
        if(qrList==null||qrList.size()==0){

        }else{
            nslv.setVisibility(View.VISIBLE);
            // A new adapter is created on each render and bound to the item_qr row layout.
            qListAdpter=new QRListAdpter(this,R.layout.item_qr);
            qListAdpter.setmDatas(qrList);
            nslv.setAdapter(qListAdpter);
        }
    }


    /**
     * Binds each RestaurantAllTicket to a list row and to its own popup Dialog that shows the
     * ticket code and its QR image.
     */
    class QRListAdpter extends CommonAdapter<RestaurantAllTicket> {

        public QRListAdpter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final RestaurantAllTicket t) {
            // The code text is set through the holder, and the same title_qr view is then fetched
            // as codeTv so its paint can be adjusted.
            holder.setText(R.id.title_qr, "优惠券："+ t.getQrcode());
            final ImageView qrIv = (ImageView) holder.getView(R.id.img_qr);
            final TextView stateTv = (TextView) holder.getView(R.id.state_qr);
            final TextView codeTv = (TextView) holder.getView(R.id.title_qr);
            // Code status "0" shows the QR button and clears strike-through. The clear matters
            // because rows are recycled and may still carry the flag from a used or expired
            // ticket. "1" and "2" hide the button, show a used or expired label and strike the
            // code.
            if ("0".equals(t.getCodestatus())) {
                qrIv.setVisibility(View.VISIBLE);
                stateTv.setVisibility(View.GONE);
                codeTv.getPaint().setFlags(codeTv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }else if("1".equals(t.getCodestatus())){
                qrIv.setVisibility(View.GONE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText("已使用");
                // setFlags replaces all paint flags with strike-through alone. The "0" branch
                // instead masks out just that one bit.
                codeTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }else if("2".equals(t.getCodestatus())){
                qrIv.setVisibility(View.GONE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText("已过期");
                codeTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // Order status overrides ticket status. Unless the order is paid (6) or its refund
            // failed (18), every code is struck out and neither the QR button nor the label shows;
            // a cancelled order with status 4, for example, hides all QR buttons.
            if(state!=6&&state!=18){
                qrIv.setVisibility(View.GONE);
                stateTv.setVisibility(View.GONE);
                codeTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // A Dialog is built on every bind, so scrolling rebuilds it. It is shown only when the
            // QR button is tapped.
            final Dialog builder = new Dialog(mContext, R.style.qr_dialog);
            builder.setContentView(R.layout.item_dialog);
            TextView code= (TextView) builder.findViewById(R.id.qr_code_tv);
            code.setText(t.getQrcode());
            ImageView deleteImg = (ImageView) builder.findViewById(R.id.delect_iv);
            ImageView codeImg = (ImageView) builder.findViewById(R.id.img_qr_pic);
            // hasUrl is captured for the click handler. Without a URL a toast appears and the
            // dialog still opens, showing only the code text.
            final boolean hasUrl = !TextUtils.isEmpty(t.getUrl());
            if(hasUrl){
                Picasso.with(RecreationOrderDetailActivity.this).load("http://www.travel-guide.example/app/" + t.getUrl()).placeholder(R.drawable.loding_c).error(R.drawable.zwtp).into(codeImg);
                Log.d("111","二维码aaaa图片：http://www.travel-guide.example/app/" + t.getUrl());
            }

            deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            builder.setCanceledOnTouchOutside(true);
            qrIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!hasUrl){
                        commonUtil.shortToast("没有二维码图片");
                    }
                    builder.show();
                }
            });


        }
    }

    /**
     * Confirmation step for a refund. Only the confirm button starts PostHttp2 with the order id,
     * after putting up a progress dialog that the request's callbacks dismiss. Touching outside
     * does not close the dialog, so the user must pick a button.
     */
    protected void cancleOrderDialog(final String type, final String subordercode, int num) {
        final Dialog builder = new Dialog(this, R.style.dialog);
        builder.setContentView(R.layout.my_dialog);
        TextView title = (TextView) builder.findViewById(R.id.dialog_title);
        TextView content = (TextView) builder.findViewById(R.id.dialog_content);
        title.setText("提醒");
        content.setText("确认退款？");
        Button confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
        Button cancel_btn = (Button) builder.findViewById(R.id.dialog_cancle);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonUtil.showProgressDialog("正在退款中。。。");
                PostHttp2(Constans.RETURNORDERMONEY, orderBean.getId(),tvState);
                builder.dismiss();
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
     * Confirmation step for payment. On confirm it requests payment info for the order number with
     * order type "4", under a progress dialog.
     */
    protected void rePayOrderDialog() {
        final Dialog builder = new Dialog(this, R.style.dialog);
        builder.setContentView(R.layout.my_dialog);
        TextView title = (TextView) builder.findViewById(R.id.dialog_title);
        TextView content = (TextView) builder.findViewById(R.id.dialog_content);
        title.setText("提醒");
        content.setText("确认支付？");
        Button confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
        Button cancel_btn = (Button) builder.findViewById(R.id.dialog_cancle);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonUtil.showProgressDialog("正在支付中。。。");
                PostPayMoney(Constans.ZHIFUBAO_PAYINFOSECOND_URL, orderBean.getOrderNo(),"4",commonUtil);
                builder.dismiss();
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
     * Asks the backend for payment info for the given order code. When msg is "S000", the result
     * string is passed to AppPay.pay along with mHandler, which then receives the payment outcome;
     * any other msg shows a failure toast. The commonUtil parameter shadows the field of the same
     * name.
     */
    public void PostPayMoney(String urll, String ordercode, String ordertype,final CommonUtil commonUtil) {
        // 向后台请求支付信息
        AsyncHttpClient asyncHttpClient =new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("out_trade_no",ordercode);
        params.put("ordertype",ordertype);

        asyncHttpClient.post(urll, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                commonUtil.shortToast("网络异常！");
            }
            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                try {
                    String type=new JSONObject(arg2).getString("msg");
                    if("S000".equals(type)){
                        String payInfoString = new JSONObject(arg2).getString("result");
                        AppPay.pay(mHandler, RecreationOrderDetailActivity.this,payInfoString);
                    }else{
                        commonUtil.shortToast("支付失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    System.out.println("===========>>>>"+arg2);
                    commonUtil.dismiss();
                }
                commonUtil.dismiss();
            }
        });
    }

    /**
     * The what value that mHandler acts on. Messages with any other what fall through the switch
     * untouched.
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Created while the activity is constructed on the main thread, so the result handling here
     * runs there and can touch views. msg.obj must be the raw result string that PayResult parses.
     * Status "8000" only shows a pending toast and keeps the screen open; the success status
     * closes it with finish().
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        commonUtil.shortToast("支付成功!");
                        finish();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            commonUtil.shortToast("支付结果确认中");
                        } else {
                            // 该笔订单支付失败
                            commonUtil.shortToast("支付失败");
                        }
                    }
                    commonUtil.dismiss();
                    break;
            }
        }
    };



    /**
     * Confirmation step for cancelling an unpaid order. Confirm posts status "4", the code that
     * the render methods label as cancelled.
     */
    protected void cancleDialog(final String type, final String subordercode, int num) {
        final Dialog builder = new Dialog(this, R.style.dialog);
        builder.setContentView(R.layout.my_dialog);
        TextView title = (TextView) builder.findViewById(R.id.dialog_title);
        TextView content = (TextView) builder.findViewById(R.id.dialog_content);
        title.setText("提醒");
        content.setText("确认取消订单？");
        Button confirm_btn = (Button) builder.findViewById(R.id.dialog_sure);
        Button cancel_btn = (Button) builder.findViewById(R.id.dialog_cancle);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonUtil.showProgressDialog("正在取消。。。");
                PostHttp3(Constans.UPDATE_ORDER_URL, orderBean.getId(), "4",tvState);
                builder.dismiss();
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
     * Posts orderId and the new status. On msg "S000" it relabels tv and hides the pay/cancel row
     * and the cancel link. Only the views change; orderBean and state keep the old status.
     */
    private void PostHttp3(String url,String orderId, String status,final TextView tv) {
        AsyncHttpClient asyncHttpClient =new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("orderId",orderId);
        params.put("status",status);
        asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
                LogUtil.d("ccc", "onFailure");
            }
            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                LogUtil.d("ccc", "onSuccess");
                LogUtil.i(RecreationOrderDetailActivity.this, arg2);
                try {
                    String type=new JSONObject(arg2).getString("msg");
                    if("S000".equals(type)){
                        commonUtil.shortToast("退订成功！");
                        tv.setText("已取消");
                        llCanclePay.setVisibility(View.GONE);
                        tvCancle.setVisibility(View.GONE);
                    }else{
                        commonUtil.shortToast("退订失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    System.out.println("=====>>"+arg2);
                    commonUtil.dismiss();
                }
            }
        });

    }
    /**
     * Posts the order id under the key "orderid" to the refund endpoint. On "S000" the label
     * becomes refunded and the action row is hidden, while orderBean and state keep the old
     * status.
     */
    private void PostHttp2(String url,String orderId,final TextView tv) {
        AsyncHttpClient asyncHttpClient =new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("orderid",orderId);
        List<String>idlist=new ArrayList<>();

        asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
                LogUtil.d("ccc", "onFailure");
            }
            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                LogUtil.d("ccc", "onSuccess");
                LogUtil.i(RecreationOrderDetailActivity.this, arg2);
                try {
                    String type=new JSONObject(arg2).getString("msg");
                    if("S000".equals(type)){
                        commonUtil.shortToast("退款成功！");
                        tv.setText("已退款");
                        llCanclePay.setVisibility(View.GONE);
                        tvCancle.setVisibility(View.GONE);
                    }else{
                        commonUtil.shortToast("退款失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    System.out.println("=====>>"+arg2);
                    commonUtil.dismiss();
                }
            }
        });
    }

    /**
     * Posts the comment text with the place id, place name, user id, order id and module code. On
     * "S000" both comment panels are hidden, so the input is no longer reachable on this screen.
     */
    public void PostComment(String url, String id, String name, String contents, String userid,
                            String odercode, String moduleName,final CommonUtil commonUtil) {
        // 提交评论至后台
        AsyncHttpClient asyncHttpClient =new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("id",id);
        params.put("name",name);
        params.put("content",contents);
        params.put("userid",userid);
        params.put("module",moduleName);
        params.put("orderId",odercode);
        LogUtil.d("ccc", "id"+id+"+name"+name+"+content"+contents+"+userid"+userid+"+orderId"+odercode);

        asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                commonUtil.shortToast("网络异常！");
            }
            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                System.out.println("===========>>>>"+arg2);
                try {
                    String type=new JSONObject(arg2).getString("msg");
                    if("S000".equals(type)){
                        commonUtil.shortToast("评论成功");
                        llCommentTitle.setVisibility(View.GONE);
                        llCommentContent.setVisibility(View.GONE);
                    }else{
                        commonUtil.shortToast("评论失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This is not in a finally block, but JSONException is caught, so it still runs
                // for both parsable and unparsable replies.
                commonUtil.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_post_comment:
                LogUtil.d("bbb", "提交评论");
                content = etComment.getText().toString().trim();
                LogUtil.d("ccc", content);
                // Input that is blank or only whitespace is rejected after trim. Otherwise the
                // module code sent depends on typeString, and a type other than "2" or "3" posts
                // nothing.
                if (TextUtils.isEmpty(content)) {
                    commonUtil.shortToast("评论内容不能为空");
                } else if (typeString.equals("2")) {//海钓
                    PostComment(urlPost, placeId, placeName, content, userId,orderid,"c008",commonUtil);
                }else if(typeString.equals("3")){
                    PostComment(urlPost, placeId, placeName, content, userId,orderid,"c005",commonUtil);
                }
                break;
            case R.id.tv_order_pay:
                rePayOrderDialog();
                break;
            case R.id.tv_order_canclel:
                cancleDialog("1","0",0);
                break;
            case R.id.tv_order_canclealll:
                // Refund is offered only for status 6 or 18. The scan stops at the first used
                // ("1") or expired ("2") ticket and shows the matching toast; for tickets with
                // codes 0 then 1, it stops at the second and no dialog opens. An empty or null
                // list lets the dialog open.
                if("6".equals(orderBean.getStatus())||"18".equals(orderBean.getStatus())){
                    boolean isCancel=true;
                    for (int i=0;qrList!=null&&i<qrList.size();i++){
                        if("1".equals(qrList.get(i).getCodestatus())){
                            commonUtil.shortToast("存在已使用的优惠券，不能退款");
                            isCancel=false;
                            break;
                        }else if ("2".equals(qrList.get(i).getCodestatus())){
                            commonUtil.shortToast("存在已过期的优惠券，不能退款");
                            isCancel=false;
                            break;
                        }
                    }
                    if(isCancel){
                        cancleOrderDialog("1","0",0);
                    }
                }
                break;
            default:
                break;
        }
    }
}

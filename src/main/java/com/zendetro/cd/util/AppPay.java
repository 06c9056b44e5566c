/*
 * Sends ticket or shop orders to the server with AsyncHttpClient, and when the server accepts
 * them, passes the returned order string to the Alipay SDK. Both order methods build form params
 * and post them. On a reply whose msg equals HttpStatus.RESULT_OK, they take the result field and
 * call pay. pay runs the SDK call on a new thread and reports its result string to the caller's
 * Handler as a message whose what is SDK_PAY_FLAG. The ticket method stores its CommonUtil in a
 * static field, while the store method takes one as a final argument.
 */
package com.zendetro.cd.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AppPay {
    /**
     * The store order method posts to this field. It is public and not final, so reassigning it
     * changes where its later requests go.
     */
    public static String ur1l = Constans.ZHIFUBAO_PAYINFO_URL;

    /**
     * The what value on every message that pay sends, so the caller's Handler can tell a payment
     * result apart from its other messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Set on each ticket call and read by that call's failure callback when it runs, so
     * overlapping ticket calls use whichever instance was stored last.
     */
    private static CommonUtil commonUtil;

    /**
     * Posts the ticket order to the url argument. A failed request shows a toast and dismisses
     * commonUtil; a successful one goes on to pay only when msg is RESULT_OK.
     */
    public static void payByZhiFuBaoTicket(final Activity activity, String url, String ticketid, String ticketnumber, String occDate, String idcard, String telphone, String paytype, String userId, String linkName, String remark, String scenicid, String credentials, final Handler handler) {
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
        commonUtil = new CommonUtil(activity);
        RequestParams params = new RequestParams();
        params.put("userid", userId);//用户id
        params.put("telphone", telphone);//联系电话
        params.put("ticketid", ticketid);//门票id
        params.put("ticketnumber", ticketnumber);//门票数量
        params.put("occDate", occDate);//预定日期
        params.put("idcard", idcard);
        params.put("payType", paytype);//支付方式
        params.put("linkName", linkName);
        params.put("remark", remark);
        params.put("scenicid", scenicid);
        params.put("ordertype", 2);//门票
        params.put("credentials", credentials);//凭证
        params.put("systemid", "1");//系统id
        mAsyncHttpClient.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("111", "支付返回信息：" + responseString);
                String payInfoString;
                try {
                    Log.d("111", "支付返回信息：" + responseString);
                    System.out.println("门票" + responseString);
                    // The reply is parsed once to check msg and again to read result. A missing
                    // key or invalid JSON throws JSONException, which is only printed, so no
                    // payment starts.
                    if (HttpStatus.RESULT_OK.equals(new JSONObject(responseString).getString("msg"))) {
                        payInfoString = new JSONObject(responseString).getString("result");
                        pay(handler, activity, payInfoString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 商城支付
     *
     * @param activity
     * @param commonUtil
     * @param url
     * @param specialtylist    物品id
     * @param totalpay 总价格
     * @param shipment   运费
     * @param favourable    优惠
     * @param userid    用户id
     * @param addressid    地址id
     * @param shopIds    商户id
     */
    public static void payByZhiFuBaoStore(final Activity activity, final CommonUtil commonUtil, String url, String specialtylist, String totalpay, String shipment, String favourable, String userid, String paytype, String addressid, String shopIds, final Handler handler) {
        // The callbacks below use the commonUtil parameter, not the static field that the ticket
        // method sets.
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("specialtylist", specialtylist);//商品id
        params.put("totalpay", totalpay);//总价格
        params.put("userid", userid);//用户id
        params.put("payType", paytype);//支付方式
        params.put("addressid", addressid);//地址id
        params.put("ordertype", 3);//商城
        // shopIds is left out of the request when it is the empty string.
        if (!"".equals(shopIds)) {
            params.put("shopIds", shopIds);//商户id
        }
        params.put("systemid",1);
        params.put("shipment",shipment);//运费
        params.put("favourable",favourable);//优惠
        Log.d("jjj","totalpay||"+totalpay+"userid||"+ userid+"payType||"+paytype+"addressid||"+addressid+"shopIds:"+shopIds+"shipment:"+shipment+"favourable:"+favourable+"specialtylist"+specialtylist);
        mAsyncHttpClient.post(ur1l, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                commonUtil.shortToast("请求失败！");
                commonUtil.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("json", "商城支付结果：" + responseString);
                String payInfoString;
                try {
                    Log.i("json", responseString);
                    // Nothing below runs, not even dismiss, unless msg is RESULT_OK.
                    if (HttpStatus.RESULT_OK.equals(new JSONObject(responseString).getString("msg"))) {
                        String specialtyCode = new JSONObject(responseString).getString("specialtyCode");
                        // Only "0" is an exact match; the other branches test the last character
                        // in the order 1 to 5. For example "13" starts payment and "21" shows the
                        // stock toast, while "10" matches no branch and only dismisses.
                        if (specialtyCode.equals("0")) {
                            commonUtil.shortToast("商品已下架");
                        } else if (specialtyCode.endsWith("1")) {
                            commonUtil.shortToast("库存不足");
                        } else if (specialtyCode.endsWith("2")) {
                            commonUtil.shortToast("价格已变");
                        } else if (specialtyCode.endsWith("3")) {
                            payInfoString = new JSONObject(responseString).getString("result");
                            pay(handler, activity, payInfoString);
                        } else if (specialtyCode.endsWith("4")) {
                            commonUtil.shortToast("优惠发生变化");
                        } else if (specialtyCode.endsWith("5")) {
                            commonUtil.shortToast("运费发生变化");
                        }
                        // Runs after every branch, including the payment one, because pay returns
                        // at once while the SDK works on its own thread.
                        commonUtil.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
            }


    /**
     * 去支付
     *
     * @param handler
     * @param activity
     * @param payInfo
     */
    public static void pay(final Handler handler, final Activity activity, final String payInfo) {
        // PayTask.pay blocks until the payment flow finishes, so it is kept off the calling
        // thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);
                // The SDK's raw result string goes into obj unparsed. handler must be non-null,
                // and the message is handled on the handler's own thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // Each call starts a separate thread that is neither kept nor joined.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}

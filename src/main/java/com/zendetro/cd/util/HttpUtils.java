/*
 * Wraps the app's backend POST endpoints as static helpers. Each call builds its own
 * AsyncHttpClient, fills RequestParams from its arguments and reads the text reply inside a
 * TextHttpResponseHandler, using org.json for status fields and Gson for beans. Results go back as
 * android.os.Message objects queued to the caller's Handler: data goes out under the caller's type
 * or refresh code, and the fixed what codes 0, 2, 3, 4 and 7 are used for other outcomes; a few
 * methods instead update a running activity looked up through AppManager. Most replies are judged
 * by a "msg" field compared with "S000" and "S111", while several list endpoints are read by shape
 * alone. Paged lists call isshow or isYJLshow to switch the XListView's pull-to-load, and most
 * callback paths end with commonUtil.dismiss() to close the progress dialog.
 */
package com.zendetro.cd.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zendetro.base.util.AppManager;
import com.zendetro.base.util.LogUtil;
import com.zendetro.cd.bean.AskEntity;
import com.zendetro.cd.bean.BaseResponse;
import com.zendetro.cd.bean.CDAreaEntity;
import com.zendetro.cd.bean.Comment;
import com.zendetro.cd.bean.ComplaintEneity;
import com.zendetro.cd.bean.FishingBannerItem;
import com.zendetro.cd.bean.FishingFriendMsg;
import com.zendetro.cd.bean.FishingInformationBean;
import com.zendetro.cd.bean.FishingPlaceListBean;
import com.zendetro.cd.bean.FishingTeachingListBean;
import com.zendetro.cd.bean.Food;
import com.zendetro.cd.bean.FootMark;
import com.zendetro.cd.bean.GongLvJson;
import com.zendetro.cd.bean.HotelOrderBean;
import com.zendetro.cd.bean.HotelTicketEntitys;
import com.zendetro.cd.bean.LiuHeVideoJson;
import com.zendetro.cd.bean.MyAddressBean;
import com.zendetro.cd.bean.MyMsg;
import com.zendetro.cd.bean.OrderBean;
import com.zendetro.cd.bean.PhotoFoundBean;
import com.zendetro.cd.bean.PhotoListBean;
import com.zendetro.cd.bean.Pics;
import com.zendetro.cd.bean.Place;
import com.zendetro.cd.bean.ProductListJson;
import com.zendetro.cd.bean.RestaurantOrderBean;
import com.zendetro.cd.bean.RestaurantTypeBean;
import com.zendetro.cd.bean.ScenicSpotsEntiy;
import com.zendetro.cd.bean.ScenicTicket;
import com.zendetro.cd.bean.SeaPlay;
import com.zendetro.cd.bean.SeaPlayOrderBean;
import com.zendetro.cd.bean.SeaPlaySuppier;
import com.zendetro.cd.bean.ShopProduct;
import com.zendetro.cd.bean.ShoppingCartObject;
import com.zendetro.cd.bean.ShoppingCartSupplierproduct;
import com.zendetro.cd.bean.ShoppingCenterJson;
import com.zendetro.cd.bean.ShoppingListJson;
import com.zendetro.cd.bean.ShoppingPlace;
import com.zendetro.cd.bean.ThemeVisit;
import com.zendetro.cd.bean.Ticket;
import com.zendetro.cd.bean.TicketOrderBeen;
import com.zendetro.cd.bean.TrafficInBeen;
import com.zendetro.cd.bean.TravelType;
import com.zendetro.cd.ui.cd.FoodPlaceActivity;
import com.zendetro.cd.ui.cd.Fragment_Found;
import com.zendetro.cd.ui.cd.PhotographyActivity;
import com.zendetro.cd.ui.cd.SpaDetailActivity;
import com.zendetro.cd.ui.raiders.PlaceDetailActivity;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance state; every request helper is static and the only shared value is
 * postTime.
 */
public class HttpUtils {
	/**
	 * Timeout in milliseconds, 30 × 1000 = 30000, handed to setTimeout. It is static and not
	 * final, so changing it affects every later request from methods that call setTimeout, while
	 * methods that skip that call keep the client's default timeout.
	 */
	private static int postTime = 30 * 1000;

	/**
	 * 获取轮播图
	 * @param url
	 * @param module
	 */
	public static void PostADResult(String url, final String module, final int type, final Handler handler, final CommonUtil commonUtil){
		// A fresh client per call, so the timeout set on the next line applies only to this
		// request.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		// An empty module leaves the parameter out of the request entirely.
		if (!"".equals(module)) {
			params.put("module", module);
		}
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				// Filled below and sent even when empty, so for a handled status the handler
				// always gets a List.
				List<FishingBannerItem.Result> bandlist = new ArrayList<FishingBannerItem.Result>();
				try {
					// Anything other than S000 or S111 shows a failure toast and returns early,
					// which also skips the log and the dismiss at the end. S111 shows a
					// no-banner-data toast but still falls through to parse result, so that reply
					// must still carry a result array or the catch takes over.
					if (!"S000".equals(new JSONObject(arg2).getString("msg"))) {
						if (!"S111".equals(new JSONObject(arg2).getString("msg"))) {
							commonUtil.shortToast("请求失败");
							return;
						}
						commonUtil.shortToast("轮播图数据没有数据");
					}
					// result is read as a string and reparsed as an array; a missing key or a
					// non-array value throws JSONException and no message is sent.
					JSONArray dataArray = new JSONArray(new JSONObject(arg2).getString("result"));
					// Caps the banners at five: an 8-element array yields items 0 to 4, a
					// 3-element array yields all three, so the two loops together take min(length,
					// 5) items in array order.
					if (dataArray.length() > 5) {
						for (int i = 0; i < 5; i++) {
							// Each element's JSON text is mapped by Gson onto
							// FishingBannerItem.Result.
							FishingBannerItem.Result	bandEntiy = new Gson().fromJson(dataArray.getString(i), FishingBannerItem.Result.class);
							bandlist.add(bandEntiy);
						}
					} else {
						for (int i = 0; i < dataArray.length(); i++) {
							FishingBannerItem.Result	bandEntiy = new Gson().fromJson(dataArray.getString(i), FishingBannerItem.Result.class);
							bandlist.add(bandEntiy);
						}
					}
					// Message.obtain with a handler sets that handler as target, so sendToTarget
					// queues the list under the caller's type code.
					Message msg = Message.obtain(handler, type, bandlist);
					msg.sendToTarget();
				}catch (JSONException e) {
					e.printStackTrace();
				}
				LogUtil.i("HomeFragment", arg2);
				// Reached after a successful send and after a JSONException, but not after the
				// early return for an unknown status.
				commonUtil.dismiss();
			}
			// A network failure sends no message; it shows a toast and dismisses the dialog.
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				commonUtil.shortToast("网络异常");
				commonUtil.dismiss();
			}
		});
	}
	/**
	 * 获取资讯信息
	 * @param url
	 */
	public static void PostFishingInformation(String url, final int type, final Handler handler, final CommonUtil commonUtil){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		// No parameters are added, so the debug log shows the URL followed by an empty parameter
		// string.
		RequestParams params = new RequestParams();
		LogUtil.d("urL", url+params.toString());
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.d("json", arg2);
				System.out.println("===="+arg2);
				try {
					// Only S000 maps the whole body with Gson onto FishingInformationBean; its
					// result list is what the handler receives under type.
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						FishingInformationBean venue = new Gson().fromJson(arg2, FishingInformationBean.class);
						List<FishingInformationBean.Result> result = venue.getResult();
						Message msg = Message.obtain(handler, type, result);
						msg.sendToTarget();
					}else {
						// Every other status, S111 included, counts as failure here: toast,
						// dismiss, and return before the trailing dismiss and log.
						commonUtil.shortToast("请求失败");
						commonUtil.dismiss();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after a send or after a JSONException, so each success path closes the
				// dialog once.
				commonUtil.dismiss();
				LogUtil.i("ccc","资讯"+ arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
			    commonUtil.shortToast("网络异常");
				commonUtil.dismiss();
			}
		});
	}
	
	/**
	 * 获取首页推荐信息
	 * @param url
	 */
	public static void PostShopRecommendedList(String url, final int type, final Handler handler, final CommonUtil commonUtil){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		LogUtil.d("urL", url+params.toString());
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.i("111", "店铺；"+arg2);
				System.out.println("===="+arg2);
				try {
					// Same flow as PostFishingInformation, but the body maps onto
					// ShoppingCenterJson and its getResult value is sent unchanged.
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
					   ShoppingCenterJson result = new Gson().fromJson(arg2, ShoppingCenterJson.class);
						
						Message msg = Message.obtain(handler, type, result.getResult());
						msg.sendToTarget();
					}else {
						// S111 is not treated apart here; any non-S000 status shows the failure
						// toast and returns.
						commonUtil.shortToast("请求失败");
						commonUtil.dismiss();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commonUtil.dismiss();
				LogUtil.i("ccc","资讯"+ arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
			    commonUtil.shortToast("网络异常");
				commonUtil.dismiss();
			}
		});
	}
	
	/** 获取车辆信息接口
	 * @param url 路径
	 * @param Refsshtype 刷新状态
	 */
	public static void PostTrafficOutGson(String url, final Handler handler,final int Refsshtype, final CommonUtil commonUtil){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		LogUtil.d("urL", url+params.toString());
		client.post(url, params,new TextHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				// The dialog is closed before parsing, so the dismiss calls inside the branches
				// only repeat it.
				commonUtil.dismiss();
				LogUtil.d("json", arg2);
				System.out.println("===="+arg2);
				try {
					// Only non-S000 statuses reach the handler in this callback: S111 and any
					// other value both send what 4 with no payload, differing only in the toast
					// text.
					if (!"S000".equals(new JSONObject(arg2).getString("msg"))) {
						if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
							commonUtil.shortToast("没有数据！");
							Message msg = Message.obtain(handler, 4);
							msg.sendToTarget();
							commonUtil.dismiss();
						}else {
							commonUtil.shortToast("请求失败！");
							Message msg = Message.obtain(handler, 4);
							msg.sendToTarget();
							commonUtil.dismiss();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
				LogUtil.d("fff", "咨询信息列表" + arg2);
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				// A network failure sends what 2 when Refsshtype is 0 and what 3 otherwise, with
				// no payload, so the caller can tell which kind of load failed by the code.
				if (Refsshtype == 0) {
					Message msg = Message.obtain(handler, 2);	
					msg.sendToTarget();
				} else {
					Message msg = Message.obtain(handler, 3);	
					msg.sendToTarget();
				}
			}
		});
	}

	/**
	 * 咨询信息列表接口
	 * @param url 路径
	 * @param Refsshtype 刷新状态
	 */
	public static void PostFishingInfomationListGson(String url, final Handler handler, final String page,final int Refsshtype, final CommonUtil commonUtil, final XListView in_listrefsh){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		// The page parameter is sent only when non-empty, and row is fixed at 10 items per
		// request.
		if (!"".equals(page)) {
			params.put("page", page);
		}
		params.put("row", "10");
		LogUtil.d("urL", url+params.toString());
		client.post(url, params,new TextHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				commonUtil.dismiss();
				LogUtil.d("json", arg2);
				System.out.println("===="+arg2);
				try {
					// S000 maps the body onto FishingInformationBean and sends its result list
					// under Refsshtype, the code the caller chose, so the handler sees its own
					// code back with the data.
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						FishingInformationBean venue = new Gson().fromJson(arg2, FishingInformationBean.class);
						List<FishingInformationBean.Result> result = venue.getResult();
						Message msg = Message.obtain(handler, Refsshtype, result);
						msg.sendToTarget();
						commonUtil.dismiss();
					}else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
						commonUtil.shortToast("没有数据！");
						Message msg = Message.obtain(handler, 4);
						msg.sendToTarget();
						commonUtil.dismiss();
					}else {
						commonUtil.shortToast("请求失败！");
						Message msg = Message.obtain(handler, 4);
						msg.sendToTarget();
						commonUtil.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// Placed in finally so the load-more footer stops on every success outcome, a
					// JSON parse failure included; the empty string is the text given to
					// stopLoadMore.
					in_listrefsh.stopLoadMore("");
				LogUtil.d("fff", "咨询信息列表" + arg2);
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				// Same failure mapping as the other list helpers: 0 becomes what 2, any other
				// Refsshtype what 3.
				if (Refsshtype == 0) {
					Message msg = Message.obtain(handler, 2);	
					msg.sendToTarget();
				} else {
					Message msg = Message.obtain(handler, 3);	
					msg.sendToTarget();
				}
			}
		});
	}
	
	
	
	/**
	 * 商城图片请求，仅解析返回状态
	 * @param url 路径
	 */
	public static void PostFishingShoppingPic(String url, final Handler handler, final CommonUtil commonUtil){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		// Sends no parameters; the success path only logs the body and closes the dialog, and no
		// message is sent to any handler.
		RequestParams params = new RequestParams();
		LogUtil.d("urL", url+params.toString());
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.d("json", arg2);
				System.out.println("===="+arg2);
				try {
					"S000".equals(new JSONObject(arg2).getString("msg"));
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// finally closes the dialog whether or not the body parses.
					commonUtil.dismiss();
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
			    // A network failure shows no toast here and only closes the dialog.
			    commonUtil.dismiss();
			}
		});
	}
	
	
	
	/**
	 * 获取钓友圈信息
	 * @param url
	 * @param module
	 */
	public static void PostFishingFriendListGson(String url, final Handler handler,final String module,final String id, final String page,final int Refsshtype, final CommonUtil commonUtil, final XListView in_listrefsh){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		// page is compared only with the empty string, whereas id below goes through
		// TextUtils.isEmpty, which also skips null.
		if (!"".equals(page)) {
			params.put("page", page);
		}
		if (!TextUtils.isEmpty(id)) {
			params.put("objectId", id);
		}
		params.put("row", "10");
		// module is always posted, even when empty.
		params.put("module", module);
		LogUtil.d("urL", url+params.toString());
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				commonUtil.dismiss();
				LogUtil.d("json", arg2);
				try {
					// S000 maps the body onto FishingFriendMsg and delivers its result list under
					// Refsshtype.
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						FishingFriendMsg venue = new Gson().fromJson(arg2, FishingFriendMsg.class);
						List<FishingFriendMsg.Result> result = venue.getResult();
						Message msg = Message.obtain(handler, Refsshtype, result);
						msg.sendToTarget();
						commonUtil.dismiss();
					}else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
						// S111 stops both the load-more footer and the refresh header here before
						// signalling what 4, and shows no toast.
						in_listrefsh.stopLoadMore();
						in_listrefsh.stopRefresh();
						Message msg = Message.obtain(handler, 4);
						msg.sendToTarget();
						commonUtil.dismiss();
					}else {
						commonUtil.shortToast("请求失败！");
						Message msg = Message.obtain(handler, 4);
						msg.sendToTarget();
						commonUtil.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// The finally block stops load-more again on every success path, including a
					// parse failure.
					in_listrefsh.stopLoadMore("");
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
			    commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				// Network failure: 0 maps to what 2, any other Refsshtype to what 3.
				if (Refsshtype == 0) {
					Message msg = Message.obtain(handler, 2);	
					msg.sendToTarget();
				} else {
					Message msg = Message.obtain(handler, 3);	
					msg.sendToTarget();
				}
			}
		});
	}
	
	
	
	/**
	 * 获取地址列表
	 * @param url
	 */
	public static void PostAddressListGson(String url, final Handler handler,final String userid, final CommonUtil commonUtil){
		// No setTimeout call here, so this request uses the client's default timeout rather than
		// postTime.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// userid is left out when null or empty.
		if (!TextUtils.isEmpty(userid)) {
			params.put("userid", userid);
		}
		LogUtil.d("urL", url+params.toString());
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				commonUtil.dismiss();
				LogUtil.d("json", arg2);
				try {
					// The address list is sent under the fixed what 0, not under a caller-chosen
					// code.
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						MyAddressBean venue = new Gson().fromJson(arg2, MyAddressBean.class);
						List<MyAddressBean.Result> result = venue.getResult();
						Message msg = Message.obtain(handler, 0, result);
						msg.sendToTarget();
						commonUtil.dismiss();
					}else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
						// S111 shows a no-data toast but sends no message, so the handler receives
						// nothing for an empty address book.
						commonUtil.shortToast("没有数据");
						commonUtil.dismiss();
					}
					else {
						// Any other status toasts and sends what 4 with no payload.
						commonUtil.shortToast("请求失败！");
						Message msg = Message.obtain(handler, 4);
						msg.sendToTarget();
						commonUtil.dismiss();
					}
				} catch (JSONException e) {
					// A parse failure neither toasts nor sends; the dismiss at the top of the
					// callback has already run.
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
			    commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
			}
		});
	}
	/**
	 * 默认地址
	 * @param url
	 */
	public static void PostDefaultAddressListGson(String url, final Handler handler,final String userid, final CommonUtil commonUtil){
		// Same request and parsing as PostAddressListGson, also without setTimeout, but quieter:
		// no toast for S111 or for a failure status.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(userid)) {
			params.put("userid", userid);
		}
		LogUtil.d("urL", url+params.toString());
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				commonUtil.dismiss();
				LogUtil.d("json", arg2);
				try {
					// S000 sends the parsed list under what 0, exactly as PostAddressListGson
					// does.
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						MyAddressBean venue = new Gson().fromJson(arg2, MyAddressBean.class);
						List<MyAddressBean.Result> result = venue.getResult();
						Message msg = Message.obtain(handler, 0, result);
						msg.sendToTarget();
						commonUtil.dismiss();
					}else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
						// S111 only closes the dialog; nothing reaches the handler.
						commonUtil.dismiss();
					}
					else {
						// Other statuses send what 4 with no toast.
						Message msg = Message.obtain(handler, 4);
						msg.sendToTarget();
						commonUtil.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
			    commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
			}
		});
	}
	/**
	 * 钓友圈点赞
	 * @param url
	 */
	public static void PostFishingFriendZan(String url, String id, final CommonUtil commonUtil){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The post id is the only parameter; no handler is involved, so the only feedback the
		// caller gets is the toast.
		params.put("id", id);
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				try {
					// Only S000 produces a message to the user; any other status ends with just
					// the dismiss below.
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						commonUtil.shortToast("点赞成功");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commonUtil.dismiss();
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
			    // The failure path shows a toast and does not call dismiss.
			    commonUtil.shortToast("网络异常！");
			}
		});
	}
	
	/**
	 * 照片发现点赞
	 *
	 * @param url
	 */
	public static void PostPhotoFoundZan(String url, String id, final CommonUtil commonUtil) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Same request shape as PostFishingFriendZan: one id field and no timeout setting.
		params.put("id", id);
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				try {
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						commonUtil.shortToast("点赞成功");
						// On S000 the running PhotographyActivity is fetched from AppManager and
						// its Fragment_Found is asked to add one to the praise count, so the
						// screen updates without a reload; this requires that activity to be
						// registered with AppManager when the reply arrives.
						PhotographyActivity pActivity = (PhotographyActivity) AppManager.getAppManager().getActivity(PhotographyActivity.class);
						Fragment_Found found = pActivity.getFragmentFound();
						(found).addPraiseNum();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commonUtil.dismiss();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
								   Throwable arg3) {
				// Network failure only toasts; the praise count is left unchanged.
				commonUtil.shortToast("网络异常！");
			}
		});
	}
	
	/**
	 * 评论
	 *
	 * @param url
	 * @param module
	 */
	public static void PostFishingFriendComment(String url, String account,String userId, String module , String id, String name, String content, final CommonUtil commonUtil, final XListView xListView) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		params.put("userid", userId);
		params.put("content",content);
		params.put("module",module);
		params.put("name",name);
		params.put("id", id);
		client.post(url, params,new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				try {
					// Only S000 counts as success; it toasts and then asks the passed XListView to
					// start its refresh cycle.
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						commonUtil.shortToast("评论成功");
						xListView.startRefresh();
					}else{
						// Any other status is reported as a submit failure; the reply text itself
						// is not shown.
						commonUtil.shortToast("提交失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached on success, on a failure status and after a JSONException, so the dialog
				// closes in each case; the network-failure path below does not call dismiss.
				commonUtil.dismiss();
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
			    commonUtil.shortToast("网络异常！");
			}
		});
	}
	
	/**
	 * 钓鱼活动接口
	 * @param url 路径
	 * @param Refsshtype 刷新状态
	 */
	public static void PostFishingActivityListGson(String url, final Handler handler,final String page,final int Refsshtype, final CommonUtil commonUtil, final XListView in_listrefsh){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		// page is optional and row is fixed at 10, as in the other paged list helpers.
		if (!"".equals(page)) {
			params.put("page", page);
		}
		params.put("row", "10");
		LogUtil.d("urL", url+params.toString());
		client.post(url, params,new TextHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				commonUtil.dismiss();
				LogUtil.d("json", arg2);
				try {
					// This callback sends no data to the handler; it toasts a non-S000 status and
					// stops the load-more footer in finally.
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						"0".equals(new JSONObject(arg2).getString("total"));
					} else {
						commonUtil.shortToast("请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					in_listrefsh.stopLoadMore("");
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				// Only the network-failure path talks to the handler here: what 2 for Refsshtype
				// 0, what 3 otherwise.
				if (Refsshtype == 0) {
					Message msg = Message.obtain(handler, 2);	
					msg.sendToTarget();
				} else {
					Message msg = Message.obtain(handler, 3);	
					msg.sendToTarget();
				}
			}
		});
	}
	/**
	 * 钓鱼场列表
	 * @param url 路径
	 * @param Refsshtype 刷新状态
	 */
	public static void PostFishingPlaceListGson(String url, final Handler handler,final String page,final int Refsshtype, final CommonUtil commonUtil, final XListView in_listrefsh){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		if (!"".equals(page)) {
			params.put("page", page);
		}
		params.put("row", "10");
		LogUtil.d("urL", url+params.toString());
		client.post(url, params,new TextHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				commonUtil.dismiss();
				LogUtil.d("json", arg2);
				try {
					// total is read with getString, which turns a numeric 0 into "0", so a number
					// or a string total both compare correctly.
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						if (!"0".equals(new JSONObject(arg2).getString("total"))) {
							FishingPlaceListBean venue = new Gson().fromJson(arg2, FishingPlaceListBean.class);
							List<FishingPlaceListBean.Result> result = venue.getResult();
							Message msg = Message.obtain(handler, Refsshtype, result);
							msg.sendToTarget();
						} else {
							// A zero total sends a null obj under Refsshtype, so the handler must
							// accept null as an empty page.
							List<FishingPlaceListBean.Result> result = null;
							Message msg = Message.obtain(handler, Refsshtype, result);
							msg.sendToTarget();
						}
					} else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
						// S111 and unknown statuses only toast; no message is sent in either case.
						commonUtil.shortToast("没有数据!");
					} else {
						commonUtil.shortToast("请求失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// finally stops load-more and logs the body on every success path.
					in_listrefsh.stopLoadMore("");
					LogUtil.d("fff", "釣場數據" + arg2);
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				if (Refsshtype == 0) {
					Message msg = Message.obtain(handler, 2);	
					msg.sendToTarget();
				} else {
					Message msg = Message.obtain(handler, 3);	
					msg.sendToTarget();
				}
			}
		});
	}
	
	/**
	 * 商品列表
	 * @param url 路径
	 * @param Refsshtype 刷新状态
	 */
	public static void PostShoppingListGson(String url, final Handler handler,final String page,final String specialtytypeid,final int Refsshtype,final CommonUtil commonUtil, final XListView in_listrefsh){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		if (!"".equals(page)) {
			params.put("page", page);
		}
		// type is always posted from specialtytypeid.
		params.put("type", specialtytypeid);
		params.put("row", "10");
		LogUtil.d("urL", url+params.toString());
		client.post(url, params,new TextHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				commonUtil.dismiss();
				LogUtil.d("json", arg2);
				try {
					// isshow runs before the status check, so pull-to-load is set from the reply's
					// total even when msg is not S000.
					isshow(arg2, page, in_listrefsh);
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						// Same string comparison of total as in PostFishingPlaceListGson.
						if (!"0".equals(new JSONObject(arg2).getString("total"))) {
							ShoppingListJson venue = new Gson().fromJson(arg2, ShoppingListJson.class);
							List<ShoppingListJson.ShoppingsThings> result = venue.getResult();//获取结果集
							Message msg = Message.obtain(handler, Refsshtype, result);
							msg.sendToTarget();
						} else {
							// Here a zero total signals what 4, unlike PostFishingPlaceListGson,
							// which sends null under Refsshtype.
							Message msg = Message.obtain(handler, 4);	
							msg.sendToTarget();
						}
					} else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
						commonUtil.shortToast("没有数据!");
						// S111 sends a new empty list under Refsshtype rather than what 4, so the
						// handler treats it as a page with no items.
						List<ShoppingListJson.ShoppingsThings> result = new ArrayList<ShoppingListJson.ShoppingsThings>();
						Message msg = Message.obtain(handler, Refsshtype, result);
						msg.sendToTarget();
					} else {
						commonUtil.shortToast("请求失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					in_listrefsh.stopLoadMore("");
					LogUtil.d("fff", "商品列表" + arg2);
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				if (Refsshtype == 0) {
					Message msg = Message.obtain(handler, 2);	
					msg.sendToTarget();
				} else {
					Message msg = Message.obtain(handler, 3);	
					msg.sendToTarget();
				}
			}
		});
	}
	
	
	/**
	 * 商品列表接口
	 * @param url 路径
	 * @param Refsshtype 刷新状态
	 */
	public static void PostProductListGson(String url, final Handler handler,final String page,final String shopid,final String sort,final String spcialtyname,final int Refsshtype,final CommonUtil commonUtil, final XListView in_listrefsh){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		if (!"".equals(page)) {
			params.put("page", page);
		}
		// shopid and sort are checked only against "", while spcialtyname uses TextUtils.isEmpty
		// and so is also skipped when null.
		if (!"".equals(shopid)) {
			params.put("shopid", shopid);
		}
		if (!"".equals(sort)) {
			params.put("sort", sort);
		}
		if (!TextUtils.isEmpty(spcialtyname)) {
			params.put("spcialtyname", spcialtyname);
		}
		params.put("row", "10");
		LogUtil.d("json", url+params.toString());
		client.post(url, params,new TextHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				commonUtil.dismiss();
				LogUtil.d("json", arg2);
				try {
					// Starts as an empty list so that the S111 branch can deliver an empty page
					// under Refsshtype.
					List<ProductListJson.ShoppingThings> result = new ArrayList<ProductListJson.ShoppingThings>();
					isshow(arg2, page, in_listrefsh);
					// There is no total check: an S000 reply is sent whatever its list size.
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {					
							ProductListJson venue = new Gson().fromJson(arg2, ProductListJson.class);
							result = 	venue.getResult();
							Message msg = Message.obtain(handler, Refsshtype, result);
							msg.sendToTarget();
					} else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
						commonUtil.shortToast("没有数据!");
						Message msg = Message.obtain(handler, Refsshtype, result);
						msg.sendToTarget();
					} else {
						commonUtil.shortToast("请求失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					in_listrefsh.stopLoadMore("");
					LogUtil.d("fff", "商品列表" + arg2);
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				if (Refsshtype == 0) {
					Message msg = Message.obtain(handler, 2);	
					msg.sendToTarget();
				} else {
					Message msg = Message.obtain(handler, 3);	
					msg.sendToTarget();
				}
			}
		});
	}
	
	
	
	
	/**
	 * 问题列表接口
	 * @param url 路径
	 * @param Refsshtype 刷新状态
	 */
	public static void PostAskListGson(String url, final Handler handler,final String page,final String keyword,final int Refsshtype,final CommonUtil commonUtil, final XListView in_listrefsh){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		if (!"".equals(page)) {
			params.put("page", page);
		}
		// keyword is sent only when non-empty.
		if (!"".equals(keyword)) {
			params.put("keyword", keyword);
		}
		params.put("row", "10");
		LogUtil.d("json", url+params.toString());
		client.post(url, params,new TextHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				commonUtil.dismiss();
				LogUtil.d("json", arg2);
				try {
					// Same pattern as PostProductListGson: S000 delivers the AskEntity result list
					// and S111 an empty list, both under Refsshtype.
					List<AskEntity.Ask> result = new ArrayList<AskEntity.Ask>();
					isshow(arg2, page, in_listrefsh);
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {					
							AskEntity venue = new Gson().fromJson(arg2, AskEntity.class);
							result = 	venue.getResult();
							Message msg = Message.obtain(handler, Refsshtype, result);
							msg.sendToTarget();
					} else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
						commonUtil.shortToast("没有数据!");
						Message msg = Message.obtain(handler, Refsshtype, result);
						msg.sendToTarget();
					} else {
						// Unknown statuses only toast; no message is sent.
						commonUtil.shortToast("请求失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					in_listrefsh.stopLoadMore("");
					LogUtil.d("fff", "问题列表" + arg2);
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				if (Refsshtype == 0) {
					Message msg = Message.obtain(handler, 2);	
					msg.sendToTarget();
				} else {
					Message msg = Message.obtain(handler, 3);	
					msg.sendToTarget();
				}
			}
		});
	}
	
	
	
	/**
	 * 海钓活动接口
	 * @param url 路径
	 * @param Refsshtype 刷新状态
	 */
	public static void PostFishingTeachingListGson(String url, final Handler handler,final String page,final int Refsshtype, final CommonUtil commonUtil, final XListView in_listrefsh){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		if (!"".equals(page)) {
			params.put("page", page);
		}
		params.put("row", "10");
		LogUtil.d("urL", url+params.toString());
		client.post(url, params,new TextHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				commonUtil.dismiss();
				LogUtil.d("json", arg2);
				System.out.println("===="+arg2);
				try {
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						// A non-zero total maps the body onto FishingTeachingListBean and sends
						// its result list.
						if (!"0".equals(new JSONObject(arg2).getString("total"))) {
							FishingTeachingListBean venue = new Gson().fromJson(arg2, FishingTeachingListBean.class);
							List<FishingTeachingListBean.Result> result = venue.getResult();
							Message msg = Message.obtain(handler, Refsshtype, result);
							msg.sendToTarget();
						} else {
							// A zero total sends null; the list's declared element type does not
							// matter because the obj is null.
							List<FishingPlaceListBean.Result> result = null;
							Message msg = Message.obtain(handler, Refsshtype, result);
							msg.sendToTarget();
						}
					} else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
						// S111 and unknown statuses only toast, as in PostFishingPlaceListGson.
						commonUtil.shortToast("没有数据!");
					} else {
						commonUtil.shortToast("请求失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					in_listrefsh.stopLoadMore("");
					LogUtil.d("fff", "海钓活动" + arg2);
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				if (Refsshtype == 0) {
					Message msg = Message.obtain(handler, 2);	
					msg.sendToTarget();
				} else {
					Message msg = Message.obtain(handler, 3);	
					msg.sendToTarget();
				}
			}
		});
	}
	
	/**
	 * 主题图展接口
	 * @param url 路径
	 * @param type 刷新状态
	 */
	public static void PostPhotoActivityListGson(String url, final Handler handler, final int type, final CommonUtil commonUtil){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		LogUtil.d("urL", url+params.toString());
		client.post(url, params,new TextHttpResponseHandler() {
			// Unlike the paged list helpers this one does not dismiss first; the dismiss after the
			// try covers every success outcome.
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.d("json", arg2);
				try {
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
							PhotoListBean photoListBean = new Gson().fromJson(arg2, PhotoListBean.class);
							List<PhotoListBean.Result> results = photoListBean.getResult();
							Message msg = Message.obtain(handler, type, results);
							msg.sendToTarget();
					}else if (!"S111".equals(new JSONObject(arg2).getString("msg"))) {
						commonUtil.shortToast("请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commonUtil.dismiss();
				LogUtil.i("fff", "主题图展" + arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				// The network-failure toast appears only when type is 2; the dialog is closed for
				// every type.
				if (type == 2) {
					commonUtil.shortToast("网络异常");
				}
				commonUtil.dismiss();
			}
		});
	}


	/**
	 * Mirror of PostPhotoActivityListGson for PhotoFoundBean: S000 sends the result list under
	 * type, S111 is silent, other statuses toast, and a network failure toasts only when type is
	 * 2.
	 */
	public static void PostPhotoFoundActivityListGson(String url, final Handler handler, final int type, final CommonUtil commonUtil) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		LogUtil.d("urL", url + params.toString());
		client.post(url, params, new TextHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.d("111", arg2);
				try {
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						PhotoFoundBean photoFoundBean = new Gson().fromJson(arg2, PhotoFoundBean.class);
						List<PhotoFoundBean.Result> results = photoFoundBean.getResult();
						Message msg = Message.obtain(handler, type, results);
						msg.sendToTarget();
					} else if (!"S111".equals(new JSONObject(arg2).getString("msg"))) {
						commonUtil.shortToast("请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commonUtil.dismiss();
				LogUtil.i("HomeFragment", arg2);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
								  Throwable arg3) {
				if (type == 2) {
					commonUtil.shortToast("网络异常");
				}
				commonUtil.dismiss();
			}
		});
	}



	
	/**
	 * 摄影精选接口
	 * @param url 路径
	 * @param Refsshtype 刷新状态
	 */
	public static void PostPhotoSelectionListGson(String url, final Handler handler,final String page,final int Refsshtype,final CommonUtil commonUtil, final XListView in_listrefsh){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		if (!"".equals(page)) {
			params.put("page", page);
		}
		// row is put as an int here while most helpers pass the string "10"; RequestParams stores
		// an int as its decimal string, so the form value is the same.
		params.put("row", 10);
		LogUtil.d("urL", url+params.toString());
		client.post(url, params,new TextHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				commonUtil.dismiss();
				LogUtil.d("json", arg2);
				try {
					// S000 maps the body onto PhotoListBean and sends the result list under
					// Refsshtype.
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						PhotoListBean photoListBean = new Gson().fromJson(arg2, PhotoListBean.class);
						List<PhotoListBean.Result> results = photoListBean.getResult();
						Message msg = Message.obtain(handler, Refsshtype, results);
						msg.sendToTarget();
						commonUtil.dismiss();
					}else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
						// S111 and other statuses both send what 4; only the toast text differs.
						commonUtil.shortToast("没有数据！");
						Message msg = Message.obtain(handler, 4);
						msg.sendToTarget();
						commonUtil.dismiss();
					}else {
						commonUtil.shortToast("请求失败！");
						Message msg = Message.obtain(handler, 4);
						msg.sendToTarget();
						commonUtil.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					in_listrefsh.stopLoadMore("");
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				if (Refsshtype == 0) {
					Message msg = Message.obtain(handler, 2);	
					msg.sendToTarget();
				} else {
					Message msg = Message.obtain(handler, 3);	
					msg.sendToTarget();
				}
				// Network failure also stops the refresh header here, in addition to sending what
				// 2 or 3.
				in_listrefsh.stopRefresh();
			}
		});
	}

	/**
	 * 获取餐厅房间类型列表
	 * @param url 路径
	 * @param restaurantId 餐厅ID
	 * @param type 刷新状态
	 */
	public static void PostRestaurantRoomTypeListGson(String url,final String restaurantId, final Handler handler, final int type, final CommonUtil commonUtil){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		// restaurantId is always posted.
		params.put("restaurantId", restaurantId);
		LogUtil.d("urL", url+params.toString());
		client.post(url, params,new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.d("json", arg2);
				System.out.println("============"+ arg2);
				try {
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						// result holds a nested object, serialized back to text and reparsed; its
						// roomTypeList field is the array of room types.
						String result =  new JSONObject(arg2).getString("result");
						JSONArray dataArray =new JSONArray(new JSONObject(result).getString("roomTypeList"));
						List<RestaurantTypeBean> results = new ArrayList<RestaurantTypeBean>();
						// An empty roomTypeList sends nothing, so the handler hears only about
						// non-empty lists.
						if (dataArray.length() != 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								// Each room type is mapped onto RestaurantTypeBean.
								RestaurantTypeBean room = new Gson().fromJson(dataArray.getString(i), RestaurantTypeBean.class);
								results.add(room);
							}
						Message msg = Message.obtain(handler, type, results);
						msg.sendToTarget();}
					}else if (!"S111".equals(new JSONObject(arg2).getString("msg"))) {
						commonUtil.shortToast("请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commonUtil.dismiss();
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				commonUtil.shortToast("网络异常");
				commonUtil.dismiss();
			}
		});
	}
	
	/**
	 * 餐厅订单列表接口
	 * @param url 路径
	 * @param Refsshtype 刷新状态
	 */
	public static void PostRestaurantOrderListListGson(String url, final Handler handler,final String page
			,final String status,final String userId,final int Refsshtype, final CommonUtil commonUtil, final XListView in_listrefsh){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		if (!"".equals(page)) {
			params.put("page", page);
		}
		if (!"".equals(status)) {
			// The status argument goes out under the parameter name type.
			params.put("type", status);
		}
		params.put("row", "10");
		// userid is always posted, with row fixed at 10.
		params.put("userid", userId);
		client.post(url, params,new TextHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.d("jjj", "餐馆|||||订单："+ arg2);
				try {
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						// Here result is read directly as the order array, not as a nested object.
						JSONArray dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
						List<RestaurantOrderBean> results = new ArrayList<RestaurantOrderBean>();
						// A non-empty array is sent under Refsshtype; an empty one sends nothing.
						if (dataArray.length() != 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								RestaurantOrderBean room = new Gson().fromJson(dataArray.getString(i), RestaurantOrderBean.class);
								results.add(room);
							}
						Message msg = Message.obtain(handler, Refsshtype, results);
						msg.sendToTarget();}
					}else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
						// S111 stops both list indicators itself and then sends what 4.
						commonUtil.dismiss();
						in_listrefsh.stopLoadMore();
						in_listrefsh.stopRefresh();
						Message msg = Message.obtain(handler, 4);
						msg.sendToTarget();
					}else {
						commonUtil.shortToast("请求失败");
						commonUtil.dismiss();
						Message msg = Message.obtain(handler, 4);
						msg.sendToTarget();
					}
				} catch (JSONException e) {
					// dismiss in the catch and again after it means a parse failure also ends with
					// the dialog closed.
					commonUtil.dismiss();
					e.printStackTrace();
				}
				commonUtil.dismiss();
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				commonUtil.shortToast("网络异常");
				commonUtil.dismiss();
				// Network failure stops only the refresh header and sends no message.
				in_listrefsh.stopRefresh();
			}
		});
	}
	/**
	 * 渔家乐订单列表接口
	 * @param url 路径
	 * @param Refsshtype 刷新状态
	 */
	public static void PostFoodYJLOrderListListGson(String url, final Handler handler,final String page
			,final String status,final String userId,final int Refsshtype, final CommonUtil commonUtil, final XListView in_listrefsh){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		if (!"".equals(page)) {
			params.put("page", page);
		}
		if (!"".equals(status)) {
			// This endpoint takes bean-style names: the status filter as
			// iyAccommodationOrder.state and the creator as iyAccommodationOrder.createUserID.
			params.put("iyAccommodationOrder.state", status);
		}
		params.put("row", "10");
		params.put("iyAccommodationOrder.createUserID", userId);
		Log.d("jjj", "地址："+url+params.toString());
		client.post(url, params,new TextHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.d("jjj", "渔家乐||券订单："+ arg2);
				try {
					// No msg status is read: paging comes from totalCount through isYJLshow and
					// rows from list, and a missing key throws JSONException, which ends in the
					// server-error toast.
					isYJLshow(arg2, page, in_listrefsh);
					JSONArray dataArray =new JSONArray(new JSONObject(arg2).getString("list"));
					List<HotelTicketEntitys> results = new ArrayList<HotelTicketEntitys>();
					// A non-empty list is sent under Refsshtype; an empty one stops both
					// indicators and sends what 4.
					if (dataArray.length() != 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							HotelTicketEntitys room = new Gson().fromJson(dataArray.getString(i), HotelTicketEntitys.class);
							results.add(room);
						}
					Message msg = Message.obtain(handler, Refsshtype, results);
					msg.sendToTarget();}
					else{
						commonUtil.dismiss();
						in_listrefsh.stopLoadMore();
						in_listrefsh.stopRefresh();
						Message msg = Message.obtain(handler, 4);
						msg.sendToTarget();
					}
				} catch (JSONException e) {
					commonUtil.dismiss();
					e.printStackTrace();
					// The server-error toast appears only for a JSONException; network failures
					// use the network toast below.
					commonUtil.shortToast("服务器异常");
				}
				commonUtil.dismiss();
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
								  Throwable arg3) {
				commonUtil.shortToast("网络异常");
				commonUtil.dismiss();
				in_listrefsh.stopRefresh();
			}
		});
	}
	/**
	 * Turns on pull-to-load only while more pages remain, using "totalCount" from the response.
	 * An empty page, which the requests leave out, counts as the server's first page.
	 */
	public static void isYJLshow(String arg2, String page, XListView in_listrefsh) throws JSONException {
		// getInt throws JSONException when totalCount is missing or not numeric; the callers catch
		// it.
		int total = new JSONObject(arg2).getInt("totalCount");
		Log.d("111","订单总数："+total);
		// Ceiling division: with a PAGE_SIZE of 10, a total of 23 gives 2 + 1 = 3 pages, a total
		// of 20 gives 2 + 0 = 2, and a total of 0 gives 0.
		int maxPage=total/Constans.PAGE_SIZE+(total%Constans.PAGE_SIZE==0?0:1);
		// For 3 pages, pull-to-load shows on pages 1 and 2 and is disabled on page 3; a total of 0
		// disables it from the start. page must be "" or a decimal integer, otherwise parseInt
		// throws NumberFormatException, which the callers' JSONException catches do not handle.
		if (maxPage<=("".equals(page) ? 1 : Integer.parseInt(page))) {
			in_listrefsh.disablePullLoad();
		} else {
			in_listrefsh.showPullLoad();
		}
	}

	/**
	 * 海游订单列表接口
	 * @param url 路径
	 * @param Refsshtype 刷新状态
	 */
	public static void PostSeaPlayOrderListListGson(String url, final Handler handler,final String page
			,final String status,final String userId,final int Refsshtype, final CommonUtil commonUtil, final XListView in_listrefsh){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		if (!"".equals(page)) {
			params.put("page", page);
		}
		if (!"".equals(status)) {
			// status goes out as flag and the user as iySeaplayOrder.userid; no row parameter is
			// sent.
			params.put("flag", status);
		}
		params.put("iySeaplayOrder.userid", userId);
		client.post(url, params,new TextHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.d("jjj", "海上游|||||订单："+ arg2);
				try {
					// isshow reads total through BaseResponse before the branch below reads the
					// same field again.
					isshow(arg2, page, in_listrefsh);
						List<SeaPlayOrderBean> results = new ArrayList<SeaPlayOrderBean>();
					// total decides the branch: non-zero and non-empty means rows holds the
					// orders; an empty rows array sends nothing.
					if (!"0".equals(new JSONObject(arg2).getString("total"))&&!"".equals(new JSONObject(arg2).getString("total"))) {
						JSONArray dataArray =new JSONArray(new JSONObject(arg2).getString("rows"));
						if (dataArray.length() != 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								SeaPlayOrderBean room = new Gson().fromJson(dataArray.getString(i), SeaPlayOrderBean.class);
								results.add(room);
							}
						Message msg = Message.obtain(handler, Refsshtype, results);
						msg.sendToTarget();	
					}}
					else if("0".equals(new JSONObject(arg2).getString("total"))){
						commonUtil.dismiss();
						in_listrefsh.stopLoadMore();
						in_listrefsh.stopRefresh();
						Message msg = Message.obtain(handler, 0,results);
						msg.sendToTarget();
					} else {
						// Only an empty-string total reaches this failure branch, which toasts and
						// sends what 4.
						commonUtil.shortToast("请求失败");
						commonUtil.dismiss();
						Message msg = Message.obtain(handler, 4);
						msg.sendToTarget();
					}
				} catch (JSONException e) {
					commonUtil.dismiss();
					e.printStackTrace();
				}
				commonUtil.dismiss();
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				commonUtil.shortToast("网络异常");
				commonUtil.dismiss();
				in_listrefsh.stopRefresh();
			}
		});
	}
	/**
	 * 投诉列表获取
	 * @param url 路径
	 * @param Refsshtype 刷新状态
	 */
	public static void PostComplainListListGson(String url, final Handler handler,final String page
			,final String type,final int Refsshtype, final CommonUtil commonUtil, final XListView in_listrefsh){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		if (!"".equals(page)) {
			params.put("page", page);
		}
		// type is always posted, page only when non-empty.
		params.put("type", type);
		LogUtil.d("urL", url+params.toString());
		client.post(url, params,new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.d("json", arg2);
				System.out.println("============"+ arg2);
				try {
					// isshow runs before the status check, so paging is updated even for S111 or
					// failure replies.
					isshow(arg2, page, in_listrefsh);
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						JSONArray dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
						List<ComplaintEneity> results = new ArrayList<ComplaintEneity>();
						// Non-empty result arrays are sent as ComplaintEneity lists under
						// Refsshtype; an empty one sends nothing.
						if (dataArray.length() != 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								ComplaintEneity room = new Gson().fromJson(dataArray.getString(i), ComplaintEneity.class);
								results.add(room);
							}
						Message msg = Message.obtain(handler, Refsshtype, results);
						msg.sendToTarget();}
					}else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
						// S111 stops both indicators and sends what 4 without a toast.
						in_listrefsh.stopLoadMore();
						in_listrefsh.stopRefresh();
						Message msg = Message.obtain(handler, 4);
						msg.sendToTarget();
						commonUtil.dismiss();
					}else {
						commonUtil.shortToast("请求失败");
						Message msg = Message.obtain(handler, 4);
						msg.sendToTarget();
						commonUtil.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commonUtil.dismiss();
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				commonUtil.shortToast("网络异常");
				commonUtil.dismiss();
				in_listrefsh.stopRefresh();
			}
		});
	}
	/**
	 * 订单列表
	 * @param url 路径
	 * @param Refsshtype 刷新状态
	 */
	public static void PostOrderListListGson(String url, final Handler handler,final String page,final String status,final String userId,final String type,final int Refsshtype, final CommonUtil commonUtil, final XListView in_listrefsh){
		// No setTimeout call; flag, userId and type are always posted, and page only when
		// non-empty.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		if (!"".equals(page)) {
			params.put("page", page);
		}
		params.put("flag", status);
		params.put("userId", userId);
		params.put("type", type);
		LogUtil.d("urL", url+params.toString());
		client.post(url, params,new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.d("ccc", arg2);
				System.out.println("============"+ arg2);
				try {
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						// result is a nested object whose list field carries the orders; an empty
						// list sends nothing.
						String result =  new JSONObject(arg2).getString("result");
						JSONArray dataArray =new JSONArray(new JSONObject(result).getString("list"));
						List<OrderBean> results = new ArrayList<OrderBean>();
						if (dataArray.length() != 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								OrderBean order = new Gson().fromJson(dataArray.getString(i), OrderBean.class);
								results.add(order);
							}
						Message msg = Message.obtain(handler, Refsshtype, results);
						msg.sendToTarget();}
					}else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
						// S111 stops both indicators but sends no message.
						commonUtil.dismiss();
						in_listrefsh.stopRefresh();
						in_listrefsh.stopLoadMore();
					}else {
						// Other statuses only toast.
						commonUtil.shortToast("请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commonUtil.dismiss();
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				commonUtil.shortToast("网络异常");
				commonUtil.dismiss();
				in_listrefsh.stopRefresh();
			}
		});
	}
	
	/**
	 *  订单列表
	 * @param url 路径
	 * @param Refsshtype 刷新状态
	 */
	public static void HotelOrderListListGson(String url, final Handler handler,final String page,final String flag,final String userId,final int Refsshtype, final CommonUtil commonUtil, final XListView in_listrefsh){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		if (!"".equals(page)) {
			params.put("page", page);
		}
		// flag and userId are always posted; this helper sets postTime, unlike
		// PostOrderListListGson.
		params.put("flag", flag);
		params.put("userId", userId);
		LogUtil.d("urL", url+params.toString());
		client.post(url, params,new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.d("json", arg2);
				try {
					// isshow runs first, so pull-to-load follows total for every status.
					isshow(arg2, page, in_listrefsh);
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						// result.orderList carries the bookings, each mapped onto HotelOrderBean;
						// an empty array sends nothing.
						String result =  new JSONObject(arg2).getString("result");
						JSONArray dataArray =new JSONArray(new JSONObject(result).getString("orderList"));
						List<HotelOrderBean> results = new ArrayList<HotelOrderBean>();
						if (dataArray.length() != 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								HotelOrderBean room = new Gson().fromJson(dataArray.getString(i), HotelOrderBean.class);
								results.add(room);
							}
						Message msg = Message.obtain(handler, Refsshtype, results);
						msg.sendToTarget();}
					}else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
						// S111 stops both indicators and sends what 4.
						in_listrefsh.stopLoadMore();
						in_listrefsh.stopRefresh();
						Message msg = Message.obtain(handler, 4);
						msg.sendToTarget();
						commonUtil.dismiss();
					}else {
						commonUtil.shortToast("请求失败！");
						Message msg = Message.obtain(handler, 4);
						msg.sendToTarget();
						commonUtil.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commonUtil.dismiss();
				LogUtil.d("mmm", "住宿：" + arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				commonUtil.shortToast("网络异常");
				in_listrefsh.stopRefresh();
				commonUtil.dismiss();
			}
		});
	}
	
	/** 
	 * 房间类型列表获取
	 * @param url 路径
	 * @param hotelId 民宿ID
	 * @param type 刷新状态
	 */
	public static void PostHotelRoomTypeListGson(String url,final String hotelId, final Handler handler, final int type, final CommonUtil commonUtil){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		params.put("hotelId", hotelId);
		LogUtil.d("urL", url+params.toString());
		// onFailure is declared before onSuccess here; the order of the overrides has no effect.
		client.post(url, params,new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				commonUtil.shortToast("网络异常");
				commonUtil.dismiss();
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.d("json", arg2);
				System.out.println("============"+ arg2);
				try {
					// Same nested result.roomTypeList shape as PostRestaurantRoomTypeListGson,
					// mapped onto RestaurantTypeBean as well.
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						String result =  new JSONObject(arg2).getString("result");
						JSONArray dataArray =new JSONArray(new JSONObject(result).getString("roomTypeList"));
						List<RestaurantTypeBean> results = new ArrayList<RestaurantTypeBean>();
						if (dataArray.length() != 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								RestaurantTypeBean room = new Gson().fromJson(dataArray.getString(i), RestaurantTypeBean.class);
								results.add(room);
							}
						Message msg = Message.obtain(handler, type, results);
						msg.sendToTarget();}
					}else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
						// S111 and other statuses differ only in the toast; neither sends a
						// message.
						commonUtil.shortToast("没有数据");
					}else {
						commonUtil.shortToast("请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
				// finally closes the dialog on every success path.
				commonUtil.dismiss();
				Log.d("111", "方形列表："+arg2);
				}
			}
		});
	}
	
	/**
	 * 我的消息
	 * @param url 路径
	 * @param Refsshtype 刷新状态
	 */
	public static void PostMyMessageListGson(String url, final Handler handler,final String page,final int Refsshtype, final CommonUtil commonUtil, final XListView in_listrefsh){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		if (!"".equals(page)) {
			params.put("page", page);
		}
		params.put("row", "10");
		LogUtil.d("urL", url+params.toString());
		client.post(url, params,new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.d("json", arg2);
				System.out.println("============"+ arg2);
				try {
					// result is the message array, each element mapped onto MyMsg; an empty array
					// sends nothing.
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						JSONArray dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
						List<MyMsg> results = new ArrayList<MyMsg>();
						if (dataArray.length() != 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								MyMsg myMsg = new Gson().fromJson(dataArray.getString(i), MyMsg.class);
								results.add(myMsg);
							}
						Message msg = Message.obtain(handler, Refsshtype, results);
						msg.sendToTarget();}
					}else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
						// S111 and unknown statuses both send what 4 before their toasts.
						Message msg = Message.obtain(handler, 4);
						msg.sendToTarget();
						commonUtil.shortToast("没有数据");
					}else {
						Message msg = Message.obtain(handler, 4);
						msg.sendToTarget();
						commonUtil.shortToast("请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
				// Closing the dialog in finally covers parse failures too.
				commonUtil.dismiss();
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				if (Refsshtype == 0) {
					Message msg = Message.obtain(handler, 2);	
					msg.sendToTarget();
				} else {
					Message msg = Message.obtain(handler, 3);	
					msg.sendToTarget();
				}
			}
		});
	}
	
	/**
	 * 足迹列表
	 * @param url 路径
	 * @param account  用户帐号
	 * @param Refsshtype 刷新状态
	 */
	public static void PostFootMarkListGson(String url, final Handler handler,final String account,final int Refsshtype, final CommonUtil commonUtil, final XListView in_listrefsh){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams params = new RequestParams();
		// account is the only parameter; no page or row is sent and isshow is not called.
		params.put("account", account);
		LogUtil.d("urL", url+params.toString());
		client.post(url, params,new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				commonUtil.dismiss();
				LogUtil.d("111", arg2);
				System.out.println("===="+arg2);
				try {
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						// A non-zero total maps the body onto FootMark and sends its result list
						// under Refsshtype.
						if (!"0".equals(new JSONObject(arg2).getString("total"))) {
							FootMark venue = new Gson().fromJson(arg2, FootMark.class);
						List<FootMark.FootMarkBean> result = venue.getResult();
							Message msg = Message.obtain(handler, Refsshtype, result);
							msg.sendToTarget();
						} else {
							// A zero total shows a toast inviting the user to add a footprint and
							// sends a null obj under Refsshtype.
							commonUtil.shortToast("暂无足迹，可以踩一踩添加足迹");
							List<FishingPlaceListBean.Result> result = null;
							Message msg = Message.obtain(handler, Refsshtype, result);
							msg.sendToTarget();
						}
					}else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
						commonUtil.shortToast("没有数据!");
					} else {
						commonUtil.shortToast("请求失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					in_listrefsh.stopLoadMore("");
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				if (Refsshtype == 0) {
					Message msg = Message.obtain(handler, 2);	
					msg.sendToTarget();
				} else {
					Message msg = Message.obtain(handler, 3);	
					msg.sendToTarget();
				}
			}
		});
	}
	
	/**
	 *  岛内交通数据
	 * @param url
	 */
	public static void PostTravelTypeList(final Handler handler ,String url,final int refshType,final CommonUtil commonUtil, final XListView in_listrefsh){
		// The URL is logged before the request; no parameters are posted.
		LogUtil.i("json", "岛内交通"+url);
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				List<TravelType> entiys =new ArrayList<TravelType>();
				try {
				// No msg status is checked: any reply with a result array is accepted, and a
				// missing result key ends in the catch with no message sent.
				JSONArray	dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
					// A non-empty array is delivered under refshType; an empty one sends what 4.
					if (dataArray.length() != 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							TravelType	themeVisit =new Gson().fromJson(dataArray.getString(i), TravelType.class);
							entiys.add(themeVisit);
						}
						if (entiys.size()!=0) {
							// Message.obtain() with what and obj set, then handler.sendMessage,
							// has the same effect as the obtain(handler, what, obj).sendToTarget
							// form used elsewhere.
							Message message =Message.obtain();
							message.obj=entiys;
							message.what=refshType;
							handler.sendMessage(message);
						}else {
							Message msg = Message.obtain(handler, 7);	
							msg.sendToTarget();
						}
					}else {
					Message msg = Message.obtain(handler, 4);	
					msg.sendToTarget();
			 }
				}catch(JSONException e){
				e.printStackTrace();
				}finally{
				// finally closes the dialog on every success path.
				commonUtil.dismiss();
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.shortToast("网络异常");
				commonUtil.dismiss();
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				// In this method refshType 0 is handled together with the refresh header and what
				// 2, any other value with the load-more footer and what 3.
				if (refshType == 0) {
					in_listrefsh.stopRefresh();
					Message msg = Message.obtain(handler, 2);	
					msg.sendToTarget();
				} else {
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);	
					msg.sendToTarget();
				}
			}
		});
	}
	
	
	/**
	 *  岛内交通数据
	 * @param url
	 * @param id
	 */
	public static void PostTravelTypeList2(final Handler handler ,String url, String id, final int refshType,final CommonUtil commonUtil, final XListView in_listrefsh){
		LogUtil.i("json", "岛内交通"+url);
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		// Adds the id filter; otherwise this method matches PostTravelTypeList step for step,
		// failure handling included.
		requestParams.put("id", id);
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				List<TravelType> entiys =new ArrayList<TravelType>();
				try {
				// Same shape-only parse of result into TravelType objects as PostTravelTypeList.
				JSONArray	dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
					if (dataArray.length() != 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							TravelType	themeVisit =new Gson().fromJson(dataArray.getString(i), TravelType.class);
							entiys.add(themeVisit);
						}
						if (entiys.size()!=0) {
							Message message =Message.obtain();
							message.obj=entiys;
							message.what=refshType;
							handler.sendMessage(message);
						}else {
							Message msg = Message.obtain(handler, 7);	
							msg.sendToTarget();
						}
					}else {
					Message msg = Message.obtain(handler, 4);	
					msg.sendToTarget();
			 }
				}catch(JSONException e){
				e.printStackTrace();
				}finally{
				commonUtil.dismiss();
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.shortToast("网络异常");
				commonUtil.dismiss();
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				if (refshType == 0) {
					in_listrefsh.stopRefresh();
					Message msg = Message.obtain(handler, 2);	
					msg.sendToTarget();
				} else {
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);	
					msg.sendToTarget();
				}
			}
		});
	}
	
	/**
	 *  线路列表
	 * @param url
	 */
	public static void PostRecommended(final Handler handler ,final String page,String url,final int refshType,final CommonUtil commonUtil, final XListView in_listrefsh){
		LogUtil.d("ccc", "ThemeVisitListActivity:0" +url);
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		// page is sent only when non-empty; no other parameter is posted.
		if (!"".equals(page)) {
			requestParams.put("page", page);
		}
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				List<ThemeVisit> entiys =new ArrayList<ThemeVisit>();
				try {
					// isshow runs first and sets pull-to-load from total before the result array
					// is parsed.
					isshow(arg2, page, in_listrefsh);
				JSONArray	dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
					if (dataArray.length() != 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							// Each element is mapped onto ThemeVisit; a non-empty array goes out
							// under refshType, an empty one as what 4.
							ThemeVisit	themeVisit =new Gson().fromJson(dataArray.getString(i), ThemeVisit.class);
							entiys.add(themeVisit);
						}
						if (entiys.size()!=0) {
							Message message =Message.obtain();
							message.obj=entiys;
							message.what=refshType;
							handler.sendMessage(message);
						}else {
							Message msg = Message.obtain(handler, 7);	
							msg.sendToTarget();
						}
					}else {
					Message msg = Message.obtain(handler, 4);	
					msg.sendToTarget();
			 }
				}catch(JSONException e){
				e.printStackTrace();
				}finally{
				commonUtil.dismiss();
				}
				LogUtil.d("ccc", "ThemeVisitListActivity:线路列表"+arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.shortToast("网络异常");
				commonUtil.dismiss();
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				// Network failure: 0 stops refresh and sends what 2; anything else stops load-more
				// and sends what 3.
				if (refshType == 0) {
					in_listrefsh.stopRefresh();
					Message msg = Message.obtain(handler, 2);	
					msg.sendToTarget();
				} else {
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);	
					msg.sendToTarget();
				}
			}
		});
	}
	
	/**
	 *   美食
	 * @param handler 
	 * @param url page
	 */
	public static void PostFoodList(final Handler handler,final String page,String url,final int refshType,final CommonUtil commonUtil, final XListView in_listrefsh){
		LogUtil.d("ccc", "FoodActivity:0"+ url);
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		if (!"".equals(page)) {
		requestParams.put("page", page);
		}
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				List<Food> foodList =new ArrayList<Food>();
				LogUtil.d("ccc", "FoodActivity:1");
				try {
					// isshow sets pull-to-load before the food array is parsed.
					isshow(arg2, page, in_listrefsh);
				JSONArray	dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
				LogUtil.d("ccc", "FoodActivity:2");
					if (dataArray.length() != 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							// Each element becomes a Food; the list goes out under refshType when
							// the array is non-empty.
							Food	food =new Gson().fromJson(dataArray.getString(i), Food.class);
							foodList.add(food);
						}
						if (foodList.size()!=0) {
							Message message =Message.obtain();
							message.obj=foodList;
							message.what=refshType;
							handler.sendMessage(message);
						}else {
							Message msg = Message.obtain(handler, 7);	
							msg.sendToTarget();
						}
					}else {
					// An empty result array sends what 4.
					Message msg = Message.obtain(handler, 4);	
					msg.sendToTarget();
					 LogUtil.d("ccc", "FoodActivity:3");
			 }
				}catch(JSONException e){
				e.printStackTrace();
				}finally{
				commonUtil.dismiss();
				}
				LogUtil.d("ccc", "FoodActivity:美食列表"+arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				LogUtil.d("ccc", "FoodActivity:4");
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				// In this failure path the message is obtained before stopRefresh and sent after
				// it; the order does not change what the handler receives.
				if (refshType == 0) {
					Message msg = Message.obtain(handler, 2);
					in_listrefsh.stopRefresh();
					msg.sendToTarget();
				}else{
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);
					msg.sendToTarget();
				}
			}
		});
	}
	/**
	 * 获取餐厅列表
	 * @param handler 
	 * @param url x,y,page
	 */
	public static void PostRestaurantList(final Handler handler,final String page,String url,String x, String y,final int refshType,final CommonUtil commonUtil, final XListView in_listrefsh){
		LogUtil.d("ccc", "餐馆》》:0"+ url);
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		if (!"".equals(page)) {
		requestParams.put("page", page);
		}
		// x and y are each sent only when non-empty, independently of each other.
		if (!"".equals(x)) {
		requestParams.put("x", x);
		}
		if (!"".equals(y)) {
		requestParams.put("y", y);
		}
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.d("myjson", arg2);
	
				// Closes the dialog before parsing; the finally below repeats it.
				commonUtil.dismiss();

				List<Place> placeList =new ArrayList<Place>();
				LogUtil.d("ccc", "RestaurantListFragment:1");
				try {
				
					// isshow updates pull-to-load before the places are parsed.
					isshow(arg2, page, in_listrefsh);
				JSONArray	dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
				LogUtil.d("ccc", "RestaurantListFragment:2");
					if (dataArray.length() != 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							Place	place =new Gson().fromJson(dataArray.getString(i), Place.class);
							placeList.add(place);
						}
						if (placeList.size()!=0) {
							Message message =Message.obtain();
							message.obj=placeList;
							message.what=refshType;
							handler.sendMessage(message);
							LogUtil.d("ccc", "000");
						}else {
							// An empty result here stops both indicators itself instead of sending
							// what 4 or 7, unlike the sibling list helpers.
							LogUtil.d("ccc", "111");
							in_listrefsh.stopRefresh();
							in_listrefsh.stopLoadMore();
						}
					}else {
						in_listrefsh.stopRefresh();
						in_listrefsh.stopLoadMore();
					LogUtil.d("ccc", "222");
			 }
				}catch(JSONException e){
					// A parse failure also stops both indicators, so the list does not stay in a
					// loading state.
					e.printStackTrace();
					in_listrefsh.stopRefresh();
					in_listrefsh.stopLoadMore();
					commonUtil.dismiss();
					LogUtil.d("ccc", "333");
				}finally{
				commonUtil.dismiss();
				}
				LogUtil.d("ccc", "FoodActivity:美食列表"+arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				LogUtil.d("ccc", "FoodActivity:4");
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				if (refshType == 0) {
					Message msg = Message.obtain(handler, 2);
					in_listrefsh.stopRefresh();
					msg.sendToTarget();
				}else{
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);
					msg.sendToTarget();
				}
			}
		});
	}
	
	/**
	 *   推荐>>>>>>  特产
	 * @param handler 
	 * @param url x,y,page
	 */
	public static void PostShoppingPlaceList(final Handler handler,final String page,String url,String x,String y,final int refshType,final CommonUtil commonUtil, final XListView in_listrefsh){
		LogUtil.d("ccc", "FoodActivity:0"+ url);
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		if (!"".equals(page)) {
		    requestParams.put("page", page);
		}
		// x and y are optional, as in PostRestaurantList.
		if (!"".equals(x)) {
		    requestParams.put("x", x);
		}
		if (!"".equals(y)) {
			requestParams.put("y", y);
		}
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.d("myjson", arg2);
				List<ShoppingPlace> placeList =new ArrayList<ShoppingPlace>();
				LogUtil.d("ccc", "RestaurantListFragment:1");
				try {
					isshow(arg2, page, in_listrefsh);
				JSONArray	dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
				LogUtil.d("ccc", "RestaurantListFragment:2");
					if (dataArray.length() != 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							// Elements map onto ShoppingPlace rather than Place.
							ShoppingPlace	place =new Gson().fromJson(dataArray.getString(i), ShoppingPlace.class);
							placeList.add(place);
						}
						if (placeList.size()!=0) {
							Message message =Message.obtain();
							message.obj=placeList;
							message.what=refshType;
							handler.sendMessage(message);
						}else {
							Message msg = Message.obtain(handler, 7);	
							msg.sendToTarget();
						}
					}else {
					// An empty result array sends what 4.
					Message msg = Message.obtain(handler, 4);	
					msg.sendToTarget();
					 LogUtil.d("ccc", "FoodActivity:3");
			 }
				}catch(JSONException e){
				e.printStackTrace();
				// A parse failure stops only the refresh header, then finally closes the dialog.
				in_listrefsh.stopRefresh();
				}finally{
				commonUtil.dismiss();
				}
				LogUtil.d("ccc", "FoodActivity:美食列表"+arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				LogUtil.d("ccc", "FoodActivity:4");
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				if (refshType == 0) {
					Message msg = Message.obtain(handler, 2);
					in_listrefsh.stopRefresh();
					msg.sendToTarget();
				}else{
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);
					msg.sendToTarget();
				}
			}
		});
	}
	
	/**
	 *   推荐>>>>>  海釣  漁家樂
	 * @param handler 
	 * @param url x,y,page
	 */
	public static void PostPlaceList(final Handler handler,final String page,String url,String baiduX, String baiduY , String type, final int refshType,final CommonUtil commonUtil,final XListView in_listrefsh){
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		if (!"".equals(page)) {
		requestParams.put("page", page);
		}
		// This overload always posts x, y and type, even when empty, while the overload below
		// drops empty coordinates and has no type.
		requestParams.put("x", baiduX);
		requestParams.put("y", baiduY);
		requestParams.put("type", type);
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				
				List<Place> placeList =new ArrayList<Place>();
				try {
					// isshow first, then the result array is mapped onto Place objects.
					isshow(arg2, page, in_listrefsh);
				JSONArray	dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
					if (dataArray.length() != 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							Place	place =new Gson().fromJson(dataArray.getString(i), Place.class);
							placeList.add(place);
						}
						if (placeList.size()!=0) {
							Message message =Message.obtain();
							message.obj=placeList;
							message.what=refshType;
							handler.sendMessage(message);
						}else {
							Message msg = Message.obtain(handler, 7);	
							msg.sendToTarget();
						}
					}else {
					// An empty array sends what 4.
					Message msg = Message.obtain(handler, 4);	
					msg.sendToTarget();
					 LogUtil.d("ccc", "FoodActivity:3");
			 }
				}catch(JSONException e){
				e.printStackTrace();
				}finally{
				commonUtil.dismiss();
				}
				LogUtil.d("ccc", "FoodActivity:美食列表"+arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				LogUtil.d("ccc", "FoodActivity:4");
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				if (refshType == 0) {
					Message msg = Message.obtain(handler, 2);
					in_listrefsh.stopRefresh();
					msg.sendToTarget();
				}else{
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);
					msg.sendToTarget();
				}
			}
		});
	}
	
	/**
	 *   推荐>>>>>  海釣  漁家樂
	 * @param handler 
	 * @param url x,y,page
	 */
	public static void PostPlaceList(final Handler handler,final String page,String url,String baiduX, String baiduY , final int refshType,final CommonUtil commonUtil,final XListView in_listrefsh){
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		if (!"".equals(page)) {
		requestParams.put("page", page);
		}
		// Coordinates are optional in this overload; empty values are simply not posted.
		if (!"".equals(baiduX)) {
			requestParams.put("x", baiduX);
		}
		if (!"".equals(baiduY)) {
			requestParams.put("y", baiduY);
		}
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				
				List<Place> placeList =new ArrayList<Place>();
				try {
					isshow(arg2, page, in_listrefsh);
				// Same parse as the overload above: result into Place objects under refshType.
				JSONArray	dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
					if (dataArray.length() != 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							Place	place =new Gson().fromJson(dataArray.getString(i), Place.class);
							placeList.add(place);
						}
						if (placeList.size()!=0) {
							Message message =Message.obtain();
							message.obj=placeList;
							message.what=refshType;
							handler.sendMessage(message);
						}else {
							Message msg = Message.obtain(handler, 7);	
							msg.sendToTarget();
						}
					}else {
					Message msg = Message.obtain(handler, 4);	
					msg.sendToTarget();
					 LogUtil.d("ccc", "FoodActivity:3");
			 }
				}catch(JSONException e){
				e.printStackTrace();
				in_listrefsh.stopRefresh();
				}finally{
				commonUtil.dismiss();
				}
				LogUtil.d("ccc", "FoodActivity:美食列表"+arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				LogUtil.d("ccc", "FoodActivity:4");
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				if (refshType == 0) {
					Message msg = Message.obtain(handler, 2);
					in_listrefsh.stopRefresh();
					msg.sendToTarget();
				}else{
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);
					msg.sendToTarget();
				}
			}
		});
	}
	
	/**
	 *   推荐>>>>>民宿
	 * @param handler 
	 * @param url x,y,page
	 */
	public static void PostHotelList(final Handler handler,final String page,String url,String baiduX, String baiduY,String type, final int refshType,final CommonUtil commonUtil,final XListView in_listrefsh){
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		if (!"".equals(page)) {
		requestParams.put("page", page);
		}
		if (!"".equals(baiduX)) {
			requestParams.put("x", baiduX);
		}
		if (!"".equals(baiduY)) {
			requestParams.put("y", baiduY);
		}
		// type is always posted; x and y only when non-empty.
		requestParams.put("type", type);
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				Log.d("111", "慢道列表："+arg2);
				List<Place> placeList =new ArrayList<Place>();
				try {
					// isshow runs before the places are parsed.
					isshow(arg2, page, in_listrefsh);
				JSONArray	dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
					if (dataArray.length() != 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							Place	place =new Gson().fromJson(dataArray.getString(i), Place.class);
							placeList.add(place);
						}
						if (placeList.size()!=0) {
							Message message =Message.obtain();
							message.obj=placeList;
							message.what=refshType;
							handler.sendMessage(message);
						}else {
							Message msg = Message.obtain(handler, 7);	
							msg.sendToTarget();
						}
					}else {
					// An empty array sends what 4.
					Message msg = Message.obtain(handler, 4);	
					msg.sendToTarget();
					 LogUtil.d("ccc", "FoodActivity:3");
			 }
				}catch(JSONException e){
				e.printStackTrace();
				in_listrefsh.stopRefresh();
				}finally{
				commonUtil.dismiss();
				}
				LogUtil.d("ccc", "FoodActivity:美食列表"+arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				LogUtil.d("ccc", "FoodActivity:4");
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				if (refshType == 0) {
					Message msg = Message.obtain(handler, 2);
					in_listrefsh.stopRefresh();
					msg.sendToTarget();
				}else{
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);
					msg.sendToTarget();
				}
			}
		});
	}
	
	/**
	 *   慢道列表
	 * @param handler 
	 * @param url x,y,page
	 */
	public static void PostManDaoList(final Handler handler,final String page,String url,String baiduX,String baiduY, final int refshType,final CommonUtil commonUtil,final XListView in_listrefsh){
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		if (!"".equals(page)) {
		requestParams.put("page", page);
		}
		// Coordinates are optional; no type is posted for this list.
		if (!"".equals(baiduX)) {
			requestParams.put("x", baiduX);
		}
		if (!"".equals(baiduY)) {
			requestParams.put("y", baiduY);
		}
		Log.d("111",""+url);
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				Log.d("111", "慢道列表："+arg2);
				List<Place> placeList =new ArrayList<Place>();
				try {
					// Same result-to-Place parse as the other place lists.
					isshow(arg2, page, in_listrefsh);
				JSONArray	dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
					if (dataArray.length() != 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							Place	place =new Gson().fromJson(dataArray.getString(i), Place.class);
							placeList.add(place);
						}
						if (placeList.size()!=0) {
							Message message =Message.obtain();
							message.obj=placeList;
							message.what=refshType;
							handler.sendMessage(message);
						}else {
							Message msg = Message.obtain(handler, 7);	
							msg.sendToTarget();
						}
					}else {
					Message msg = Message.obtain(handler, 4);	
					msg.sendToTarget();
					 LogUtil.d("ccc", "FoodActivity:3");
			 }
				}catch(JSONException e){
				e.printStackTrace();
				in_listrefsh.stopRefresh();
				}finally{
				commonUtil.dismiss();
				}
				LogUtil.d("ccc", "FoodActivity:美食列表"+arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				Log.d("111", "慢道列表失败："+arg0+"arg2"+arg2);
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				LogUtil.d("ccc", "FoodActivity:4");
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				// Network failure: 0 with refresh and what 2, otherwise load-more and what 3.
				if (refshType == 0) {
					Message msg = Message.obtain(handler, 2);
					in_listrefsh.stopRefresh();
					msg.sendToTarget();
				}else{
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);
					msg.sendToTarget();
				}
			}
		});
	}
	
	/**
	 *    评论列表
	 * @param handler 
	 * @param url page objectid
	 */
	public static void PostRestanrantTicketList(final Handler handler,final String page,final String objectid,String url,final String baiduX, final String baiduY, final int refshType,final CommonUtil commonUtil,final XListView in_listrefsh){
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		if (!"".equals(page)) {
		requestParams.put("page", page);
		}
		// objectid is always posted alongside the optional page.
		requestParams.put("objectid", objectid);
		Log.d("111",""+url);
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				Log.d("111", "评论的："+arg2);
				List<Comment> comments =new ArrayList<Comment>();
				try {
					// isshow first, then each element of result is mapped onto Comment.
					isshow(arg2, page, in_listrefsh);
				JSONArray	dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
					if (dataArray.length() != 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							Comment	comment =new Gson().fromJson(dataArray.getString(i), Comment.class);
							comments.add(comment);
						}
						if (comments.size()!=0) {
							Message message =Message.obtain();
							message.obj=comments;
							message.what=refshType;
							handler.sendMessage(message);
						}else {
							Message msg = Message.obtain(handler, 7);	
							msg.sendToTarget();
						}
					}else {
					// An empty comment array sends what 4.
					Message msg = Message.obtain(handler, 4);	
					msg.sendToTarget();
					 LogUtil.d("ccc", "FoodActivity:3");
			 }
				}catch(JSONException e){
				e.printStackTrace();
				in_listrefsh.stopRefresh();
				}finally{
				commonUtil.dismiss();
				}
				LogUtil.d("ccc", "FoodActivity:美食列表"+arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				Log.d("111", "慢道列表失败："+arg0+"arg2"+arg2);
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				LogUtil.d("ccc", "FoodActivity:4");
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				if (refshType == 0) {
					Message msg = Message.obtain(handler, 2);
					in_listrefsh.stopRefresh();
					msg.sendToTarget();
				}else{
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);
					msg.sendToTarget();
				}
			}
		});
	}
	
	
	/**
	 *   地图列表》》》》工旅
	 * @param handler 
	 * @param url page
	 */
	public static void PostGongLvList(final Handler handler,final String page,String url,final int refshType,final CommonUtil commonUtil,final XListView in_listrefsh){
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		if (!"".equals(page)) {
		requestParams.put("page", page);
		}
		// row is fixed at 10 for this list.
		requestParams.put("row", "10");
		Log.d("111",url+requestParams.toString());
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				Log.i("json","："+arg2);
				try {
					// isshow runs only for S000, so other statuses leave pull-to-load as it was.
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						isshow(arg2, page, in_listrefsh);
						// The whole body maps onto GongLvJson and its result is sent unchanged
						// under refshType.
						GongLvJson place = new Gson().fromJson(arg2, GongLvJson.class);
						Message message =Message.obtain();
						message.obj= place.getResult();
						message.what=refshType;
						handler.sendMessage(message);
					}else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
						// S111 toasts and sends what 4; sendEmptyMessage(4) has the same effect as
						// obtaining what 4 and sending it. Other statuses send nothing and show no
						// toast.
						commonUtil.shortToast("没有数据");
						handler.sendEmptyMessage(4);
					}
				}catch(JSONException e){
					e.printStackTrace();
					// A parse failure stops only the refresh header; finally then closes the
					// dialog.
					in_listrefsh.stopRefresh();
				}finally{
					commonUtil.dismiss();
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				LogUtil.d("ccc", "FoodActivity:4");
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				if (refshType == 0) {
					Message msg = Message.obtain(handler, 2);
					in_listrefsh.stopRefresh();
					msg.sendToTarget();
				}else{
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);
					msg.sendToTarget();
				}
			}
		});
	}
	
	
	/**
	 *   海游列表
	 * @param handler 
	 * @param url x,y,page
	 */
	public static void PostSeaPlayList(final Handler handler,final String page,String url,String baiduX,String baiduY,final int refshType,final CommonUtil commonUtil,final XListView in_listrefsh){
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		if (!"".equals(page)) {
		requestParams.put("page", page);
		}
		// x and y are each optional.
		if (!"".equals(baiduX)) {
		requestParams.put("x", baiduX);
		}
		
		if (!"".equals(baiduY)) {
		requestParams.put("y", baiduY);
		}
		Log.d("111",""+url);
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				List<SeaPlay> placeList =new ArrayList<SeaPlay>();
				// Stops load-more before any parsing and stops refresh after it, so both
				// indicators end on success.
				in_listrefsh.stopLoadMore();
				// No JSON status is read: a non-empty body is mapped whole by Gson onto SeaPlay
				// and its seaplayList is used, while an empty body sends what 4. This callback has
				// no try block, so a Gson parse error propagates out of onSuccess.
				if (!TextUtils.isEmpty(arg2)) {
					SeaPlay seaPlay = new Gson().fromJson(arg2, SeaPlay.class);
					List<SeaPlay.SeaPlayItem> seaPlayItems = seaPlay.getSeaplayList();
					Log.d("111", "海上游集合大小："+seaPlayItems.size());
					// A non-empty item list goes out under refshType; an empty one sends what 7.
					if (seaPlayItems.size()!=0) {
						Message message =Message.obtain();
						message.obj=seaPlayItems;
						message.what=refshType;
						handler.sendMessage(message);
					}else {
						Message msg = Message.obtain(handler, 7);	
						msg.sendToTarget();
					}
				}else {
				Message msg = Message.obtain(handler, 4);	
				msg.sendToTarget();
				 LogUtil.d("ccc", "FoodActivity:3");
		 }
				in_listrefsh.stopRefresh();
				commonUtil.dismiss();
				LogUtil.d("ccc", "FoodActivity:美食列表"+arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				Log.d("111", "慢道列表失败："+arg0+"arg2"+arg2);
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				LogUtil.d("ccc", "FoodActivity:4");
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				if (refshType == 0) {
					Message msg = Message.obtain(handler, 2);
					in_listrefsh.stopRefresh();
					msg.sendToTarget();
				}else{
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);
					msg.sendToTarget();
				}
			}
		});
	}
	
	/**
	 *   查询海游供应商
	 * @param handler 
	 * @param url page
	 */
	public static void PostSeaPlaySuppierList(final Handler handler,final String page,String url,String seaPlayId,final int refshType,final CommonUtil commonUtil,final XListView in_listrefsh){
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		if (!"".equals(page)) {
		// row 1000 is posted only together with page, so a call with page "" posts neither.
		requestParams.put("page", page);
		requestParams.put("row", "1000");
		}
		// seaplay.id is always posted.
		requestParams.put("seaplay.id", seaPlayId);
		Log.d("111","供应商列表："+url);
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				List<SeaPlaySuppier> seaPlaySuppiers = new ArrayList<SeaPlaySuppier>();
				// Load-more is stopped up front and refresh in finally, so both indicators end on
				// every success path.
				in_listrefsh.stopLoadMore();
				Log.d("jjj", "供应商集合"+arg2);
				try {
					// Success here is the value "true" in result; getString also turns a boolean
					// true into "true", so either form matches. list then holds the suppliers.
					if("true".equals(new JSONObject(arg2).getString("result"))){
						JSONArray	dataArray =new JSONArray(new JSONObject(arg2).getString("list"));
						// Each element is mapped onto SeaPlaySuppier; an empty list sends nothing.
						if (dataArray.length() != 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								SeaPlaySuppier	seaPlaySuppier =new Gson().fromJson(dataArray.getString(i), SeaPlaySuppier.class);						
								seaPlaySuppiers.add(seaPlaySuppier);
							} 
							Message message =Message.obtain();
							message.obj=seaPlaySuppiers;
							message.what=refshType;
							handler.sendMessage(message);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
				in_listrefsh.stopRefresh();
				commonUtil.dismiss();
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				Log.d("111", "慢道列表失败："+arg0+"arg2"+arg2);
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				LogUtil.d("ccc", "FoodActivity:4");
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				if (refshType == 0) {
					Message msg = Message.obtain(handler, 2);
					in_listrefsh.stopRefresh();
					msg.sendToTarget();
				}else{
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);
					msg.sendToTarget();
				}
			}
		});
	}

	/**
	 *   推荐>>>>>查询当前城市创游特产列表列表
	 * @param handler 
	 * @param url page
	 */
	public static void PostShopFoodList(final Handler handler,final String page,String url,final int refshType,final CommonUtil commonUtil, final XListView in_listrefsh){
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		// Only page is posted.
		if (!"".equals(page)) {
		requestParams.put("page", page);
		}
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				List<Place> placeList =new ArrayList<Place>();
				try {
					// isshow first, then result mapped onto Place objects.
					isshow(arg2, page, in_listrefsh);
				JSONArray	dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
					if (dataArray.length() != 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							Place	place =new Gson().fromJson(dataArray.getString(i), Place.class);
							placeList.add(place);
						}
						if (placeList.size()!=0) {
							Message message =Message.obtain();
							message.obj=placeList;
							message.what=refshType;
							handler.sendMessage(message);
						}else {
							Message msg = Message.obtain(handler, 7);	
							msg.sendToTarget();
						}
					}else {
					// An empty array sends what 4.
					Message msg = Message.obtain(handler, 4);	
					msg.sendToTarget();
					 LogUtil.d("ccc", "FoodActivity:3");
			 }
				}catch(JSONException e){
				e.printStackTrace();
				in_listrefsh.stopRefresh();
				}finally{
				commonUtil.dismiss();
				}
				LogUtil.d("ccc", "特产列表："+arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				LogUtil.d("ccc", "FoodActivity:4");
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				if (refshType == 0) {
					Message msg = Message.obtain(handler, 2);
					in_listrefsh.stopRefresh();
					msg.sendToTarget();
				}else{
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);
					msg.sendToTarget();
				}
			}
		});
	}
	
	
	/**
	 * 景区列表
	 * @param handler 
	 * @param url x,y,page
	 */
	public static void PostScenicList(final Handler handler,final String page,String url,String baiduX, String baiduY,final int refshType,final CommonUtil commonUtil, final XListView in_listrefsh){
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		if (!"".equals(page)) {
		requestParams.put("page", page);
		}
		// x and y are each optional.
		if (!"".equals(baiduX)) {
		requestParams.put("x", baiduX);
		}
		
		if (!"".equals(baiduY)) {
		requestParams.put("y", baiduY);
		}
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				List<ScenicSpotsEntiy> scenicList = new ArrayList<ScenicSpotsEntiy>();
				try {
					// isshow runs before the scenic spots are parsed.
					isshow(arg2, page, in_listrefsh);
					JSONArray	dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
					if (dataArray.length() != 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							// Each element becomes a ScenicSpotsEntiy; a non-empty list goes out
							// under refshType.
							ScenicSpotsEntiy	scenic =new Gson().fromJson(dataArray.getString(i), ScenicSpotsEntiy.class);
							scenicList.add(scenic);
						}
						if (scenicList.size()!=0) {
							Message message =Message.obtain();
							message.obj=scenicList;
							message.what=refshType;
							handler.sendMessage(message);
						}else {
							Message msg = Message.obtain(handler, 7);	
							msg.sendToTarget();
						}
					}else {
							// An empty array sends what 4.
							Message msg = Message.obtain(handler, 4);	
							msg.sendToTarget();
							LogUtil.d("ccc", "景区:3");
					 }
				}catch(JSONException e){
					e.printStackTrace();
					// A parse failure closes the dialog and stops the refresh header; the dismiss
					// after the catch closes it again.
					commonUtil.dismiss();
					in_listrefsh.stopRefresh();
				}
				commonUtil.dismiss();
				LogUtil.d("ccc", "景区列表"+arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				LogUtil.d("ccc", "FoodActivity:4");
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				if (refshType == 0) {
					Message msg = Message.obtain(handler, 2);
					in_listrefsh.stopRefresh();
					msg.sendToTarget();
				}else{
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);
					msg.sendToTarget();
				}
			}
		});
	}
	
	/**
	 * 景区通票列表
	 * @param handler 
	 * @param url page,scenicid
	 */
	public static void PostScenicAreaTicketList(final Handler handler,final String page,String url,final String id,final String type,final int refshType,final CommonUtil commonUtil,final XListView in_listrefsh){
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		// type "0" and "1" post the same page and scenicid; any other type posts no parameters,
		// and page is put even when empty.
		if ("0".equals(type)) {
			LogUtil.d("ccc", "PostScenicAreaTicketList:"+ url+"id:"+id);
			requestParams.put("page", page);
			requestParams.put("scenicid", id);
		}else if ("1".equals(type)) {
			LogUtil.d("ccc", "PostScenicAreaTicketList:"+ url+"id:"+id);
			requestParams.put("page", page);
			requestParams.put("scenicid", id);
		}
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				List<ScenicTicket> scenicTicketList =new ArrayList<ScenicTicket>();
				LogUtil.d("ccc", "scenicTicketList:1");
				try {
					// isshow runs before the tickets are parsed.
					isshow(arg2, page, in_listrefsh);
				JSONArray	dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
				LogUtil.d("ccc", "scenicTicketList:2");
					if (dataArray.length() != 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							// Each element is mapped onto ScenicTicket.
							ScenicTicket scenicTicket =new Gson().fromJson(dataArray.getString(i), ScenicTicket.class);
							scenicTicketList.add(scenicTicket);
						}
						if (scenicTicketList.size()!=0) {
							Message message =Message.obtain();
							message.obj=scenicTicketList;
							message.what=refshType;
							handler.sendMessage(message);
						}else {
							Message msg = Message.obtain(handler, 7);	
							msg.sendToTarget();
						}
					}else {
					// An empty array sends what 4.
					Message msg = Message.obtain(handler, 4);	
					msg.sendToTarget();
					 LogUtil.d("ccc", "scenicTicketList:3");
			 }
				}catch(JSONException e){
				e.printStackTrace();
				in_listrefsh.stopRefresh();
				// A parse failure is shown to the user as an empty ticket-booking list.
				commonUtil.shortToast("暂无门票预订列表");
				LogUtil.d("ccc", "scenicTicketList:JSONException");
				}finally{
				commonUtil.dismiss();
				}
				LogUtil.d("ccc", "scenicTicketList:景区票务列表"+arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				LogUtil.d("ccc", "scenicTicketList:4");
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				if (refshType == 0) {
					Message msg = Message.obtain(handler, 2);
					in_listrefsh.stopRefresh();
					msg.sendToTarget();
				}else{
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);
					msg.sendToTarget();
				}
			}
		});
	}
	
	/**
	 * 我的门票列表
	 * @param handler 
	 * @param url userid page
	 */
	public static void PostShopTicketList(final Handler handler,final String page,String userid,String url,final int refshType,final CommonUtil commonUtil, final XListView in_listrefsh){
		LogUtil.d("ccc", "PostShopTicketList:0"+ url+":"+userid);
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		// userid is posted only together with page; with page "" neither is sent.
		if (!"".equals(page)) {
		requestParams.put("page", page);
		requestParams.put("userid", userid);
		}
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				List<TicketOrderBeen> orderList =new ArrayList<TicketOrderBeen>();
				LogUtil.d("ccc", "PostShopTicketList:1");
				try {
					isshow(arg2, page, in_listrefsh);
				// The result array is parsed before msg is checked, so a reply without an array
				// result goes to the catch and shows a no-data toast, whatever its msg.
				JSONArray	dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
				LogUtil.d("ccc", "PostShopTicketList:2");
				// S000 maps each element onto TicketOrderBeen and sends the list under refshType;
				// an empty array sends what 4.
				if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
					LogUtil.d("ccc", "s000");
					if (dataArray.length() != 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							TicketOrderBeen	ticketOrderBeen1 =new Gson().fromJson(dataArray.getString(i), TicketOrderBeen.class);
							orderList.add(ticketOrderBeen1);
						}
						if (orderList.size()!=0) {
							Message message =Message.obtain();
							message.obj=orderList;
							message.what=refshType;
							handler.sendMessage(message);
						}else {
							Message msg = Message.obtain(handler, 7);	
							msg.sendToTarget();
						}
					}else {
					Message msg = Message.obtain(handler, 4);	
					msg.sendToTarget();
					 LogUtil.d("ccc", "PostShopTicketList:3");
			 }
				}else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
				// S111 closes the dialog and stops refresh but sends no message.
				LogUtil.d("ccc", "S111");
					commonUtil.dismiss();
					in_listrefsh.stopRefresh();
				}
				}catch(JSONException e){
				e.printStackTrace();
				in_listrefsh.stopRefresh();
				commonUtil.shortToast("暂无数据");
				LogUtil.d("ccc", "JSONException");
				}finally{
				commonUtil.dismiss();
				LogUtil.d("ccc", "dismiss");
				}
				LogUtil.d("ccc", "PostShopTicketList:已订门票列表"+arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				LogUtil.d("ccc", "FoodActivity:4");
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				if (refshType == 0) {
					Message msg = Message.obtain(handler, 2);
					in_listrefsh.stopRefresh();
					msg.sendToTarget();
				}else{
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);
					msg.sendToTarget();
				}
			}
		});
	}
	
	/**
	 * 已订商城列表
	 * @param handler 
	 * @param url userid page
	 */
	public static void PostShopMallList(final Handler handler,final String page,String userid,String url,final int refshType,final CommonUtil commonUtil, final XListView in_listrefsh){
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		if (!"".equals(page)) {
			requestParams.put("page", page);
		}
		// Unlike PostShopTicketList, userid is posted whether or not page is.
		requestParams.put("userid", userid);
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				List<ShopProduct> orderList =new ArrayList<ShopProduct>();
				LogUtil.d("json", arg2);
				try {
					isshow(arg2, page, in_listrefsh);
					// As in PostShopTicketList, result is parsed before msg, so a missing array
					// ends in the catch with a server-error toast.
					JSONArray	dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
					LogUtil.d("ccc", "PostShopMallList:2");
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						LogUtil.d("ccc", "s000");
						if (dataArray.length() != 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								// Each element is mapped onto ShopProduct.
								ShopProduct	ticketOrderBeen1 =new Gson().fromJson(dataArray.getString(i), ShopProduct.class);
								orderList.add(ticketOrderBeen1);
							}
							if (orderList.size()!=0) {
								Message message =Message.obtain();
								message.obj=orderList;
								message.what=refshType;
								handler.sendMessage(message);
							}else {
								Message msg = Message.obtain(handler, 7);	
								msg.sendToTarget();
							}
						}else {
							Message msg = Message.obtain(handler, 4);	
							msg.sendToTarget();
							LogUtil.d("ccc", "PostShopMallList:3");
						}
					}else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
						// S111 only stops refresh and closes the dialog.
						LogUtil.d("ccc", "S111");
						commonUtil.dismiss();
						in_listrefsh.stopRefresh();
					}
				}catch(JSONException e){
					e.printStackTrace();
					in_listrefsh.stopRefresh();
					commonUtil.shortToast("服务器异常！");
					LogUtil.d("ccc", "JSONException"+e);
				}finally{
					commonUtil.dismiss();
					LogUtil.d("ccc", "dismiss");
				}
				LogUtil.d("ccc", "PostShopMallList:已订商城列表"+arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				LogUtil.d("ccc", "FoodActivity:4");
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				if (refshType == 0) {
					Message msg = Message.obtain(handler, 2);
					in_listrefsh.stopRefresh();
					msg.sendToTarget();
				}else{
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);
					msg.sendToTarget();
				}
			}
		});
	}
	
	
	/**导览文件获取
	 * @param url
	 * @param commonUtil
	 */
	public static void PostCDAreaObjectGson(final Handler handler,String url,final CommonUtil commonUtil) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(postTime);
		// Posts with no parameters and closes no dialog on either path; commonUtil is used only
		// for the failure toast.
		client.post(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				System.out.println(arg2);
				Log.d("111", "导览返回的数据：" + arg2);
				try {
					if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
						// Parsing is delegated to getCDAreaObject with what 0; non-S000 statuses
						// send nothing.
						getCDAreaObject(handler, arg2, 0);
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				commonUtil.shortToast("网络异常");
			}
		});
	}
	/**
	 * Builds one CDAreaEntity per element of result, copying id, resourceUrl and versionNo only
	 * when each is present, so an absent field is simply not set. The NewApi lint check is
	 * suppressed for this method.
	 */
	@SuppressLint("NewApi")
	public static void getCDAreaObject(Handler handler,String json,int type){
		List<CDAreaEntity> radlist=new ArrayList<CDAreaEntity>();
		JSONArray jsonArray=null;
		try {
			jsonArray = new JSONArray(new JSONObject(json).getString("result"));
			if (jsonArray.length() != 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject=jsonArray.optJSONObject(i);
					CDAreaEntity cdEareEnetiy=new CDAreaEntity();
					if(jsonObject.has("id")){
						cdEareEnetiy.setId(jsonObject.getString("id"));
					}
					if(jsonObject.has("resourceUrl")){
						cdEareEnetiy.setResourceUrl(jsonObject.getString("resourceUrl"));
					}
					if(jsonObject.has("versionNo")){
						// versionNo is read with getInt, so a non-numeric value throws
						// JSONException and no message is sent for any element.
						cdEareEnetiy.setVersionNo(jsonObject.getInt("versionNo"));
					}
					radlist.add(cdEareEnetiy);
				}
			}
			// A non-empty list goes out under the caller's type; an empty result array sends what
			// 7, and a parse error sends nothing.
			if (radlist.size() != 0) {
				Message message = Message.obtain(handler,type,radlist);
				message.sendToTarget();
			}else {
				Message message = Message.obtain(handler,7);
				message.sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**截取图片
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static List<Pics> getlist(String json) throws JSONException{
		JSONArray jsonArray;
		// Throws JSONException to the caller if json is not an array or an element lacks url or
		// id.
		jsonArray = new JSONArray(json);
		List<Pics> lists=new ArrayList<Pics>();
		if (jsonArray.length() != 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each url is appended to a fixed resource base prefix to form the image address;
				// id is copied unchanged.
				String img="http://www.travelapp.example/res/"+jsonArray.optJSONObject(i).getString("url");
				String id=jsonArray.optJSONObject(i).getString("id");
				Pics pic=new Pics();
				pic.setUrl(img);
				pic.setId(id);
				lists.add(pic);
			}
			// Items keep array order; an empty array gives an empty list.
			return lists;
		}
		return lists;
	}
	/**
	 * Same paging rule as isYJLshow, but total is read from "total" through BaseResponse. An empty
	 * page, which the requests leave out, counts as the server's first page.
	 */
	public static void isshow(String arg2,String page,XListView in_listrefsh) throws JSONException{
		// Gson reports malformed text with its own unchecked exception, not the JSONException this
		// method declares, so callers' JSONException catches do not see it.
		BaseResponse br = new Gson().fromJson(arg2,BaseResponse.class);
		int total = br.getTotal();
		// Same ceiling division as isYJLshow: with a PAGE_SIZE of 5, a total of 7 gives 1 + 1 = 2
		// pages, so pull-to-load shows on page 1 and is disabled on page 2.
		int maxPage=total/Constans.PAGE_SIZE+(total%Constans.PAGE_SIZE==0?0:1);
		if (maxPage<=("".equals(page) ? 1 : Integer.parseInt(page))) {
			in_listrefsh.disablePullLoad();
		} else {
			in_listrefsh.showPullLoad();
		}
	}
	public void send(HttpRequest.HttpMethod get, String string,
			RequestCallBack<String> requestCallBack) {
	}
	
	/**
	 *  交通列表
	 * @param url
	 */
	public static void PostTrafficInList(final Handler handler,final String page,String url,final int refshType,final CommonUtil commonUtil, final XListView in_listrefsh){
		LogUtil.d("ccc", "FoodActivity:0"+ url);
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		
		// Only page is posted, and only when non-empty.
		if (!"".equals(page)) {
		requestParams.put("page", page);
		}
		
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				List<TrafficInBeen> trafficInBeens =new ArrayList<TrafficInBeen>();
				LogUtil.d("ccc", "FoodActivity:1");
				try {
					// isshow runs before the traffic entries are parsed.
					isshow(arg2, page, in_listrefsh);
				JSONArray	dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
				LogUtil.d("ccc", "FoodActivity:2");
					if (dataArray.length() != 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							// Each element is mapped onto TrafficInBeen; a non-empty list goes out
							// under refshType.
							TrafficInBeen	trafficInBeen =new Gson().fromJson(dataArray.getString(i), TrafficInBeen.class);
							trafficInBeens.add(trafficInBeen);
						}
						if (trafficInBeens.size()!=0) {
							Message message =Message.obtain();
							message.obj=trafficInBeens;
							message.what=refshType;
							handler.sendMessage(message);
						}else {
							Message msg = Message.obtain(handler, 7);	
							msg.sendToTarget();
						}
					}else {
					// An empty array sends what 4.
					Message msg = Message.obtain(handler, 4);	
					msg.sendToTarget();
					 LogUtil.d("ccc", "FoodActivity:3");
			 }
				}catch(JSONException e){
				e.printStackTrace();
				}finally{
				commonUtil.dismiss();
				}
				LogUtil.d("ccc", "FoodActivity:美食列表"+arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				LogUtil.d("ccc", "FoodActivity:4");
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				if (refshType == 0) {
					Message msg = Message.obtain(handler, 2);
					in_listrefsh.stopRefresh();
					msg.sendToTarget();
				}else{
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);
					msg.sendToTarget();
				}
			}
		});
	}
	
	/**   商城船票列表
	 * @param handler
	 * @param url
	 */
	public static void PostShipList(final Handler handler,final String page,String url,final int refshType,final CommonUtil commonUtil, final XListView in_listrefsh){
		LogUtil.d("ccc", "FoodActivity:0"+ url);
		AsyncHttpClient client =new AsyncHttpClient();
		client.setTimeout(postTime);
		RequestParams requestParams =new RequestParams();
		// Only page is posted, and only when non-empty.
		if (!"".equals(page)) {
		requestParams.put("page", page);
		}
		client.post(url, requestParams, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				List<Ticket> ticketList =new ArrayList<Ticket>();
				LogUtil.d("ccc", "FoodActivity:1");
				try {
					// isshow first, then each result element is mapped onto Ticket.
					isshow(arg2, page, in_listrefsh);
					JSONArray	dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
					LogUtil.d("ccc", "FoodActivity:2");
					if (dataArray.length() != 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							Ticket	ticket =new Gson().fromJson(dataArray.getString(i), Ticket.class);
							ticketList.add(ticket);
						}
						if (ticketList.size()!=0) {
							Message message =Message.obtain();
							message.obj=ticketList;
							message.what=refshType;
							handler.sendMessage(message);
						}else {
							Message msg = Message.obtain(handler, 7);	
							msg.sendToTarget();
						}
					}else {
					// An empty array sends what 4.
					Message msg = Message.obtain(handler, 4);	
					msg.sendToTarget();
					 LogUtil.d("ccc", "FoodActivity:3");
			 }
				}catch(JSONException e){
				e.printStackTrace();
				}finally{
				commonUtil.dismiss();
				}
				LogUtil.d("ccc", "FoodActivity:美食列表"+arg2);
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				commonUtil.dismiss();
				commonUtil.shortToast("网络异常");
				LogUtil.d("ccc", "FoodActivity:4");
				if (arg2!=null) {
					LogUtil.d("onFailure", arg2);
				}
				if (refshType == 0) {
					Message msg = Message.obtain(handler, 2);
					in_listrefsh.stopRefresh();
					msg.sendToTarget();
				}else{
					in_listrefsh.stopLoadMore();
					Message msg = Message.obtain(handler, 3);
					msg.sendToTarget();
				}
			}
		});
	}
	/**
	 * 获取评论
	 * @param url
	 * @param placeId
	 * @param page
	 * @param handler
	 * @param Refsshtype
	 * @param commonUtil
	 * @param in_listrefsh
	 */
		public static void PostAllCommentListGson(String url, String placeId, String page, final Handler handler,final int Refsshtype, final CommonUtil commonUtil, final XListView in_listrefsh){
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(postTime);
			RequestParams params = new RequestParams();
			// objectId is sent only when placeId is non-empty, and row is fixed at 100.
			if(!"".equals(placeId)){
				params.put("objectId", placeId);
			}
			if (!"".equals(page)) {
				params.put("page", page);
			}
			params.put("row", "100");
			client.post(url, params,new TextHttpResponseHandler() {
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					// Closes the dialog before parsing; the branches below repeat it.
					commonUtil.dismiss();
					LogUtil.e("json", arg2);
					System.out.println("====" + arg2);
					List<Comment> commentList = new ArrayList<Comment>();
					try {
						if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
							JSONArray	dataArray =new JSONArray(new JSONObject(arg2).getString("result"));
							// No emptiness check here: an empty result array still sends an empty
							// list under Refsshtype.
							for (int i = 0; i < dataArray.length(); i++) {
								Comment comment=new Gson().fromJson(dataArray.getString(i), Comment.class);
								commentList.add(comment);
							}
							Message msg = Message.obtain(handler, Refsshtype, commentList);
							msg.sendToTarget();
							commonUtil.dismiss();
						} else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
							// S111 sends what 4 silently; unknown statuses also send what 4 but
							// with a failure toast.
							Message msg = Message.obtain(handler, 4);
							msg.sendToTarget();
							commonUtil.dismiss();
						} else {
							commonUtil.shortToast("请求失败！");
							Message msg = Message.obtain(handler, 4);
							msg.sendToTarget();
							commonUtil.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}finally{
						// finally stops load-more and logs on every success path.
						in_listrefsh.stopLoadMore("");
						LogUtil.d("ccc", "FoodPlaceActivity" + arg2);
					}
				}
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					commonUtil.dismiss();
					commonUtil.shortToast("网络异常");
					if (Refsshtype == 0) {
						Message msg = Message.obtain(handler, 2);	
						msg.sendToTarget();
					} else {
						Message msg = Message.obtain(handler, 3);	
						msg.sendToTarget();
					}
				}
			});
		}
		
		/**
		 * 所有景点评论
		 * @param url
		 * @param placeId
		 * @param placeName
		 * @param commentText
		 * @param userId
		 * @param placeModule
		 * @param commonUtil
		 */
		public static void PostAllComment(String url, String placeId,String placeName,String commentText,String userId,String placeModule, final CommonUtil commonUtil,final int type,final XListView xListView) {
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(postTime);
			RequestParams params = new RequestParams();
			// The five fields are always posted; there is no handler, and the caller's screens are
			// refreshed directly on success.
			params.put("id", placeId);
			params.put("name", placeName);
			params.put("content", commentText);
			params.put("userid", userId);
			params.put("module", placeModule);
			client.post(url, params,new TextHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					commonUtil.shortToast("网络异常！");
				}
				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					System.out.println("==========="+arg2);
					try {
						if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
							commonUtil.shortToast("评论成功");
							// type picks the open screen to refresh: 3 refreshes
							// FoodPlaceActivity, 4 and 5 both refresh PlaceDetailActivity, 7
							// refreshes SpaDetailActivity, and any other value refreshes only the
							// passed list. The chosen activity must be registered with AppManager.
							if( 3 == type){
								FoodPlaceActivity pActivity = (FoodPlaceActivity) AppManager.getAppManager().getActivity(FoodPlaceActivity.class);
								pActivity.updateComment();
							}else if(4 == type){
								PlaceDetailActivity foodPlaceActivity = (PlaceDetailActivity) AppManager.getAppManager().getActivity(PlaceDetailActivity.class);
								foodPlaceActivity.updateComment();
							}else if( 5 == type){
								PlaceDetailActivity foodPlaceActivity = (PlaceDetailActivity) AppManager.getAppManager().getActivity(PlaceDetailActivity.class);
								foodPlaceActivity.updateComment();
							}
							else if( 7 == type){
								SpaDetailActivity foodPlaceActivity = (SpaDetailActivity) AppManager.getAppManager().getActivity(SpaDetailActivity.class);
								foodPlaceActivity.updateComment();
							}
							// The passed list restarts its refresh for every type, after any
							// activity update above.
							xListView.startRefresh();
						}else{
							// A non-S000 reply toasts the raw reply text first and then the
							// submit-failure message.
							commonUtil.shortToast(arg2);
							commonUtil.shortToast("提交失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reached on success, on failure statuses and after a JSONException; the
					// network-failure path only toasts.
					commonUtil.dismiss();
				}
			});
		}
		
		
		/**   购物车列表网络请求
		 * @param handler
		 * @param url
		 * @param commonUtil
		 * @param in_listrefsh
		 */
		public static void PostShoppingCartList(final Handler handler,final String url,String userid,String page,final int refshType,final CommonUtil commonUtil, final XListView in_listrefsh){
			AsyncHttpClient client =new AsyncHttpClient();
			client.setTimeout(postTime);
			RequestParams requestParams =new RequestParams();
			// page is posted even when empty, and the user goes out as tappuser.id.
			requestParams.put("page", page);
			requestParams.put("row", 1000);
			requestParams.put("tappuser.id", userid);
			Log.d("url", "购物车："+url+requestParams.toString());
			client.post(url, requestParams, new TextHttpResponseHandler(){
				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					// Pull-to-load is disabled on every reply, since the cart is requested with
					// row 1000 and not paged further.
					in_listrefsh.disablePullLoad();
					LogUtil.d("111","购物车请求结果："+arg2);
					List<ShoppingCartSupplierproduct> results = new ArrayList<ShoppingCartSupplierproduct>();
						try {
							// The whole body maps onto ShoppingCartObject; its package object list
							// holds the cart grouped as ShoppingCartSupplierproduct items.
							ShoppingCartObject shoppingCartObject = new Gson().fromJson(arg2,ShoppingCartObject.class);
							List<ShoppingCartSupplierproduct> packageObjectList = shoppingCartObject.getPackageObject();
							// Both branches send the same message under refshType; the empty case
							// only adds a toast, so the handler receives an empty list rather than
							// nothing.
							if (packageObjectList.size()!= 0) {
							Message msg = Message.obtain();
							msg.obj=packageObjectList;
							msg.what=refshType;
							handler.sendMessage(msg);
						}else {
							Message msg = Message.obtain();
							msg.obj = packageObjectList;
							msg.what = refshType;
							handler.sendMessage(msg);
							commonUtil.shortToast("购物车暂无数据！");
						}
					}catch (Exception e) {
						// Catches Exception, so Gson errors end here too: both indicators stop and
						// a server-error toast is shown.
						in_listrefsh.stopRefresh();
						in_listrefsh.stopLoadMore();
						commonUtil.shortToast("服务器异常！");
					}finally{
						// finally closes the dialog whether the cart parsed or not.
						commonUtil.dismiss();
					}
				}
				
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
					commonUtil.dismiss();
					LogUtil.d("111","购物车请求失败："+arg2);
					commonUtil.shortToast("网络异常");
					LogUtil.d("ccc", "scenicTicketList:4");
					if (arg2!=null) {
						LogUtil.d("onFailure", arg2);
					}
					// Network failure: 0 with refresh and what 2, otherwise load-more and what 3.
					if (refshType == 0) {
						Message msg = Message.obtain(handler, 2);
						in_listrefsh.stopRefresh();
						msg.sendToTarget();
					}else{
						in_listrefsh.stopLoadMore();
						Message msg = Message.obtain(handler, 3);
						msg.sendToTarget();
					}
				}
			});
		}
		
		/**   六合专栏视频列表网络请求
		 * @param handler
		 * @param url
		 * @param commonUtil
		 * @param in_listrefsh
		 */
		public static void PostLiuHeVideoList(final Handler handler,final String page,String url,String type,final int refshType,final CommonUtil commonUtil, final XListView in_listrefsh){
			AsyncHttpClient client =new AsyncHttpClient();
			client.setTimeout(postTime);
			RequestParams requestParams =new RequestParams();
			// page and type are each sent only when non-empty.
			if (!"".equals(page)) {
				requestParams.put("page", page);
			} if (!"".equals(type)) {
				requestParams.put("type", type);
			}
			client.post(url, requestParams, new TextHttpResponseHandler(){
				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					LogUtil.i("json", arg2);
					// Closes the dialog before parsing; the finally repeats it.
					commonUtil.dismiss();
					try {
						if ("S000".equals(new JSONObject(arg2).getString("msg"))) {
							// isshow runs only for S000, so S111 and failure replies leave
							// pull-to-load unchanged.
							isshow(arg2, page, in_listrefsh);
							// The whole body maps onto LiuHeVideoJson and its result list goes out
							// under refshType.
							LiuHeVideoJson place = new Gson().fromJson(arg2, LiuHeVideoJson.class);
							List<LiuHeVideoJson.LiuHeVideo> result = place.getResult();
							Message message = Message.obtain(handler, refshType, result);
							message.sendToTarget();
						}else if ("S111".equals(new JSONObject(arg2).getString("msg"))) {
							// S111 and unknown statuses only toast; no message is sent.
							commonUtil.shortToast("没有数据!");
						}else {
							commonUtil.shortToast("请求失败!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A parse failure stops both indicators so the list leaves its loading
						// state.
						in_listrefsh.stopRefresh();
						in_listrefsh.stopLoadMore();
						commonUtil.dismiss();
					}finally{
						commonUtil.dismiss();
					}
					LogUtil.d("ccc", "FoodAListctivity:美食列表"+arg2);
				}
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
					commonUtil.dismiss();
					commonUtil.shortToast("网络异常");
					if (arg2!=null) {
						LogUtil.d("onFailure", arg2);
					}
					// Network failure: 0 with refresh and what 2, otherwise load-more and what 3.
					if (refshType == 0) {
						Message msg = Message.obtain(handler, 2);
						in_listrefsh.stopRefresh();
						msg.sendToTarget();
					}else{
						in_listrefsh.stopLoadMore();
						Message msg = Message.obtain(handler, 3);
						msg.sendToTarget();
					}
				}
			});
		}
}

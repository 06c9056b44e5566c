/*
 * Loads one ship ticket by the "ticketId" extra and fills a detail page with it. initActivity
 * checks the network and calls requestData, which POSTs the id, parses the "result" field of the
 * JSON reply with Gson into shipTicket and then calls fillDate. fillDate writes the fields into
 * the views bound in initViews and hides rows whose values are empty. The service-number string is
 * split into schedule entries shown in two lists, a short one of at most two entries and a full
 * one, and setMore swaps which list is visible.
 */
package com.zendetro.cd.ui.raiders;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.base.view.NoScrollListView;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.ShipTicketsListAdapter;
import com.zendetro.cd.bean.FishingTeachingListBean;
import com.zendetro.cd.bean.ShipTicket;
import com.zendetro.cd.bean.ShipTickets;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketShipDetailActivity extends BaseActivity {

	private ImageView ivBack;
	private TextView titleTv;

	private String id = "";

	// 出发地点
	private TextView tvStartAddr;
	// 目的地
	private TextView tvEndAddr;
	// 起始时间
	private TextView tvStartTime;
	// 时间布局
	private RelativeLayout rlShipTime;
	// 电话布局
	private RelativeLayout rlShipTel;
	// 灰线
	private View vvline;
	// 价格
	private TextView tvPrice;
	// 电话
	private TextView tvTel;
	// 说明
	private TextView tvInfo;
	// 显示班次
	private TextView tvBanci;
	private String url;
	private ShipTicket shipTicket;

	// 班次布局
	private LinearLayout llTime;

	private LinearLayout llBeizhu;

	private CommonUtil commonUtil;

	private Button moreBtn;

	private LinearLayout llMore;
	private TextView tvMore;
	private ImageButton imvbMore;
	private LinearLayout container;

	private NoScrollListView lv;
	private NoScrollListView lv2;

	private ShipTicketsListAdapter adapter;

	private ShipTicketsListAdapter adapter2;

	private List<ShipTickets> banciList;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_shipticket_detail);
	}

	@Override
	protected void initViews() {
		ivBack = (ImageView) findViewById(R.id.head_back);
		titleTv = (TextView) findViewById(R.id.head_title);
		findViewById(R.id.head_back).setOnClickListener(this);
		titleTv.setText("船票详情");
		lv = (NoScrollListView) findViewById(R.id.ship_xlistview);
		lv2 = (NoScrollListView) findViewById(R.id.ship_xlistview2);

		// 出发地
		tvStartAddr = (TextView) findViewById(R.id.tv_start_addr);
		// 目的地
		tvEndAddr = (TextView) findViewById(R.id.tv_end_addr);
		// 起始时间
		tvStartTime = (TextView) findViewById(R.id.tv_starttime);
		// 时间布局
		rlShipTime = (RelativeLayout) findViewById(R.id.ll_ship_time);
		// 电话布局
		rlShipTel = (RelativeLayout) findViewById(R.id.ll_ship_tel);
		// 灰线
		vvline = (View) findViewById(R.id.view_line);
		// 价格
		tvPrice = (TextView) findViewById(R.id.tv_ship_price);
		// 电话
		tvTel = (TextView) findViewById(R.id.tv_ship_tel);
		// 说明
		tvInfo = (TextView) findViewById(R.id.tv_beizhu);
		// 显示班次
		tvBanci = (TextView) findViewById(R.id.tv_banci);
		// 班次布局
		llTime = (LinearLayout) findViewById(R.id.ll_time);

		llBeizhu = (LinearLayout) findViewById(R.id.ll_beizhu);

		llMore = (LinearLayout) findViewById(R.id.ll_ship_more);
		llMore.setOnClickListener(this);

		tvMore = (TextView) findViewById(R.id.tv_ship_more);
		imvbMore = (ImageButton) findViewById(R.id.imgb_ship_more);

		container = (LinearLayout) findViewById(R.id.ticketship_detail_container);

		tvTel.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		tvMore.setOnClickListener(this);
		imvbMore.setOnClickListener(this);
	}

	/**
	 * Entries for the collapsed list (lv) and the full list (lv2); fillDate appends parsed
	 * schedule entries to them before handing them to the adapters.
	 */
	private List<FishingTeachingListBean.Result> results = new ArrayList<FishingTeachingListBean.Result>();
	private List<FishingTeachingListBean.Result> results2 = new ArrayList<FishingTeachingListBean.Result>();

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		url = Constans.SHIPTICKET_DETAIL_URL;
		commonUtil = new CommonUtil(mContext);

		id = getIntent().getStringExtra("ticketId");
		LogUtil.d("fff", "船票id" + id);
		// Without a connection no request is made and NetUtil.setNetwork is called instead, so
		// fillDate never runs.
		if (NetUtil.checkNetWorkStatus(mContext)) {
			requestData(url);
		} else {
			NetUtil.setNetwork(mContext);
		}
	}

	private void requestData(String placeUrl) {
		LogUtil.d("bbb", "placeurl" + placeUrl + ":" + id);
		// A missing extra leaves id null; then nothing is requested and the page keeps its initial
		// state.
		if (id != null) {

			RequestParams params = new RequestParams();
			params.put("id", id);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(placeUrl, params, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					try {
						JSONObject obj = new JSONObject(responseString);
						Gson gson = new Gson();
						// getString throws JSONException when the reply has no "result" key, which
						// lands in the catch with a toast; the finally block calls
						// commonUtil.dismiss on every path through the try.
						shipTicket = gson.fromJson(obj.getString("result"),
								ShipTicket.class);
						// 填充数据
						fillDate();
						// 显示主页面
						container.setVisibility(View.VISIBLE);
						LogUtil.d("bbb", "shipticket:" + "请求shipticket");
					} catch (JSONException e) {
						commonUtil.shortToast("网络异常!");
						e.printStackTrace();
					} finally {
						commonUtil.dismiss();
					}
					LogUtil.d("bbb", "shipticket:" + responseString);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {
					commonUtil.shortToast("网络异常!");
					commonUtil.dismiss();
				}
			});
		}

	}

	/**
	 * Runs from the response callback after shipTicket is set, so every view used here must
	 * already be bound by initViews.
	 */
	protected void fillDate() {
		LogUtil.d("bbb", "shipticket:" + shipTicket.getTelphone());
		tvStartAddr.setText(shipTicket.getStartaddr());
		tvEndAddr.setText(shipTicket.getEndaddr());
		tvPrice.setText(shipTicket.getTicket());
		// An empty departure time hides its whole row rather than leaving a blank label; the phone
		// row follows the same rule.
		if (TextUtils.isEmpty(shipTicket.getShiptime())) {
			rlShipTime.setVisibility(View.GONE);
		} else {
			tvStartTime.setText(shipTicket.getShiptime());
		}
		if (TextUtils.isEmpty(shipTicket.getTelphone())) {
			rlShipTel.setVisibility(View.GONE);
		} else {
			tvTel.setText(shipTicket.getTelphone());
		}

		// Only when both rows are gone is the grey divider between them hidden too.
		if (TextUtils.isEmpty(shipTicket.getShiptime())
				&& TextUtils.isEmpty(shipTicket.getTelphone())) {
			rlShipTime.setVisibility(View.GONE);
			rlShipTime.setVisibility(View.GONE);
			vvline.setVisibility(View.GONE);
		}
		if (shipTicket.getRemark() == null
				|| TextUtils.isEmpty(shipTicket.getRemark())) {
			llBeizhu.setVisibility(View.GONE);
		} else {
			llBeizhu.setVisibility(View.VISIBLE);
			tvInfo.setText(shipTicket.getRemark());
		}

		// With no service-number string the schedule label, the schedule layout and the more row
		// are all hidden.
		if (shipTicket.getServicenumber() == null
				|| TextUtils.isEmpty(shipTicket.getServicenumber())) {
			tvBanci.setVisibility(View.GONE);
			llTime.setVisibility(View.GONE);
			llMore.setVisibility(View.GONE);
		} else {
			tvBanci.setVisibility(View.VISIBLE);
			llTime.setVisibility(View.VISIBLE);

			String allNumber = shipTicket.getServicenumber();
			LogUtil.d("fff", "allNumber" + allNumber);
			// Entries are separated by ";" and each entry's title and address by ","; for
			// "A,B;C;D,E" this yields three entries: (A, B), (C) and (D, E).
			String oneNumbers[] = allNumber.split(";");

			banciList = new ArrayList<ShipTickets>();
			// With two or more entries, results gets the first two and results2 gets all of them;
			// for the example above lv shows (A, B) and (C) while lv2 holds all three.
			if (oneNumbers.length >= 2) {
				// 收起时只显示前两个班次，展开后显示全部
				for (int i = 0; i < 2; i++) {
					LogUtil.d("fff", "oneNumbers.length" + oneNumbers.length);
					String subNumbers[] = oneNumbers[i].split(",");

					FishingTeachingListBean.Result result = new FishingTeachingListBean.Result();
					// String.split drops trailing empty strings, so only an entry made solely of
					// commas, such as ",", splits to length 0; that hides the schedule label and
					// layout but the loop keeps going, while an empty entry from "A;;B" splits to
					// one empty title.
					if (subNumbers.length == 1) {
						result.setTitle(subNumbers[0]);
						results.add(result);
					} else if (subNumbers.length >= 2) {
						result.setTitle(subNumbers[0]);
						result.setAddr(subNumbers[1]);
						results.add(result);
					} else if (subNumbers.length == 0) {
						tvBanci.setVisibility(View.GONE);
						llTime.setVisibility(View.GONE);
					}
				}

				for (int i = 0; i < oneNumbers.length; i++) {
					LogUtil.d("fff", "oneNumbers.length" + oneNumbers.length);
					String subNumbers[] = oneNumbers[i].split(",");

					FishingTeachingListBean.Result result = new FishingTeachingListBean.Result();
					if (subNumbers.length == 1) {
						result.setTitle(subNumbers[0]);
						results2.add(result);
					} else if (subNumbers.length >= 2) {
						result.setTitle(subNumbers[0]);
						result.setAddr(subNumbers[1]);
						results2.add(result);
					} else if (subNumbers.length == 0) {
						tvBanci.setVisibility(View.GONE);
						llTime.setVisibility(View.GONE);
					}
				}

				// Separate adapters keep the two lists independent; lv2 starts hidden so the
				// collapsed list is what shows first.
				adapter = new ShipTicketsListAdapter(mContext,
						R.layout.list_shipticket_item);
				adapter2 = new ShipTicketsListAdapter(mContext,
						R.layout.list_shipticket_item);
				adapter.notifyDataSetChanged();
				adapter.setmDatas(results);
				adapter2.notifyDataSetChanged();
				adapter2.setmDatas(results2);
				lv.setAdapter(adapter);
				lv2.setAdapter(adapter2);
				lv2.setVisibility(View.GONE);
			} else {
				// Fewer than two entries, including a string of only semicolons which splits to
				// none, fill one list; lv and lv2 share the same adapter, so toggling shows the
				// same rows.
				for (int i = 0; i < oneNumbers.length; i++) {
					LogUtil.d("fff", "oneNumbers.length" + oneNumbers.length);
					String subNumbers[] = oneNumbers[i].split(",");

					FishingTeachingListBean.Result result = new FishingTeachingListBean.Result();
					if (subNumbers.length == 1) {
						result.setTitle(subNumbers[0]);
						results.add(result);
					} else if (subNumbers.length >= 2) {
						result.setTitle(subNumbers[0]);
						result.setAddr(subNumbers[1]);
						results.add(result);
					} else if (subNumbers.length == 0) {
						tvBanci.setVisibility(View.GONE);
						llTime.setVisibility(View.GONE);
					}
				}

				adapter = new ShipTicketsListAdapter(mContext,
						R.layout.list_shipticket_item);
				adapter.notifyDataSetChanged();
				adapter.setmDatas(results);
				lv.setAdapter(adapter);
				lv2.setAdapter(adapter);
				lv2.setVisibility(View.GONE);
			}

		}
	}

	public void moreClick() {
		if (lv.getVisibility() == View.VISIBLE) {
			lv.setVisibility(View.GONE);
			lv2.setVisibility(View.VISIBLE);
			moreBtn.setText(mContext.getResources().getString(R.string.min));
		} else {
			lv.setVisibility(View.VISIBLE);
			lv2.setVisibility(View.GONE);
			moreBtn.setText(mContext.getResources().getString(R.string.more));
		}

	}

	/**
	 * Chooses by lv's visibility: when lv was visible the full list opens and the label becomes 收起
	 * with the up arrow, otherwise the collapsed list returns with 更多 and the down arrow.
	 */
	public void setMore() {

		if (lv.getVisibility() == View.VISIBLE) {
			lv.setVisibility(View.GONE);
			lv2.setVisibility(View.VISIBLE);
			tvMore.setText("收起");
			imvbMore.setBackgroundResource(R.drawable.ship_jiantou_shang);
		} else {
			lv.setVisibility(View.VISIBLE);
			lv2.setVisibility(View.GONE);
			tvMore.setText("更多");
			imvbMore.setBackgroundResource(R.drawable.ship_jiantou_xia);
		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.tv_ship_tel:
			commonUtil.callPhoneDialog(shipTicket.getTelphone());
			break;
		// The more row, its label and its arrow button all toggle the two schedule lists.
		case R.id.ll_ship_more:
		case R.id.tv_ship_more:
			setMore();
			break;
		case R.id.imgb_ship_more:
			setMore();
			break;
		case R.id.head_back:
			finishAnim(this);
			break;
		default:
			break;
		}

	}
}

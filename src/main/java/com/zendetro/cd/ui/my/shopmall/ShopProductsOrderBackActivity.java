/*
 * Lets the user request a return and refund for one order, whose id and maximum refund amount
 * arrive as intent extras. The amount field starts filled with that maximum. On submit, checks run
 * in order: reason not empty, explanation not empty, amount parses as a number, and amount no
 * higher than the maximum. If all pass and the network is up, the form is posted to
 * SHOPMALL_ORDERBACK_URL, and a reply whose msg is "S000" closes the screen. A text watcher caps
 * the explanation at MAX_COUNT weighted units, where most ASCII characters count as half.
 */
package com.zendetro.cd.ui.my.shopmall;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退换货
 */
public class ShopProductsOrderBackActivity extends BaseActivity {
	/**
	 * 意见详情可输入的最大字数
	 */
	private static final int MAX_COUNT = 200;

	private String priceStr;// 退货多少钱的string
	private String reasonStr;// 退货原因的string
	/**
	 * Kept as the raw intent string, so the same text is shown in the hint and in the limit toast,
	 * and parsed again on each submit.
	 */
	private String price;// 退货最大金额
	private String id;// 订单id
	private String reasonDetailStr;// 退货说明的string
	private String userid;// 用户id

	private CommonUtil commonUtil;
	private ProgressDialog progressDialog;// 发送中的进度框

	private EditText etReason;// 退货原因
	private EditText etReasonDetail;// 退货详情
	private EditText etPrice;// 退货金额

	private TextView tvLong;// 退货详情可输入长度
	private TextView tvPost;// 送出按钮
	private TextView titleTv;// 标题
	private TextView tvPrice;// 退货最大金额表示
	private Animation animation;

	@Override
	protected void initViews() {
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		initView();
	}

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_shop_orderback);
	}

	public void initView() {
		titleTv = (TextView) findViewById(R.id.head_title);
		titleTv.setText("退货处理");
		findViewById(R.id.head_back).setOnClickListener(this);
		// Empty string when no login id has been stored.
		userid = getSharedPreferences("LOGINID",MODE_PRIVATE).getString("loginId", "");// 拿userid
		LogUtil.d("ccc", "userid>>>" + userid);
		id = getIntent().getStringExtra("id");// 拿存过来的传过来的订单的id
		price = getIntent().getStringExtra("price");// 拿存过来的传过来的订单的金额（最大金额）
		etReason = (EditText) findViewById(R.id.et_reason_short);
		etReasonDetail = (EditText) findViewById(R.id.et_reason_long);
		etPrice = (EditText) findViewById(R.id.et_backmoney);
		tvPost = (TextView) findViewById(R.id.tv_order_post);
		// Submitting without editing the amount asks for the full maximum refund.
		etPrice.setText(price);// 文本框显示退货金额
		tvPrice = (TextView) findViewById(R.id.tv_backmoney);
		tvLong = (TextView) findViewById(R.id.tv_long);
		tvPrice.setText("最多可退\u00a5" + price);
		// 送出按钮监听
		tvPost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		// 内容长度监听
		etReasonDetail.setSingleLine(false);
		etReasonDetail.addTextChangedListener(mTextWatcher);
		// Puts the cursor at the end of any text already in the field.
		etReasonDetail.setSelection(etReasonDetail.length());
		animation = AnimationUtils.loadAnimation(this, R.anim.shake);
		commonUtil = new CommonUtil(this);
	}

	/**
	 * 发送
	 */
	protected void send() {
		reasonStr = etReason.getText().toString().trim();
		reasonDetailStr = etReasonDetail.getText().toString().trim();
		priceStr = etPrice.getText().toString().trim();
		// Only the first failing check is reported; it moves focus to that field and shakes it.
		if (TextUtils.isEmpty(reasonStr)) {
			commonUtil.shortToast("退款原因不能为空");
			etReason.requestFocus();
			etReason.startAnimation(animation);
		} else if (TextUtils.isEmpty(reasonDetailStr)) {
			commonUtil.shortToast("退款说明不能为空");
			etReasonDetail.requestFocus();
			etReasonDetail.startAnimation(animation);
		} else {
			//以下做退款金额的判断
			LogUtil.d("mmm", price+":"+priceStr);
			double priceInt;
			double priceIntEt;
			try {
				// Both values are parsed as doubles, so decimal amounts compare by value. Text
				// that is not a number, such as "abc" or an empty field, is caught and stops the
				// submit.
				priceInt = Double.parseDouble(price);// 最大退款金额
				priceIntEt = Double.parseDouble(priceStr);// 输入的退款金额
			} catch (NumberFormatException e) {
				commonUtil.shortToast("退款金额格式不正确");
				etPrice.requestFocus();
				etPrice.startAnimation(animation);
				return;
			}
			LogUtil.d("mmm", priceInt+":>"+priceIntEt);
			// An amount equal to the maximum is accepted: with a maximum of "100", "100" is sent
			// and "100.01" is refused.
			if (priceIntEt > priceInt)
				commonUtil.shortToast("最大数值不能超过"+price);
			else {
				// With no network the request is not sent, and NetUtil.setNetwork is called
				// instead.
				if (NetUtil.checkNetWorkStatus(this)) {
					sendData(userid, reasonStr, priceStr, reasonDetailStr);// 上传数据
				} else {
					NetUtil.setNetwork(this);
				}
			}
		}

	}

	/**
	 * 发送网络请求
	 * 
	 * @param userid
	 *            用户id
	 * @param reason
	 *            退款原因
	 * @param reasondetail
	 *            退款详情
	 * 
	 * @param price
	 *            退款价格
	 */
	private void sendData(String userid, String reason, String price,
			String reasondetail) {
		progressDialog = commonUtil.showProgressDialog("正在发送...");
		AjaxParams params = new AjaxParams();
		params.put("userid", userid);
		params.put("backReason", reason);
		params.put("backDetail", reasondetail);
		params.put("backMoney", price);
		// relationid is the order id from the intent, taken from the field rather than from a
		// parameter.
		params.put("relationid", id);
		LogUtil.d("ccc", userid + ">>>" + reason + ">>>" + reasondetail
				+ ">>>" + price + ">>>" + id);
		FinalHttp fh = new FinalHttp();
		fh.post(Constans.SHOPMALL_ORDERBACK_URL, params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						// The local dialog is closed first, and the finally block then also calls
						// commonUtil.dismiss, whichever branch runs.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();// 关闭提示对话框
						}
						// Success needs a JSON body whose msg is exactly "S000". Any other msg
						// shows a failure dialog. A body that is not JSON, or has no msg field,
						// lands in the catch.
						try {
							// 解析返回数据
							if ("S000".equals(new JSONObject(t).getString("msg"))) {
								commonUtil.shortToast("退货成功");
								clearContent();// 清空
								finish();
							} else {
								commonUtil.showMsg("提示", "退货失败");
							}
						} catch (JSONException e) {
							commonUtil.shortToast("网络异常!");
							e.printStackTrace();
						} finally {
							commonUtil.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						commonUtil.shortToast("网络异常!");
						commonUtil.dismiss();
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * 文本框的监听
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		// The listener is removed while trimming so that s.delete does not call this method again,
		// and it is re-added afterwards. While the weighted length is over MAX_COUNT, the
		// character before the cursor is deleted. Example: 400 ASCII characters weigh 200; typing
		// one more gives 200.5, which rounds to 201, so that character is removed.
		public void afterTextChanged(Editable s) {
			editStart = etReasonDetail.getSelectionStart();
			editEnd = etReasonDetail.getSelectionEnd();

			etReasonDetail.removeTextChangedListener(mTextWatcher);
			// 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
			// 因为是中英文混合，单个字符而言，calculateLength函数都会返回1
			while (calculateLength(s.toString()) > MAX_COUNT) {// 当输入字符个数超过限制的大小时，进行截断操作
				// Removes the character just before the cursor together with any selected text,
				// then moves both ends one step left for the next pass.
				s.delete(editStart - 1, editEnd);
				editStart -= 1;
				editEnd -= 1;
			}
			etReasonDetail.setSelection(editStart);

			etReasonDetail.addTextChangedListener(mTextWatcher);
			setLeftCount();
		}
	};

	/**
	 * 计算分享内容的字数，一个汉字=两个英文字母，一个中文标点=两个英文标点 注意：该函数的不适用于对单个字符进行计算，因为单个字符四舍五入后的结果msgCount都为1
	 */
	private long calculateLength(CharSequence c) {
		// Characters with code 1 to 126 add 0.5 and every other character adds 1. The total is
		// rounded half up: "ab中" gives 0.5 + 0.5 + 1 = 2, and "abc" gives 1.5, which rounds to 2.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	/**
	 * 刷新剩余输入字数
	 */
	private void setLeftCount() {
		// Remaining units are MAX_COUNT minus the weighted length. This is refreshed only from
		// afterTextChanged.
		tvLong.setText("还可以输入" + String.valueOf((MAX_COUNT - getInputCount()))
				+ "个字符！");
	}

	/**
	 * 获取用户输入的分享内容字数
	 */
	private long getInputCount() {
		return calculateLength(etReasonDetail.getText().toString());
	}

	/**
	 * 清空
	 */
	public void clearContent() {
		// The amount field is kept. Clearing the explanation fires the text watcher, which updates
		// the remaining-count label.
		etReason.setText("");
		etReasonDetail.setText("");
	}

}

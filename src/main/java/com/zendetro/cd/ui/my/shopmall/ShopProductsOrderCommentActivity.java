/*
 * Lets the user rate and comment on a product from an order, then post the result. Three image
 * toggles pick the level, "3", "2" or "1" (default "3"). Two more pick visibility, "0" or "1"
 * (default "0"). onClick swaps the images and records the choice. Submit needs only non-empty text
 * and a network connection. It then posts the user, product id, level, text, order id and
 * visibility to SHOPMALL_ORDERCOMMENT_URL, and a reply whose msg is "S000" closes the screen. The
 * comment text is capped at MAX_COUNT weighted units, where most ASCII characters count as half.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.NetUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.userInfo.User;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品订单评论
 */
public class ShopProductsOrderCommentActivity extends BaseActivity {
	/**
	 * 意见详情可输入的最大字数
	 */
	private static final int MAX_COUNT = 500;

	/**
	 * The three level toggles; tapping one shows it selected and the other two unselected.
	 */
	private ImageView ivGood;// 高
	private ImageView ivNotGood;// 中
	private ImageView ivBad;// 轻
	private ImageView ivPublic;// 公开
	private ImageView ivNotPublic;// 不公开
	private String reasonDetailStr;// 评论内容的string
	private String userid;// 用户id
	private String speid;// 商品id
	private String id;
	/**
	 * Sent as level: "3" for ivGood, "2" for ivNotGood, "1" for ivBad.
	 */
	private String ifGoodString;//评论等级
	/**
	 * Sent as isPublic: "0" after ivPublic is tapped, "1" after ivNotPublic.
	 */
	private String ifPublicString;//是否公开
	private String price;
	private String priceStr;

	private User user;// 用户
	private CommonUtil commonUtil;
	private ProgressDialog progressDialog;// 发送中的进度框

	private EditText etReasonDetail;// 评论详情

	private TextView tvLong;// 评论可输入长度
	private TextView tvPost;// 送出按钮
	private TextView titleTv;// 标题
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
		setContentView(R.layout.activity_shop_ordercomment);
	}

	public void initView() {
		titleTv = (TextView) findViewById(R.id.head_title);
		titleTv.setText("退货处理");
		findViewById(R.id.head_back).setOnClickListener(this);
		userid = getSharedPreferences("LOGINID",MODE_PRIVATE).getString("loginId", "");// 拿userid
		LogUtil.d("ccc", "userid>>>" + userid);
		// The product id comes from the "spyId" extra and is sent as speid.
		speid = getIntent().getStringExtra("spyId");// 拿存过来的传过来的商品id
		id = getIntent().getStringExtra("id");// 拿存过来的传过来的订单的id
		price = getIntent().getStringExtra("price");// 拿存过来的传过来的订单的金额（最大金额）
		//初始化评论等级及是否公开
		ifGoodString = "3";
		ifPublicString = "0";
		//初始化imageview
		ivGood = (ImageView) findViewById(R.id.iv_good);
		ivNotGood = (ImageView) findViewById(R.id.iv_notgood);
		ivBad = (ImageView) findViewById(R.id.iv_bad);
		ivPublic = (ImageView) findViewById(R.id.iv_public);
		ivNotPublic = (ImageView) findViewById(R.id.iv_notpublic);
		//设置监听
		ivGood.setOnClickListener(this);
		ivNotGood.setOnClickListener(this);
		ivBad.setOnClickListener(this);
		ivPublic.setOnClickListener(this);
		ivNotPublic.setOnClickListener(this);
		etReasonDetail = (EditText) findViewById(R.id.et_reason_long);
		tvPost = (TextView) findViewById(R.id.tv_order_post);
		tvLong = (TextView) findViewById(R.id.tv_long);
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
		etReasonDetail.setSelection(etReasonDetail.length());
		animation = AnimationUtils.loadAnimation(this, R.anim.shake);
		commonUtil = new CommonUtil(this);
	}

	/**
	 * 发送
	 */
	protected void send() {
		reasonDetailStr = etReasonDetail.getText().toString().trim();
		// Only the comment text is checked; the level and visibility always hold a value.
		if (TextUtils.isEmpty(reasonDetailStr)) {
			commonUtil.shortToast("退款说明不能为空");
			etReasonDetail.requestFocus();
			etReasonDetail.startAnimation(animation);
		} else {
			if (NetUtil.checkNetWorkStatus(this)) {
				sendData(userid, speid, ifGoodString, reasonDetailStr,id,ifPublicString);// 上传数据
				LogUtil.d("ccc", userid+"userid>>>"+speid+"speid>>>"+ifGoodString+"ifGoodString>>>"+reasonDetailStr+"reasonDetailStr>>>"+id+"id>>>"+ifPublicString+"ifPublicString>>>");
			} else {
				NetUtil.setNetwork(this);
			}
		}

	}

	/**
	 * 发送网络请求
	 * 
	 * @param userid
	 *            用户id
	 * @param spyid
	 *            商品id
	 * @param level
	 *            评价等级
	 * @param remark
	 *            评价详情
	 * @param relationid
	 *            关联的订单id
	 * @param isPublic
	 *            公开与否
	 */
	private void sendData(String userid, String spyid, String level,
			String remark,String relationid,String isPublic) {
		// The progress dialog is shown before the request and closed in both callbacks.
		progressDialog = commonUtil.showProgressDialog("正在发送...");
		AjaxParams params = new AjaxParams();
		params.put("userid", userid);
		params.put("speid", spyid);
		params.put("level", level);
		params.put("remark", remark);
		params.put("relationid", relationid);
		params.put("isPublic", isPublic);
		FinalHttp fh = new FinalHttp();
		fh.post(Constans.SHOPMALL_ORDERCOMMENT_URL, params,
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
								commonUtil.shortToast("评论成功");
								clearContent();// 清空
								finish();
							} else {
								commonUtil.showMsg("提示", "评论失败");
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
		// and it is re-added afterwards. With MAX_COUNT at 500, 1000 ASCII characters weigh 500;
		// one more gives 500.5, which rounds to 501, so the character before the cursor is
		// deleted.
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
		// Characters with code 1 to 126 add 0.5 and every other character adds 1, and the total is
		// rounded half up. Example: "好a" gives 1 + 0.5 = 1.5, which rounds to 2.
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
		// Remaining units are 500 minus the weighted length, refreshed only from afterTextChanged.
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
		// Clearing the text fires the text watcher, which updates the remaining-count label.
		etReasonDetail.setText("");
	}

	@Override
	public void onClick(View v) {
		v.getTag();

		// super.onClick runs first for every click, including the header back button registered in
		// initView. The switch below handles only the five toggles.
		super.onClick(v);
		switch (v.getId()) {
		// Each case shows its own image as selected and its siblings as unselected, so the level
		// group and the visibility group each keep one choice. The two groups are set
		// independently.
		case R.id.iv_good:
			ivGood.setImageResource(R.drawable.pingjia_select_yes);
			ivNotGood.setImageResource(R.drawable.pingjia_select_no);
			ivBad.setImageResource(R.drawable.pingjia_select_no);
			ifGoodString = "3";
			break;
		case R.id.iv_notgood:
			ivGood.setImageResource(R.drawable.pingjia_select_no);
			ivNotGood.setImageResource(R.drawable.pingjia_select_yes);
			ivBad.setImageResource(R.drawable.pingjia_select_no);
			ifGoodString = "2";
			break;
		case R.id.iv_bad:
			ivGood.setImageResource(R.drawable.pingjia_select_no);
			ivNotGood.setImageResource(R.drawable.pingjia_select_no);
			ivBad.setImageResource(R.drawable.pingjia_select_yes);
			ifGoodString = "1";
			break;
		case R.id.iv_public:
			ivPublic.setImageResource(R.drawable.pingjia_select_yes);
			ivNotPublic.setImageResource(R.drawable.pingjia_select_no);
			ifPublicString = "0";
			break;
		case R.id.iv_notpublic:
			ivPublic.setImageResource(R.drawable.pingjia_select_no);
			ivNotPublic.setImageResource(R.drawable.pingjia_select_yes);
			ifPublicString = "1";
			break;
		default:
			break;
		}
	}

}

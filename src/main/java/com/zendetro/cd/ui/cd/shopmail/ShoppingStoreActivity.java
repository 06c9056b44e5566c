/*
 * Shows one shop's product list in a pull-to-refresh list, with sort tabs, a keyword search and a
 * category popup. Every reload and page append goes through HttpUtils.PostProductListGson, which
 * is handed the handler. The handler's message codes then replace the adapter's rows, append to
 * them, step the page back or stop the load-more footer. The fields sort, spcialtyname, page and
 * shopid are shared state: tabs and search only change them and start a refresh, while onRefresh
 * and onLoadMore read them, so a load-more keeps the sort and keyword of the last refresh.
 * initActivity relies on the views already found in initViews.
 */
package com.zendetro.cd.ui.cd.shopmail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.DateUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.Page;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.ProductListJson;
import com.zendetro.cd.ui.cd.ShoppingDetailActivity;
import com.zendetro.cd.ui.raiders.AllShoppingActivity;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

import org.apache.http.Header;

/**
 * 购物商城店铺
 * 
 */
public class ShoppingStoreActivity extends BaseActivity implements IXListViewRefreshListener, IXListViewLoadMore,
		RadioGroup.OnCheckedChangeListener {
	protected CommonUtil commonUtil;
	private XListView lv;
	private ProductAdapter adapter;
	private ClassfiyAdapter classfiyAdapter;
	private List<ProductListJson.ShoppingThings> list;
	private View bgOverLayView;// 背景
	private RadioGroup radioGroup;
	private String url;
	private String bandurl;
	private TextView recommendTv, salesTv, priceTv, timeTv;
	private ImageView iconUp, iconDown;
	private RelativeLayout rlRearcTop, defaultRlTop;
	private RelativeLayout rlSearchDefault;
	private EditText etSearch;
	private ImageView ivDeleteText;
	private TextView cancelTv;
	private PopupWindow popupWindow;
	private ImageView classfiyIv;
	/**
	 * Labels for the category popup; the item at position 1 also opens another activity.
	 */
	private List<String> classfiy = new ArrayList<String>();
	/**
	 * Current page number: onRefresh resets it to 1, onLoadMore advances it before requesting, and
	 * handler code 3 steps it back.
	 */
	private Page page;
	/**
	 * Shop id taken from the "id" extra and sent with every product request.
	 */
	private String shopid;
	/**
	 * Sort code sent with each request: empty for recommended, "0" for sales, "2" for time, and
	 * "3" or "1" for the two price directions.
	 */
	private String sort = "";
	/**
	 * Search keyword sent with each request; empty means no keyword, and cancelling the search
	 * resets it to empty.
	 */
	private String spcialtyname = "";
	/**
	 * isPrice, clickNum and click track the price tab: clickNum counts price taps since another
	 * tab was chosen, and click toggles the price direction from the second tap on.
	 */
	private boolean isPrice = false;
	private boolean click = false;
	private int clickNum = 0;

	/**
	 * Receives results from the product requests on the thread that created the activity; msg.obj
	 * carries the product list for codes 0 and 1.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Refresh result: the adapter's rows are replaced by the new first page and the pull
			// header closes with a time label.
			case 0:
				list = (List<ProductListJson.ShoppingThings>) msg.obj;
				if (adapter.getmDatas().size() != 0) {
					adapter.getmDatas().clear();
				}
				adapter.setmDatas(list);
				adapter.notifyDataSetChanged();
				lv.stopRefresh(DateUtil.getTimeDescription());
				break;
			// Load-more result: the new page's rows are appended after the existing ones and the
			// footer closes.
			case 1:
				list = (List<ProductListJson.ShoppingThings>) msg.obj;
				commonUtil.shortToast(list.size() + "");
				adapter.addlist(list);
				adapter.notifyDataSetChanged();
				lv.stopLoadMore();
				break;
			// A failed load-more steps the advanced page back.
			case 3:
				page.subpage();
				break;
			// Closes the footer without touching the rows or the page number.
			case 4:
				ShoppingStoreActivity.this.lv.stopLoadMore();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_shopping_store);
	}

	@Override
	protected void initViews() {
		TextView titleTv = (TextView) findViewById(R.id.head_title);
		// The launching intent must carry extras with "title"; getExtras() returns null when there
		// are none, and this line would then throw.
		titleTv.setText(getIntent().getExtras().getString("title"));
		findViewById(R.id.head_back).setOnClickListener(this);
		lv = (XListView) findViewById(R.id.cd_xlistview);
		// 头部
		defaultRlTop = (RelativeLayout) findViewById(R.id.rl_default_top);
		rlSearchDefault = (RelativeLayout) findViewById(R.id.rlSearchFramedefault);
		classfiyIv = (ImageView) findViewById(R.id.classify_iv);
		defaultRlTop.setOnClickListener(this);
		rlSearchDefault.setOnClickListener(this);
		classfiyIv.setOnClickListener(this);
		// 搜索
		ivDeleteText = (ImageView) findViewById(R.id.delete_search_iv);
		rlRearcTop = (RelativeLayout) findViewById(R.id.rl_search_top);
		cancelTv = (TextView) findViewById(R.id.cancel_tv);
		cancelTv.setOnClickListener(this);
		etSearch = (EditText) findViewById(R.id.search_et);
		radioGroup = (RadioGroup) findViewById(R.id.order_rg);
		radioGroup.setOnCheckedChangeListener(this);
		bgOverLayView = (View) findViewById(R.id.bg_overlay);
		iconUp = (ImageView) findViewById(R.id.price_up_tv);
		iconDown = (ImageView) findViewById(R.id.price_down_tv);
		recommendTv = (TextView) findViewById(R.id.recommend_rb);
		salesTv = (TextView) findViewById(R.id.sales_rb);
		priceTv = (TextView) findViewById(R.id.price_rb);
		timeTv = (TextView) findViewById(R.id.time_rb);
		// Each non-price tab clears the price-tab state, sets its sort code, turns itself red and
		// the others gray, then starts a refresh so the list reloads in the new order.
		recommendTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isPrice = false;
				clickNum = 0;
				iconUp.setImageResource(R.drawable.price_up);
				iconDown.setImageResource(R.drawable.price_down);
				sort = "";
				recommendTv.setTextColor(Color.rgb(255, 0, 0));
				salesTv.setTextColor(getResources().getColor(R.color.gray_rb));
				priceTv.setTextColor(getResources().getColor(R.color.gray_rb));
				timeTv.setTextColor(getResources().getColor(R.color.gray_rb));
				lv.startRefresh();
			}
		});
		salesTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isPrice = false;
				clickNum = 0;
				iconUp.setImageResource(R.drawable.price_up);
				iconDown.setImageResource(R.drawable.price_down);
				sort = "0";
				recommendTv.setTextColor(getResources().getColor(R.color.gray_rb));
				salesTv.setTextColor(Color.rgb(255, 0, 0));
				priceTv.setTextColor(getResources().getColor(R.color.gray_rb));
				timeTv.setTextColor(getResources().getColor(R.color.gray_rb));
				lv.startRefresh();
			}
		});
		priceTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tap trace after choosing another tab: the first tap gives sort "3" with the up
				// arrow red and sets clickNum to 1; each later tap flips click, so the codes
				// alternate "1", "3", "1" with the matching arrow red.
				if (!isPrice && clickNum == 0) {
					click = false;
					iconUp.setImageResource(R.drawable.price_up_red);
					iconDown.setImageResource(R.drawable.price_down);
					sort = "3";
				}
				// Other tabs reset clickNum and the first tap resets click, so the tap after the
				// first one always picks "1".
				if (clickNum != 0) {
					click = !click;
					if (click) {
						iconUp.setImageResource(R.drawable.price_up);
						iconDown.setImageResource(R.drawable.price_down_red);
						sort = "1";
					} else {
						iconUp.setImageResource(R.drawable.price_up_red);
						iconDown.setImageResource(R.drawable.price_down);
						sort = "3";
					}
				}
				clickNum++;
				isPrice = true;
				recommendTv.setTextColor(getResources().getColor(R.color.gray_rb));
				salesTv.setTextColor(getResources().getColor(R.color.gray_rb));
				priceTv.setTextColor(Color.rgb(255, 0, 0));
				timeTv.setTextColor(getResources().getColor(R.color.gray_rb));
				lv.startRefresh();
			}
		});
		timeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isPrice = false;
				clickNum = 0;
				iconUp.setImageResource(R.drawable.price_up);
				iconDown.setImageResource(R.drawable.price_down);
				sort = "2";
				recommendTv.setTextColor(getResources().getColor(R.color.gray_rb));
				salesTv.setTextColor(getResources().getColor(R.color.gray_rb));
				priceTv.setTextColor(getResources().getColor(R.color.gray_rb));
				timeTv.setTextColor(Color.rgb(255, 0, 0));
				lv.startRefresh();
			}
		});
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		url = Constans.STORE_PRODUCT_LIST;
		// Like "title", this needs the intent's extras to be present.
		shopid = getIntent().getExtras().getString("id");
		commonUtil = new CommonUtil(this);
		bandurl = Constans.MANDAO_LIST_URL;
		page = new Page();
		// The adapter is attached before the first startRefresh below, because the handler's codes
		// 0 and 1 write into it.
		adapter = new ProductAdapter(mContext, R.layout.item_product);
		lv.setAdapter(adapter);
		jumpToDetail();
		// The activity is both the load-more and the refresh listener, so pulls land in onLoadMore
		// and onRefresh.
		lv.setPullLoadEnable(this);
		lv.setPullRefreshEnable(this);
		lv.startRefresh();
		ivDeleteText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				etSearch.setText("");
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while there is text; clearing through it fires this
				// watcher again and hides the button.
				if (s.length() == 0) {
					ivDeleteText.setVisibility(View.GONE);
				} else {
					ivDeleteText.setVisibility(View.VISIBLE);
				}
			}
		});
		initSearch();
		// The popup labels are fixed here; the adapter is attached to a list only when
		// showPopupWindow inflates the popup.
		classfiyAdapter = new ClassfiyAdapter(mContext, R.layout.list_classfiy_item);
		classfiy.add("推荐产品");
		classfiy.add("长岛地标产品");
		classfiyAdapter.setmDatas(classfiy);
	}

	@Override
	public void onLoadMore() {
		// The page advances before the request so that the request asks for the next page; if the
		// handler later receives code 3, a retry asks for the same page again.
		page.addpage();
		// Apart from the page number, the only difference from the onRefresh request is this 1
		// where onRefresh passes 0.
		HttpUtils.PostProductListGson(url, handler, page.getCurrentPage() + "", shopid, sort, spcialtyname, 1,
				commonUtil, lv);
		LogUtil.d("ccc", "onLoadMore");
	}

	@Override
	public void onRefresh() {
		// Every refresh restarts at page 1 with the current sort and keyword, and shows a progress
		// dialog while it loads.
		lv.setRefreshTime(DateUtil.getTimeDescription());
		page.setPage(1);
		commonUtil.showProgressDialog("正在加载...");
		HttpUtils
				.PostProductListGson(url, handler, page.getCurrentPage() + "", shopid, sort, spcialtyname, 0, commonUtil, lv);
	}

	/**
	 * Posts only the shop id with a fresh async client; a failure shows a toast and closes the
	 * progress dialog, while a success only logs the response text.
	 */
	private void PostHttp(String url, String shopid) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("shopid", shopid);
		asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ShoppingStoreActivity.this.commonUtil.shortToast("请求失败！");
				ShoppingStoreActivity.this.commonUtil.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtil.d("json", responseString);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first for every id; the switch covers only the classify icon, the
		// search frame and the cancel button, and head_back, also registered with this listener,
		// falls through it.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.classify_iv:
			showPopupWindow();
			break;
		case R.id.rlSearchFramedefault:
			// Swaps the default header for the search bar, focuses the field, opens the keyboard
			// and shows the dim overlay.
			defaultRlTop.setVisibility(View.GONE);
			rlRearcTop.setVisibility(View.VISIBLE);
			etSearch.requestFocus();
			AppUtil.showSoftInput(mContext);
			bgOverLayView.setVisibility(View.VISIBLE);
			break;
		case R.id.cancel_tv:
			// Cancel restores the default header and clears the keyword before refreshing, so the
			// list returns to the shop's unfiltered products.
			defaultRlTop.setVisibility(View.VISIBLE);
			rlRearcTop.setVisibility(View.GONE);
			AppUtil.closeSoftInput(mContext);
			bgOverLayView.setVisibility(View.GONE);
			spcialtyname = "";
			lv.startRefresh();
			break;
		}
	}

	/**
	 * 初始化搜索
	 */
	private void initSearch() {
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Reacts both to the keyboard's search action and to an Enter key; event is null
				// for a plain IME action, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					spcialtyname = etSearch.getText().toString().trim();
					// A blank entry still sets spcialtyname to the empty string but starts no
					// refresh, so the old rows stay until the next refresh or load-more, which
					// then sends no keyword.
					if (!TextUtils.isEmpty(spcialtyname)) {
						AppUtil.closeSoftInput(mContext);
						bgOverLayView.setVisibility(View.GONE);
						Toast.makeText(mContext, spcialtyname, Toast.LENGTH_SHORT).show();
						lv.startRefresh();
					} else {
						commonUtil.shortToast("搜索内容不能为空!");
					}
					// Returning true in both outcomes keeps the editor from also running its
					// default handling for search or Enter.
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * Binds each product row: name, format, sales count and price as text, plus the thumbnail when
	 * its string is non-empty, otherwise the zwtp placeholder.
	 */
	class ProductAdapter extends CommonAdapter<ProductListJson.ShoppingThings> {

		public ProductAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, ProductListJson.ShoppingThings t) {
			holder.setText(R.id.item_product_name, t.getSname());
			holder.setText(R.id.item_product_view, t.getFormat());
			holder.setText(R.id.item_shopping_sellnum, t.getSale());
			// Concatenating with an empty string turns the price into text whatever type getPrice
			// returns.
			holder.setText(R.id.item_product_price, "" + t.getPrice());
			if (!TextUtils.isEmpty(t.getThumbnails())) {
				holder.setImageResource(R.id.item_shopping_iv, t.getThumbnails());
			} else {
				holder.setImageResource(R.id.item_shopping_iv, R.drawable.zwtp);
			}
		}
	}

	/**
	 * 跳转详情页
	 */
	private void jumpToDetail() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The list's position counts the pull-to-refresh header row ahead of the data, so
				// one is subtracted to index the adapter's list. Taps on the header or footer rows
				// are ignored.
				int index = position - 1;
				if (index < 0 || index >= adapter.getmDatas().size()) {
					return;
				}
				// The detail screen receives the tapped product's sid under the "id" key.
				bundle.putString("id", adapter.getmDatas().get(index).getSid());
				pageJumpResultActivity(ShoppingStoreActivity.this, ShoppingDetailActivity.class, bundle);
			}
		});
	}

	/**
	 * Binds each category label string to the popup's single text view.
	 */
	class ClassfiyAdapter extends CommonAdapter<String> {

		public ClassfiyAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, String t) {
			holder.setText(R.id.classify_item_tv, t);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	private void showPopupWindow() {
		// Any popup still showing is closed first, so repeated taps on the icon leave only one
		// popup open.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_storeclassify, null);
		ListView listView = (ListView) contentView.findViewById(R.id.store_classifyi_item);
		listView.setAdapter(classfiyAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a category shows its name and closes the popup; it does not change the
				// request. The landmark products open the island's local specialities.
				commonUtil.shortToast(classfiy.get(position));
				popupWindow.dismiss();
				if (position == 1) {
					pageJumpResultActivity(ShoppingStoreActivity.this, AllShoppingActivity.class, null);
				}
			}
		});
		// The last argument makes the popup focusable, so it takes focus while shown; the
		// interceptor returns false, so touches go on to normal handling.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// Drops down directly below the classify icon, with no x or y offset.
		popupWindow.showAsDropDown(classfiyIv, 0, 0);
	}
}

/*
 * Runs a traffic screen with an "in" tab and an "out" tab that swap three fragments inside the
 * shared base_tab_childview container. Fragment fields are first filled by tag lookup, so
 * fragments the FragmentManager restored are reused instead of being added a second time. Tapping
 * the in tab hides the fragments and drops down a two-item popup, and the chosen item decides
 * which in-fragment appears. Each switch hides every known fragment, then adds or shows one in the
 * same transaction, and recolors the tab labels and underlines. The ticket and bus links start
 * other activities instead.
 */
package com.zendetro.cd.ui.raiders;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Ticket;
import com.zendetro.cd.ui.cd.fragment.TrafficInSecondFragment;
import com.zendetro.cd.ui.cd.fragment.TrafficInSecondFragment2;
import com.zendetro.cd.ui.cd.fragment.TrafficOutFragment;
import com.zendetro.cd.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class TrafficChoiceActivity extends BaseActivity {
	private TextView tvTrafficIn, tvTrafficOut, tvTrafficCp, tvTrafficGj;
	private LinearLayout llIn, llOut, llChoice;
	private View vvTrafficIn, vvTrafficOut;
	private PopupWindow popupWindow;
	private TrafficInSecondFragment trafficInSecondFragment;
	private TrafficInSecondFragment2 trafficInSecondFragment2;
	private TrafficOutFragment trafficOutFragment;
	private TextView titleTv;
	protected CommonUtil commonUtil;
	private List<Ticket> list = new ArrayList<>();
	private int type;
	private String url;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_traffic_choice);
	}

	@Override
	protected void initViews() {
		titleTv = (TextView) findViewById(R.id.head_title);
		findViewById(R.id.head_back).setOnClickListener(this);
		titleTv.setText("交通");

		tvTrafficIn = (TextView) findViewById(R.id.tv_traffic_in);
		tvTrafficOut = (TextView) findViewById(R.id.tv_traffic_out);
		tvTrafficCp = (TextView) findViewById(R.id.tv_traffic_cp);
		tvTrafficCp.setOnClickListener(this);
		tvTrafficGj = (TextView) findViewById(R.id.tv_traffic_gj);
		tvTrafficGj.setOnClickListener(this);
		llIn = (LinearLayout) findViewById(R.id.ll_traffic_in); // 进入
		llIn.setOnClickListener(this);
		llOut = (LinearLayout) findViewById(R.id.ll_traffic_out); // 离开
		llOut.setOnClickListener(this);
		llChoice = (LinearLayout) findViewById(R.id.ll_traffic_in_choice); // 点击进入的父布局
		llChoice.setOnClickListener(this);
		vvTrafficIn = findViewById(R.id.vv_traffic_in);
		vvTrafficOut = findViewById(R.id.vv_traffic_out);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		setDefaultFragment();
	}

	// 默认显示第一个fragment
	private void setDefaultFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// After recreation these tags find the restored fragments; with null fields, hideFragment
		// could not hide them and a second copy would be stacked in the container.
		trafficInSecondFragment = (TrafficInSecondFragment) fm.findFragmentByTag("trafficInSecondFragment");
		trafficInSecondFragment2 = (TrafficInSecondFragment2) fm.findFragmentByTag("trafficInSecondFragment2");
		trafficOutFragment = (TrafficOutFragment) fm.findFragmentByTag("trafficOutFragment");
		FragmentTransaction transaction = fm.beginTransaction();
		// Only the bus in-fragment is shown by default; a restored one is not re-added and keeps
		// the hidden or shown state it was restored with.
		if (trafficInSecondFragment == null) {
			trafficInSecondFragment = new TrafficInSecondFragment();
			transaction.add(R.id.base_tab_childview, trafficInSecondFragment, "trafficInSecondFragment");
		}
		// Committed even when nothing was added, which happens when the default fragment was
		// restored.
		transaction.commit();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The ticket and bus links open their own screens and leave the shown fragment as it is.
		if (v.getId() == R.id.tv_traffic_cp) { // 票务列表，带上攻略页给的 key
			// Passes on the same extras this screen was started with, unchanged.
			pageJumpResultActivity(this, TicketListActivity.class, getIntent().getExtras());
			return;
		}
		if (v.getId() == R.id.tv_traffic_gj) { // 公交
			// Starts the bus list with the int extra key set to 1.
			startActivity(new Intent(this, AllTrafficActivity.class).putExtra("key", 1));
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Hiding everything first keeps at most one fragment visible in the shared container. For
		// the in tab the committed transaction only hides, so the container stays empty until a
		// popup item is picked.
		hideFragment(transaction);
		switch (v.getId()) {
		case R.id.ll_traffic_in: // 弹出轮渡/公交选择
			showPopupWindow();
			// Active tab text uses order_no and shows its underline view, while the other tab goes
			// back to theme_detail_black with its underline gone.
			tvTrafficIn.setTextColor(getResources().getColor(R.color.order_no));
			vvTrafficIn.setVisibility(View.VISIBLE);
			tvTrafficOut.setTextColor(getResources().getColor(R.color.theme_detail_black));
			vvTrafficOut.setVisibility(View.GONE);

			break;
		case R.id.ll_traffic_out:
			// Created lazily on first tap under the same tag that setDefaultFragment looks up;
			// later taps only show it again.
			if (trafficOutFragment == null) {
				trafficOutFragment = new TrafficOutFragment();
				transaction.add(R.id.base_tab_childview, trafficOutFragment, "trafficOutFragment");
			} else {
				transaction.show(trafficOutFragment);
			}
			tvTrafficIn.setTextColor(getResources().getColor(R.color.theme_detail_black));
			vvTrafficIn.setVisibility(View.GONE);
			tvTrafficOut.setTextColor(getResources().getColor(R.color.order_no));
			vvTrafficOut.setVisibility(View.VISIBLE);
			break;
		}

		// One commit covers the hides plus the add or show, so the swap is applied as a single
		// step.
		transaction.commit();
	}

	/**
	 * 隐藏所有已添加的fragment
	 */
	private void hideFragment(FragmentTransaction transaction) {
		if (trafficInSecondFragment2 != null) {
			transaction.hide(trafficInSecondFragment2);
		}
		if (trafficInSecondFragment != null) {
			transaction.hide(trafficInSecondFragment);
		}
		if (trafficOutFragment != null) {
			transaction.hide(trafficOutFragment);
		}
	}

	/**
	 * A new popup is built on every tap; the old one is dismissed first so repeated taps don't
	 * stack windows.
	 */
	private void showPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_choose_layout, null);
		ChooseAdapter chooseAdapter = new ChooseAdapter(this, R.layout.item_choose_traffic);
		// List order sets meaning in the click handler: position 0 is ferry and position 1 is bus.
		List<String> myTimes = new ArrayList<>();
		myTimes.add("轮渡");
		myTimes.add("公交");
		chooseAdapter.setmDatas(myTimes);
		ListView lv = (ListView) contentView.findViewById(R.id.popwindow_lv);
		lv.setAdapter(chooseAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				hideFragment(transaction);
				// Position 0 shows TrafficInSecondFragment2; any other position shows
				// TrafficInSecondFragment. Both branches set the in tab as active.
				if (position == 0) {// 轮渡
					if (trafficInSecondFragment2 == null) {
						trafficInSecondFragment2 = new TrafficInSecondFragment2();
						transaction.add(R.id.base_tab_childview, trafficInSecondFragment2, "trafficInSecondFragment2");
					} else {
						transaction.show(trafficInSecondFragment2);
					}
					tvTrafficIn.setTextColor(getResources().getColor(R.color.order_no));
					vvTrafficIn.setVisibility(View.VISIBLE);
					tvTrafficOut.setTextColor(getResources().getColor(R.color.theme_detail_black));
					vvTrafficOut.setVisibility(View.GONE);
				} else {// 公交
					if (trafficInSecondFragment == null) {
						trafficInSecondFragment = new TrafficInSecondFragment();
						transaction.add(R.id.base_tab_childview, trafficInSecondFragment, "trafficInSecondFragment");
					} else {
						transaction.show(trafficInSecondFragment);
					}
					tvTrafficIn.setTextColor(getResources().getColor(R.color.order_no));
					vvTrafficIn.setVisibility(View.VISIBLE);
					tvTrafficOut.setTextColor(getResources().getColor(R.color.theme_detail_black));
					vvTrafficOut.setVisibility(View.GONE);
				}
				transaction.commit();
				// The field is already set by the time a row can be tapped, because it is assigned
				// before the popup is shown.
				popupWindow.dismiss();

			}
		});
		// The focusable flag, together with the background set below, lets the popup close on
		// outside touches.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// 必须要有background才能响应outside touch事件
		ColorDrawable dw = new ColorDrawable(0x00);
		// 0x00 is a fully transparent color, so only the inflated content view is visible.
		popupWindow.setBackgroundDrawable(dw);
		// Anchored below the in tab, shifted 45 pixels to the right.
		popupWindow.showAsDropDown(llIn, 45, 0);
	}

	/**
	 * Binds each choice string to the item_time_tv view of an item_choose_traffic row.
	 */
	class ChooseAdapter extends CommonAdapter<String> {
		public ChooseAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, String t) {
			holder.setText(R.id.item_time_tv, t);
		}
	}
}

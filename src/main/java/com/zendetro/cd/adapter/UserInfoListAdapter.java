/*
 * Shows one editable row of name, phone and ID-card fields per TicketEntity and reports every edit
 * back to the hosting order activity by row position. The constructor checks which of the two
 * order activities hosts the adapter and keeps a typed reference to it. getView fills the recycled
 * row views from the list. Each field then gets a watcher only while it has focus, so typing
 * reaches that activity's updateName, updateTell or updateUserCard but programmatic setText calls
 * do not.
 */
package com.zendetro.cd.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zendetro.base.view.ExtendedEditText;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.TicketEntity;
import com.zendetro.cd.ui.cd.scenicticket.OrderScenicAreaTicketActivity;
import com.zendetro.cd.ui.raiders.AllOrderScenicAreaTicketActivity;
import com.zendetro.cd.util.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class UserInfoListAdapter extends BaseAdapter {
	/**
	 * Kept as the Activity passed in; the listeners test its type again before every report.
	 */
	private Activity context;
	private LayoutInflater inflater;
	private List<TicketEntity> list;
	private CommonUtil commonUtil;
	private String oldTell;
	DisplayImageOptions options;
	/**
	 * The constructor sets at most one of these two. If the host is neither activity, both stay
	 * null and edits are not reported anywhere.
	 */
	private AllOrderScenicAreaTicketActivity allOrderScenicAreaTicketActivity;
	private OrderScenicAreaTicketActivity orderScenicAreaTicketActivity;

	public UserInfoListAdapter(Activity context) {
		this.context = context;
		list = new ArrayList<>();
		inflater = LayoutInflater.from(context);
		commonUtil = new CommonUtil(context);
		// AllOrderScenicAreaTicketActivity is tested first, so it wins if the host matches both
		// types.
		if (context instanceof AllOrderScenicAreaTicketActivity) {
			allOrderScenicAreaTicketActivity = (AllOrderScenicAreaTicketActivity) context;
		} else if (context instanceof OrderScenicAreaTicketActivity) {
			orderScenicAreaTicketActivity = (OrderScenicAreaTicketActivity) context;
		}
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Stores the caller's list itself, without a copy. Later clearDatas and addlist calls
	 * therefore change the caller's list too.
	 */
	public void setmDatas(List<TicketEntity> mDatas) {
		this.list = mDatas;
	}

	public void clearDatas() {
		this.list.clear();
	}

	public List<TicketEntity> getmDatas() {
		return list;
	}

	/**
	 * Only appends. The caller must call notifyDataSetChanged for the list view to show the new
	 * rows.
	 */
	public void addlist(List<TicketEntity> mDatas) {
		this.list.addAll(mDatas);
	}

	@Override
	public int getCount() {
		// A null list, which only setmDatas(null) can produce, shows as zero rows instead of
		// failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Views are looked up once per inflated row and cached in the tag. Recycled rows skip the
		// findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_userinfo_item, null);
			vh = new ViewHolder();
			vh.tell = (ExtendedEditText) convertView.findViewById(R.id.et_orderscenic_phone);
			vh.name = (ExtendedEditText) convertView.findViewById(R.id.et_orderscenic_name);
			vh.userCard = (ExtendedEditText) convertView.findViewById(R.id.et_orderscenic_number);
			vh.telLl = (LinearLayout) convertView.findViewById(R.id.user_tell_ll);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		// The phone block is shown only on the first row. GONE on every other row also removes the
		// space it would take.
		if (position == 0) {
			vh.telLl.setVisibility(View.VISIBLE);
		} else {
			vh.telLl.setVisibility(View.GONE);
		}
		
		// Watchers are removed before setText. Otherwise filling a recycled row could report this
		// row's values to the activity under a position left from an earlier row.
		vh.name.clearTextChangedListeners();
		vh.tell.clearTextChangedListeners();
		vh.userCard.clearTextChangedListeners();
		vh.name.setText(list.get(position).getUserName());
		vh.tell.setText(list.get(position).getUserTell());
		vh.userCard.setText(list.get(position).getUserCard());

		// The focus listeners below need a final reference to this row's holder.
		final ViewHolder holder = vh;

		// setOnFocusChangeListener replaces the previous listener, so a recycled view always
		// reports the position of its current row. Gaining focus adds a watcher, and losing focus
		// removes all watchers, so only the field being typed in reports changes.
		vh.name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (holder.name.hasFocus()) {
					holder.name.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							// The text is trimmed before it is sent. Typing " Ann " reports "Ann"
							// for this position.
							String name = holder.name.getText().toString().trim();
							if (context instanceof AllOrderScenicAreaTicketActivity) {
								allOrderScenicAreaTicketActivity.updateName(position, name);
							} else if ((context instanceof OrderScenicAreaTicketActivity)) {
								orderScenicAreaTicketActivity.updateName(position, name);
							}
						}
					});
				} else {
					holder.name.clearTextChangedListeners();
				}
			}
		});

		// Same focus-scoped watcher as the name field, reporting the trimmed phone text through
		// updateTell.
		vh.tell.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (holder.tell.hasFocus()) {
					holder.tell.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							String tell = holder.tell.getText().toString().trim();
							if (context instanceof AllOrderScenicAreaTicketActivity) {
								allOrderScenicAreaTicketActivity.updateTell(position, tell);
								Log.d("111", "手机号："+tell);
							} else if ((context instanceof OrderScenicAreaTicketActivity)) {
								orderScenicAreaTicketActivity.updateTell(position, tell);
							}
						}
					});
				} else {
					holder.tell.clearTextChangedListeners();
				}
			}
		});
		// Same pattern for the ID-card field, reported through updateUserCard.
		vh.userCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (holder.userCard.hasFocus()) {
					holder.userCard.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							String userCard = holder.userCard.getText().toString().trim();
							if (context instanceof AllOrderScenicAreaTicketActivity) {
								allOrderScenicAreaTicketActivity.updateUserCard(position, userCard);
							}  else if ((context instanceof OrderScenicAreaTicketActivity)) {
								orderScenicAreaTicketActivity.updateUserCard(position, userCard);
							}
						}
					});
				} else {
					holder.userCard.clearTextChangedListeners();
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the three input fields and the phone block of one inflated row.
	 */
	static class ViewHolder {
		public ExtendedEditText tell, name, userCard;
		public LinearLayout telLl;
	}

	/**
	 * Callback contract for the three per-row edits. Each method takes the row position and the
	 * trimmed field text.
	 */
	public interface UpdateTicketInfo {
		public void updateUserCard(int position, String number);

		public void updateTell(int position, String number);

		public void updateName(int position, String number);
	}
}

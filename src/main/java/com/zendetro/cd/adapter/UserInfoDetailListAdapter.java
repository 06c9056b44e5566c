package com.zendetro.cd.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.TicketEntity;

/**
 * Read-only rows of the visitors on a ticket order: name, ID card and, where known, phone.
 */
public class UserInfoDetailListAdapter extends CommonAdapter<TicketEntity> {

	public UserInfoDetailListAdapter(Context context) {
		super(context, R.layout.list_userinfo_detail_item);
	}

	@Override
	public void convert(ViewHolder holder, TicketEntity t) {
		holder.setText(R.id.userinfo_name, t.getUserName());
		holder.setText(R.id.userinfo_card, t.getUserCard());
		holder.setVisible(R.id.userinfo_tell, !TextUtils.isEmpty(t.getUserTell()));
		holder.setText(R.id.userinfo_tell, t.getUserTell());
	}

}

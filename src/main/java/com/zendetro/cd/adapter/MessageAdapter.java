/*
 * Binds each MyMsg row as a system message with a fixed icon and label plus the message's creation
 * time and title; tapping the row opens MyMsgDetailActivity with the whole message passed as a
 * Serializable extra under "obj".
 */
package com.zendetro.cd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.MyMsg;
import com.zendetro.cd.ui.my.MyMsgDetailActivity;

public class MessageAdapter extends CommonAdapter<MyMsg> {

	public MessageAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, final MyMsg t) {
		holder.setImageResource(R.id.my_msg_icon, R.drawable.icon_msg_system);
		holder.setText(R.id.my_msg_type, "系统消息");
		holder.setText(R.id.my_msg_time, t.getCreatetime());
		holder.setText(R.id.my_msg_content, t.getTitle());
		// The listener captures this bind's message and is set again on every bind, so a recycled
		// row always opens the message it currently shows.
		holder.setOnClickListener(R.id.item_my_msg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("obj", t);
				Intent intent = new Intent(mContext, MyMsgDetailActivity.class);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
	}
}

package com.zendetro.cd.adapter;

import android.content.Context;
import android.view.View;

import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.ScenicTicket;

/**
 * Rows of scenic tickets: name, price and a count with + and - buttons. The buttons change the
 * row's ticketNumber (never below 0), then pass the click on to the listeners the host set, with
 * the ticket as the view's tag.
 */
public class ScenicTicketAdapter extends CommonAdapter<ScenicTicket> {

	private View.OnClickListener onAddNum;
	private View.OnClickListener onSubNum;

	public ScenicTicketAdapter(Context context) {
		super(context, R.layout.list_scenicticket_item);
	}

	public void setOnAddNum(View.OnClickListener onAddNum) {
		this.onAddNum = onAddNum;
	}

	public void setOnSubNum(View.OnClickListener onSubNum) {
		this.onSubNum = onSubNum;
	}

	@Override
	public void convert(ViewHolder holder, final ScenicTicket t) {
		holder.setText(R.id.scenicticket_name, t.getTicketname());
		holder.setText(R.id.scenicticket_price,
				String.format(mContext.getString(R.string.scenic_ticket_price), t.getTicketprice()));
		holder.setText(R.id.scenicticket_number, String.valueOf(t.getTicketNumber()));
		holder.getView(R.id.scenicticket_add).setTag(t);
		holder.getView(R.id.scenicticket_sub).setTag(t);
		holder.setOnClickListener(R.id.scenicticket_add, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				t.setTicketNumber(t.getTicketNumber() + 1);
				notifyDataSetChanged();
				if (onAddNum != null) {
					onAddNum.onClick(v);
				}
			}
		});
		holder.setOnClickListener(R.id.scenicticket_sub, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (t.getTicketNumber() > 0) {
					t.setTicketNumber(t.getTicketNumber() - 1);
					notifyDataSetChanged();
				}
				if (onSubNum != null) {
					onSubNum.onClick(v);
				}
			}
		});
	}

}

/*
 * Fills the title and price of a row from the shared CommonAdapter for each Ticket. The types
 * value picks the fields: 1 shows the start and end addresses joined by an arrow with the raw
 * ticket text, and 2 shows the ticket name with its price passed through the price format string.
 */
package com.zendetro.cd.adapter;

import android.content.Context;

import com.zendetro.base.util.LogUtil;
import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Ticket;

public class TicketAdapter extends CommonAdapter<Ticket>{

	protected int types;
	
	private String priceFormat;

	public TicketAdapter(Context context, int layoutId, int types) {
		super(context, layoutId);
		this.types = types;
		// Read once here, so convert does not fetch the resource for every row.
		priceFormat = context.getResources().getString(R.string.scenic_ticket_price_total);
	}

	@Override
	public void convert(ViewHolder holder, Ticket t) {		
		
		if(types == 1){
			holder.setText(R.id.title, t.getStartaddr()+"-->>"+t.getEndaddr());
			holder.setText(R.id.price, t.getTicket());
		}
		else if(types == 2){
			holder.setText(R.id.title, t.getTicketname());
			holder.setText(R.id.price, String.format(priceFormat, t.getTicketprice()));
			LogUtil.d("ccc", t.getTicketprice());
		}
		
	}

}

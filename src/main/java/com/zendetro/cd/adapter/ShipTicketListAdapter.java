/*
 * Shows ship departures as rows of time and ship type, each built from one comma-separated string.
 * The same list is handed to ArrayAdapter and kept in listTicket, so ArrayAdapter's count and this
 * getView read the same entries. Rows cache their two text views in a ViewHolder tag.
 */
package com.zendetro.cd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zendetro.cd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 购票
 */

public class ShipTicketListAdapter extends ArrayAdapter<String>{

	private List<String> listTicket=new ArrayList<String>();

	private Context context;
	private LayoutInflater mInflater;

	public ShipTicketListAdapter(Context c,List<String> m) {
		super(c, R.layout.list_shipticket_item, m);
		mInflater = LayoutInflater.from(c);
		context=c;
		listTicket=m;	
		// This logging prints the list sizes and contents.
		Log.d("fff", "list"+m.size()+m);
		Log.d("fff", "listTicket"+listTicket.size()+listTicket);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("fff", "获取数据getView");
		ViewHolder vh = null;
		if (convertView == null) {
			// Inflating against the parent without attaching gives the row the parent's layout
			// parameters; the list view attaches the row itself.
			convertView = mInflater.inflate(R.layout.list_shipticket_item, parent, false);
			vh = new ViewHolder();

			vh.tvTime = (TextView)convertView.findViewById(R.id.tv_shiptime);
			vh.tvStyle = (TextView)convertView.findViewById(R.id.tv_shipstyle);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		String m=listTicket.get(position);
		Log.d("fff", "获取数据"+m);
		// Each entry is "time,ship type", as the schedule entries TicketShipDetailActivity splits.
		String[] parts = m.split(",");
		// Missing parts show as empty text: "08:30,fast" gives time "08:30" and type "fast", while
		// "08:30" alone leaves the type blank.
		vh.tvTime.setText(parts.length > 0 ? parts[0] : "");
		vh.tvStyle.setText(parts.length > 1 ? parts[1] : "");

		return convertView;
	}

	static class ViewHolder {
		public TextView tvTime;//时间
		public TextView tvStyle;//船型
	}


}

/*
 * Lists OrderHistory entries, one row each showing the status name and the date added. Views are
 * inflated once and reused through a tagged holder. The OpenSans asset font is loaded once in the
 * constructor and applied on each bind.
 */
package com.pellato.sagarshopping.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.model.OrderHistory;

import java.util.ArrayList;

public class CustomOrderHistoryAdapter extends BaseAdapter{

	private Context mContext;
	String productID;
	ArrayList<OrderHistory> order_historylist;
	Typeface tfNormal;

	public CustomOrderHistoryAdapter(final ArrayList<OrderHistory> _order_history, Context c) {
		this.order_historylist = _order_history;
		mContext = c;

		//Font 
		tfNormal = Typeface.createFromAsset(mContext.getAssets(),"fonts/OpenSans-Regular.ttf");
	}

	public int getCount() {
		return order_historylist.size();
	}

	public Object getItem(int position) {
		// Unlike the checkout and manufacturer adapters, this returns the model object itself.
		return order_historylist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_history_row, null);


			holder.txtDateAdded = (TextView) convertView
					.findViewById(R.id.txtDateAdded_orderHistory_TextView);
			holder.txtstatus = (TextView) convertView
					.findViewById(R.id.txtstatustxt_orderHistory_TextView);

			// The holder is tagged only when the row is first inflated; reused rows already carry
			// it.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Text and font are reapplied on every bind so a recycled row never shows the previous
		// order's values.
		final OrderHistory _order_hitory = order_historylist.get(position);
		holder.txtstatus.setText(_order_hitory.getStatus_name());
		holder.txtDateAdded.setText(_order_hitory.getDate_added());

		//Setting Font Styles
		holder.txtstatus.setTypeface(tfNormal);
		holder.txtDateAdded.setTypeface(tfNormal);

		return convertView;
	}

	class ViewHolder {
		TextView txtstatus,txtDateAdded;
	}
}

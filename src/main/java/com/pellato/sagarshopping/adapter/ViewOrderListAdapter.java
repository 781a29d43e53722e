/*
 * Renders ViewOrder records into rows of the layout given to the constructor, showing order id,
 * purchase date, total with the rupee symbol, status and product count. Rows are reused: a new row
 * gets a RecordHolder of its TextViews as its tag, and recycled rows read it back. The context
 * must be an Activity, since getView casts it to get the inflater.
 */
package com.pellato.sagarshopping.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.model.ViewOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ViewOrderListAdapter extends ArrayAdapter<ViewOrder> {

	Context context;
	int layoutResourceId;
	/**
	 * Replaced by the constructor's list, which is also the list handed to ArrayAdapter; getCount
	 * and getItem read this field.
	 */
	List<ViewOrder> viewOrderList = new ArrayList<ViewOrder>();
	String datePurchasedString;
	Typeface tfNormal,tfAwesome;

	public ViewOrderListAdapter(Context context, int layoutResourceId,
			List<ViewOrder> viewOrderList) {
		super(context, layoutResourceId, viewOrderList);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.viewOrderList = viewOrderList;

		tfNormal = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
		tfAwesome = Typeface.createFromAsset(context.getAssets(), "fonts/FontAwesome.otf");


	}

	@Override
	public int getCount() {

		return viewOrderList.size();

	}

	@Override
	public ViewOrder getItem(int position) {

		return viewOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		RecordHolder holder = null;

		if (row == null) {

			// Throws ClassCastException if the adapter was built with a context that is not an
			// Activity.
			LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			// Passing parent with attachToRoot false lets the row use the parent's layout params
			// without being added to it.
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new RecordHolder();

			holder.orderId = (TextView) row.findViewById(R.id.order_id);
			holder.datePurchased = (TextView) row
					.findViewById(R.id.date_purchased);
			holder.orderTotal = (TextView) row.findViewById(R.id.order_total);
			holder.orderStatusName = (TextView) row
					.findViewById(R.id.orders_status_name);
			holder.productsCount = (TextView) row
					.findViewById(R.id.products_count);

			row.setTag(holder);
		} else {

			holder = (RecordHolder) row.getTag();
		}

		ViewOrder item = viewOrderList.get(position);
		holder.orderId.setText("# " + item.getOrderId());
		Log.e("order id from view pending adapter", "" + item.getOrderId());
		datePurchasedString = item.getDatePurchased();
		// Converts yyyy-MM-dd to dd-MM-yyyy; if parsing throws, the string from getDatePurchased
		// is shown unchanged.
		try {

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date;
			date = format.parse(datePurchasedString);
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			datePurchasedString = sdf.format(date);
		} catch (Exception e) {
		}

		holder.datePurchased.setText(datePurchasedString);
		holder.orderTotal.setText(context.getString(R.string.indian_rupee_symbol)+" "+item.getOrderTotal());
		holder.orderTotal.setTypeface(tfAwesome);
		holder.orderStatusName.setText("" + item.getOrderStatus());
		holder.productsCount.setText("# " + item.getProductsCount());
		holder.orderId.setTypeface(tfNormal);
		// Passing null with BOLD makes TextView use the default bold typeface, so this replaces
		// the tfNormal set on the line before; the same holds for datePurchased.
		holder.orderId.setTypeface(null, Typeface.BOLD);
		holder.datePurchased.setTypeface(tfNormal);
		holder.datePurchased.setTypeface(null,Typeface.BOLD);
		holder.orderStatusName.setTypeface(tfNormal);
		holder.productsCount.setTypeface(tfNormal);

		return row;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	static class RecordHolder {
		TextView orderId;
		TextView datePurchased;
		TextView orderTotal;
		TextView orderStatusName;
		TextView productsCount;
	}
}

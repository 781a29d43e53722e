/*
 * Lists ProductInfo entries as rows of name, quantity and final price. The final price arrives as
 * HTML: it is decoded to plain text, and its first two characters are dropped before display. Rows
 * are reused through a tagged holder. The OpenSans asset font is loaded once per adapter.
 */
package com.pellato.sagarshopping.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.model.ProductInfo;

import java.util.ArrayList;

public class CustomProductInfoAdapter extends BaseAdapter{

	private Context mContext;
	String productID;
	ArrayList<ProductInfo> ProductInfoList;
	Typeface tfNormal;

	public CustomProductInfoAdapter(final ArrayList<ProductInfo> _ProductInfoList, Context c) {
		this.ProductInfoList = _ProductInfoList;
		mContext = c;
//Font 
		tfNormal = Typeface.createFromAsset(mContext.getAssets(),"fonts/OpenSans-Regular.ttf");
	}

	public int getCount() {
		return ProductInfoList.size();
	}

	public Object getItem(int position) {
		return ProductInfoList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.product_info_row, null);


			holder.txtProductName = (TextView) convertView
					.findViewById(R.id.txtProductName);
			holder.txtQuantity = (TextView) convertView
					.findViewById(R.id.txtQuantity);
			holder.txtFinalPrice = (TextView) convertView
					.findViewById(R.id.txtFinalPrice_productInfo_TextView);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ProductInfo _ProductInfo = ProductInfoList.get(position);
		holder.txtProductName.setText(_ProductInfo.getName());
		holder.txtQuantity.setText(_ProductInfo.getQuantity());
		String fprice = _ProductInfo.getFinal_price();
		// Html.fromHtml turns entities and tags into plain text, so any markup in the price is
		// resolved before trimming.
		fprice = Html.fromHtml(fprice).toString();
		// Drops the first two characters of the decoded text, e.g. "X 250" becomes "250"; decoded
		// text shorter than two characters throws StringIndexOutOfBoundsException.
		fprice = fprice.substring(2);
		holder.txtFinalPrice.setText(fprice);

		//Setting Font Styles
		holder.txtProductName.setTypeface(tfNormal);
		// Passing null with BOLD replaces the OpenSans face set just above with the platform's
		// default bold face.
		holder.txtProductName.setTypeface(null, Typeface.BOLD);
		holder.txtQuantity.setTypeface(tfNormal);
		holder.txtFinalPrice.setTypeface(tfNormal);

		return convertView;
	}

	class ViewHolder {
		TextView txtProductName,txtQuantity,txtFinalPrice;
	}
}

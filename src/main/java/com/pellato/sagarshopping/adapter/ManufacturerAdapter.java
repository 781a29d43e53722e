/*
 * Lists Manufacturers, each row showing its name and a logo. The logo is loaded through
 * ImageLoader from MMConstants.url plus the space-encoded image path, or the launcher icon is
 * shown when there is no path. Rows are reused through a holder stored in the view tag. Each bind
 * also writes the manufacturer and its id to the error log.
 */
package com.pellato.sagarshopping.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.custom.ImageLoader;
import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.model.Manufacturers;

import java.util.ArrayList;

public class ManufacturerAdapter extends BaseAdapter {

	private Context mContext;
	public ImageLoader imageLoader;
	String strImageName;
	ArrayList<Manufacturers> _ManufacturerList;
	/**
	 * The holder is an adapter field replaced on every getView, so it refers only to the row
	 * currently being bound.
	 */
	ViewHolder holder;
	String manID;
	Typeface tfNormal;

	public ManufacturerAdapter(ArrayList<Manufacturers> ManufacturerList,Context c) {
		this._ManufacturerList = ManufacturerList;
		mContext = c;
		imageLoader = new ImageLoader(c);
		
//Font 
		tfNormal = Typeface.createFromAsset(mContext.getAssets(),"fonts/OpenSans-Regular.ttf");
	}

	public int getCount() {
		return _ManufacturerList.size();
	}

	public Object getItem(int position) {
		// Returns the position rather than the Manufacturers object.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			// The font and tag are not set here; both are applied after the bind for new and
			// recycled rows alike.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.manufacturer_row, null);
				holder.imgmanufacturer = (ImageView) convertView
						.findViewById(R.id.imgmanufacturer_manufacturer_ImageView);
				holder.txtmanufacturername = (TextView) convertView
						.findViewById(R.id.txtmanufacturername_manufacturer_TextView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Manufacturers manufacturer = new Manufacturers();
			manufacturer = _ManufacturerList.get(position);
			// Logged at error level on every row bind.
			Log.e("manufacturer from adapter", ""+manufacturer);

			manID = manufacturer.getManufacturers_id();
			Log.e("manID from adapter", ""+manID);
			
			holder.txtmanufacturername.setText(""+manufacturer.getManufacturers_name());

			// A null or empty image name shows the launcher icon, which also clears a logo left on
			// a recycled row.
			if (manufacturer.getManufacturers_image() != null
					&& !manufacturer.getManufacturers_image().equalsIgnoreCase("")) {
				strImageName = manufacturer.getManufacturers_image();
				strImageName = strImageName.replace(" ", "%20");
				holder.imgmanufacturer.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageLoader.DisplayImage(MMConstants.url + strImageName,
						holder.imgmanufacturer );
			} else {
				holder.imgmanufacturer.setImageResource(R.drawable.ic_launcher);
			}
			
			//Setting Font Styles
			holder.txtmanufacturername.setTypeface(tfNormal);
			// Setting the tag after binding is what lets the next reuse of this row find its
			// holder.
			convertView.setTag(holder);

		return convertView;
	}

	class ViewHolder {
		ImageView imgmanufacturer;
		TextView txtmanufacturername;
	}
}

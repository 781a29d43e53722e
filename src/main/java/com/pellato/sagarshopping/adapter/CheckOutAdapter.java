/*
 * Shows one checkout row per CartDetail. Each row holds the product thumbnail (loaded through
 * ImageLoader, or the launcher icon when there is no image path), its name, an optional mini
 * description, the quantity, the unit price and the line total. Prices are prefixed with the rupee
 * symbol string resource. Two asset fonts are loaded once per adapter: OpenSans for text and
 * FontAwesome for the price fields.
 */
package com.pellato.sagarshopping.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.custom.ImageLoader;
import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.model.CartDetail;
import com.pellato.sagarshopping.model.Product;

import java.util.ArrayList;

public class CheckOutAdapter extends BaseAdapter {

	private Context mContext;
	public ImageLoader imageLoader;
	String strImageName;
	ArrayList<CartDetail> cartDetails;
	String productID;
	Typeface tfNormal, tfAwesome;

	public CheckOutAdapter(ArrayList<CartDetail> _cartDetails,Context c) {
		this.cartDetails = _cartDetails;
		mContext = c;
		imageLoader = new ImageLoader(c);

		//Font 
		tfNormal = Typeface.createFromAsset(mContext.getAssets(),"fonts/OpenSans-Regular.ttf");
		tfAwesome = Typeface.createFromAsset(mContext.getAssets(),"fonts/FontAwesome.otf");
	}

	public int getCount() {
		return cartDetails.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the CartDetail; callers that need the item must index
		// their own list.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is created on every call and then discarded when a recycled view supplies
		// its own.
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.checkout_row, null);
			holder.imgThumb = (ImageView) convertView
					.findViewById(R.id.imgCartThumb_checkoutRow_ImageView);
			holder.txtProductName = (TextView) convertView
					.findViewById(R.id.txtCheckoutProductNameTextView);
			holder.txtProductMiniDesc = (TextView) convertView
					.findViewById(R.id.txtCheckoutProductMiniDescTextView);
			holder.txtProductPrice = (TextView) convertView
					.findViewById(R.id.txtCartProductDetails_checkoutRow_TextView);
			holder.quantityTextView = (TextView) convertView
					.findViewById(R.id.quantity_checkoutRow_TextView);
			holder.itemprice = (TextView) convertView
					.findViewById(R.id.itemprice_checkoutRow_TextView);

			// The holder is tagged only on inflate, which is enough because recycled rows keep
			// their tag.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.imgThumb.requestFocus();
		// Tagging the quantity view with its row position lets code that receives that view find
		// the matching cart entry.
		holder.quantityTextView.setTag(position);

		Product _product = new Product();
		_product = cartDetails.get(position).getProduct();

		productID = _product.getProducts_id();

		// Products with a null or empty image path show the placeholder.
		if (_product.getProducts_image() != null
				&& !_product.getProducts_image().equalsIgnoreCase("")) {
			strImageName = _product.getProducts_image();
			// Spaces are percent-encoded before the path is appended to MMConstants.url, e.g.
			// "blue cup.jpg" becomes "blue%20cup.jpg".
			strImageName = strImageName.replace(" ", "%20");
			holder.imgThumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageLoader.DisplayImage(MMConstants.url + strImageName,
					holder.imgThumb);
		} else {
			holder.imgThumb.setImageResource(R.drawable.ic_launcher);
		}
		holder.txtProductName.setText("" + _product.getProducts_name());

		// A description that is null, empty, or the literal text "null" in any case hides the
		// view, so recycled rows never show stale text.
		if(_product.getProducts_mini_description() != null && !_product.getProducts_mini_description().equals("")
				&& !_product.getProducts_mini_description().equalsIgnoreCase("null")){
			holder.txtProductMiniDesc.setVisibility(View.VISIBLE);
			holder.txtProductMiniDesc.setText(""+ _product.getProducts_mini_description());
		} else {
			holder.txtProductMiniDesc.setVisibility(View.GONE);
		}
		
		holder.quantityTextView.setText(" x " + cartDetails.get(position).getQuantity());
		// The unit price is shown as given, with no formatting.
		holder.itemprice.setText(new StringBuilder().append(mContext.getString(R.string.indian_rupee_symbol)).append(" ")
				.append(cartDetails.get(position).getProduct().getProducts_price()).toString());
		// The line total is price times quantity as doubles, printed with String.valueOf; for
		// example, 120.5 and 2 give "₹ 241.0", and 100 and 3 give "300.0" rather than "300".
		holder.txtProductPrice.setText(new StringBuilder().append(mContext.getString(R.string.indian_rupee_symbol)).append(" ")
				.append(String.valueOf(
						Double.valueOf(_product.getProducts_price()) * Double.valueOf(cartDetails.get(position).getQuantity()))).toString());

		//Setting Font Styles
		holder.txtProductName.setTypeface(tfNormal);
		holder.txtProductMiniDesc.setTypeface(tfNormal);
		// Both price fields use the FontAwesome face while the other text uses OpenSans.
		holder.txtProductPrice.setTypeface(tfAwesome);
		holder.itemprice.setTypeface(tfAwesome);
		holder.quantityTextView.setTypeface(tfNormal);

		return convertView;
	}

	class ViewHolder {
		ImageView imgThumb;
		TextView txtProductName,txtProductMiniDesc, txtProductPrice,quantityTextView;
		TextView itemprice;

	}	
}

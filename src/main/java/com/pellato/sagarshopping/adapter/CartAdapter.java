/*
 * Binds cart entries to list rows showing thumbnail, name, optional short description, price and
 * quantity, with delete, minus and plus controls. Each control changes the in-memory CartDetail
 * list and the local database together, then calls calculatePrices on the hosting CartActivity and
 * refreshes the list, so the context passed in must be that activity. Quantities are kept as
 * strings and parsed on each change.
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
import android.widget.Toast;

import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.custom.ImageLoader;
import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.main.CartActivity;
import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.model.CartDetail;
import com.pellato.sagarshopping.model.Product;

import java.util.ArrayList;

public class CartAdapter extends BaseAdapter {
	private Context mContext;
	ArrayList<CartDetail> cartDetails;
	String productID;
	/**
	 * Scratch values shared by all row listeners; each click overwrites them before use, so they
	 * carry nothing from one click to the next.
	 */
	int tempPosition;
	int currQyt;
	public ImageLoader imageLoader; 
	Typeface tfAwesome,tfNormal;
	/**
	 * for custom ListViewAdapter constructor
	 * */
	public CartAdapter(ArrayList<CartDetail> _cartDetails,Context context) {
		cartDetails = _cartDetails;
		this.mContext = context;
		imageLoader = new ImageLoader(context); 
		tfNormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/OpenSans-Regular.ttf");
		tfAwesome =Typeface.createFromAsset(mContext.getAssets(), "fonts/FontAwesome.otf");
	}
	@Override
	public int getCount() {
		return cartDetails.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the CartDetail; callers that need the entry must read
		// cartDetails.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	String strImageName;
	/**
	 * Holder for the row currently being bound; because it is a field, it only has meaning during
	 * a getView call.
	 */
	ViewHolder holder;
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		holder = new ViewHolder();
		if (view == null) {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			view = mInflater.inflate(R.layout.cart_row, null);

			holder.imgThumb = (ImageView) view.findViewById(R.id.imgCartThumb_cartRow_ImageView);
			holder.txtProductName = (TextView) view.findViewById(R.id.txtCartProductName_cartRow_TextView);
			holder.txtProductMiniDesc = (TextView) view.findViewById(R.id.txtCartProductMiniDescTextView);
			holder.txtProductPrice = (TextView) view.findViewById(R.id.txtProductPrice_cartRow_TextView);

			holder.btnCartDelete = (TextView)view.findViewById(R.id.btnCartDelete_cartRow_TextView);
			holder.btnCartPlus = (TextView)view.findViewById(R.id.cartplusbtn_cartRow_TextView);
			holder.btnCartMinus = (TextView)view.findViewById(R.id.cartminusbtn_cartRow_TextView);
			holder.quantitytxt =(TextView)view.findViewById(R.id.quantitytxt_cartRow_TextView);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Set data into TextViews And ImageViews
		Product product = new Product();
		product = cartDetails.get(position).getProduct();
		productID = product.getProducts_id(); 
		// Each button's tag holds the row it is currently bound to, since rows are recycled and
		// the listeners read the tag back when clicked.
		holder.btnCartDelete.setTag(position);
		holder.btnCartDelete.setTypeface(tfAwesome);
		holder.btnCartDelete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				tempPosition = Integer.valueOf(String.valueOf(v.getTag()));                      
				// delete the selected item
				DatabaseHandler db= new DatabaseHandler(v.getContext());
				db.deleteFromCart(cartDetails.get(tempPosition).getProduct().getProducts_id());
				// closing the data base
				db.close();
				// The toast reads the product name before the entry is removed; after removal the
				// same index would name the next item or be out of range.
				Toast.makeText(mContext, cartDetails.get(tempPosition).getProduct().getProducts_name()+" is removed from cart." ,Toast.LENGTH_LONG).show();
				// Removing shifts later rows down one index. The following cast requires mContext
				// to be a CartActivity, which then recomputes totals from the shortened list
				// before the rows refresh.
				cartDetails.remove(tempPosition);
				((CartActivity)mContext).calculatePrices(cartDetails);
				notifyDataSetChanged();
			}
		});
		holder.btnCartMinus.setTag(position);
		holder.btnCartMinus.setTypeface(tfAwesome);
		holder.btnCartMinus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				tempPosition = Integer.valueOf(String.valueOf(v.getTag()));

				CartDetail currPro = cartDetails.get(tempPosition);
				// A quantity of 1 is the floor: the tap only shows a toast, though totals and rows
				// are still refreshed. From "3", the stored quantity becomes "2".
				currQyt = Integer.valueOf(currPro.getQuantity());
				// decrease item quantity by 1
				if(currQyt == 1)
				{
					Toast.makeText(mContext,"Minimum Quantity must be 1 !" , Toast.LENGTH_SHORT).show();
				}
				else
				{
					--currQyt;
					cartDetails.get(tempPosition).setQuantity(String.valueOf(currQyt));
					// update the DB
					DatabaseHandler db= new DatabaseHandler(v.getContext());
					// currPro is the same object just updated in the list, so the database
					// receives the new quantity.
					db.updateCart(currPro);
					// closing the data base
					db.close();
				}
				((CartActivity)mContext).calculatePrices(cartDetails);
				notifyDataSetChanged();	
			}
		});
		holder.btnCartPlus.setTag(position);
		holder.btnCartPlus.setTypeface(tfAwesome);
		holder.btnCartPlus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				tempPosition = Integer.valueOf(String.valueOf(v.getTag()));

				CartDetail currPro = cartDetails.get(tempPosition);
				currQyt = Integer.valueOf(currPro.getQuantity());
				// increase item quantity by 1
				currQyt++;
				// No upper bound is applied; "4" becomes "5" and is written to the database the
				// same way as a decrease.
				cartDetails.get(tempPosition).setQuantity(String.valueOf(currQyt));
				// update the DB
				DatabaseHandler db= new DatabaseHandler(v.getContext());
				db.updateCart(currPro);
				// closing the data base
				db.close();
				((CartActivity)mContext).calculatePrices(cartDetails);
				notifyDataSetChanged();	
			}
		});

		if(product.getProducts_image() != null && !product.getProducts_image().equalsIgnoreCase("")){
			strImageName = product.getProducts_image();
			// Spaces in the image path are escaped for the URL before MMConstants.url is prefixed,
			// so "img/red apple.jpg" becomes "img/red%20apple.jpg". An empty or null path shows
			// the launcher icon instead.
			strImageName = strImageName.replace(" ", "%20");
			holder.imgThumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageLoader.DisplayImage(MMConstants.url + strImageName, holder.imgThumb); // loading image by using lazy loading method
		} else {
			holder.imgThumb.setImageResource(R.drawable.ic_launcher);
		}

		holder.txtProductName.setText(""+product.getProducts_name());
		// The description is hidden when it is null, empty or the literal text "null", and shown
		// otherwise, so a recycled row never keeps its old state.
		if(product.getProducts_mini_description() != null && !product.getProducts_mini_description().equals("") && !product.getProducts_mini_description().equalsIgnoreCase("null")) {
			holder.txtProductMiniDesc.setVisibility(View.VISIBLE);
			holder.txtProductMiniDesc.setText(""+ product.getProducts_mini_description());
		}
		else
			holder.txtProductMiniDesc.setVisibility(View.GONE);
		holder.txtProductPrice.setText("Price : "+mContext.getString(R.string.indian_rupee_symbol)+" "+product.getProducts_price());		
		holder.quantitytxt.setText(cartDetails.get(position).getQuantity());
		// set fonts
		holder.txtProductName.setTypeface(tfNormal);
		holder.txtProductMiniDesc.setTypeface(tfNormal);
		// The price uses the FontAwesome typeface, unlike the other text fields.
		holder.txtProductPrice.setTypeface(tfAwesome);
		holder.quantitytxt.setTypeface(tfNormal);
		view.setTag(holder);
		return view;
	}
	class ViewHolder {
		ImageView imgThumb;
		TextView txtProductName;
		TextView txtProductMiniDesc;
		TextView txtProductPrice;
		TextView btnCartDelete;
		TextView btnCartMinus;
		TextView btnCartPlus;
		TextView quantitytxt;
	}
}

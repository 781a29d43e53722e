/*
 * Shows wish-list products as list rows, each with a picture, name, short description, price,
 * quantity buttons, an optional attribute spinner, add-to-cart and delete buttons. getView fills a
 * row and stores a ProductAdapterDetails entry in a map keyed by the numeric product id. The plus,
 * minus and add-to-cart listeners read that entry back through the key stored in each button's
 * tag. Plus and minus change the stored quantity and call notifyDataSetChanged, so the next
 * getView shows the new number. Add-to-cart and delete write through DatabaseHandler.
 */
package com.pellato.sagarshopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.custom.ImageLoader;
import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.main.ProductDetailsActivity;
import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.main.WishListActivity;
import com.pellato.sagarshopping.model.Product;
import com.pellato.sagarshopping.model.ProductAdapterDetails;
import com.pellato.sagarshopping.model.ProductAttribute;
import com.pellato.sagarshopping.model.WishListDetail;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class WishListAdapter extends BaseAdapter implements OnClickListener {
	ArrayList<WishListDetail> _ProductsList;
	private Context mContext;
	ViewHolder holder;
	public ImageLoader imageLoader;
	String strImageName;
	String productID;
	String quantity;
	String currattr;
	Typeface tfNormal;
	/**
	 * Keyed by the product id parsed to int, not by row position, so a product's quantity survives
	 * row recycling and deletions that shift positions.
	 */
	SparseArray<ProductAdapterDetails> map = new SparseArray<ProductAdapterDetails>();
	/**
	 * Shared scratch value: the delete handler stores a list position in it, the other handlers
	 * store a product key.
	 */
	int tempPosition;
	String text;
	double mrp,price;
	Integer currquantity;
	private Typeface tfAwesome;
	String curr_attr;

	/**
	 * Typefaces and the image loader are created once here and reused for every row.
	 */
	public WishListAdapter(ArrayList<WishListDetail> ProductsList,Context context) {
		this._ProductsList = ProductsList;
		mContext = context;
		imageLoader=new ImageLoader(context);
		 tfNormal = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/OpenSans-Regular.ttf");
		 tfAwesome= Typeface.createFromAsset(mContext.getAssets(),
					"fonts/FontAwesome.otf");
	}

	public int getCount() {
		return _ProductsList.size();
	}

	/**
	 * Returns the position itself, not the WishListDetail, so callers must index _ProductsList
	 * themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A new row inflates its views into the shared holder field. A recycled row gets its holder
	 * back from the view tag, which is set at the end of this method.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.wishlist_row,null);
			holder.imgThumb = (ImageView) convertView
					.findViewById(R.id.imgProductThumb_productRow_Imageview);
			holder.txtProductName = (TextView) convertView
					.findViewById(R.id.txtProductName);
			holder.txtProductMiniDesc=(TextView)convertView.findViewById(R.id.txtProductMiniDesc);
			holder.txtprice=(TextView)convertView.findViewById(R.id.txtprice_productRow_Textview);
			holder.homeplusbtn=(TextView)convertView.findViewById(R.id.homeplusbtn_productRow_Textview);
			holder.homeminusbtn=(TextView)convertView.findViewById(R.id.homeminusbtn_productRow_Textview);
			holder.homequantityText=(TextView)convertView.findViewById(R.id.homequantityText_productRow_Textview);
		holder.homeproattribute=(Spinner)convertView.findViewById(R.id.homeproattribute_productRow_Textview);
		holder.btnImageAddToCart=(TextView)convertView.findViewById(R.id.btnImageAddToCart);
		holder.btnWishListDelete=(TextView)convertView.findViewById(R.id.btnWishListDelete);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.btnWishListDelete.setTypeface(tfAwesome);
		holder.btnImageAddToCart.setTypeface(tfAwesome);
		WishListDetail wishListDetail = (WishListDetail) _ProductsList.get(position);
productID=wishListDetail.getProducts_id();
// The product id must be a decimal integer string, or Integer.valueOf throws NumberFormatException
// and the row cannot be drawn.
final int key = Integer.valueOf(productID);
if(wishListDetail.getProduct().getProduct_attr()!=null){
if(!wishListDetail.getProduct().getProduct_attr().isEmpty()){
ArrayList<ProductAttribute> attr =  (wishListDetail.getProduct().getProduct_attr());
Log.e("attr :", ""+attr );
ArrayList<String> attr_text = new ArrayList<String>();
Log.e("attr_text :", ""+attr_text );
for(int i=0;i<attr.size();i++){
	attr_text.add(attr.get(i).getText());
}
// Spinner entries are the attributes' display texts in list order. The add-to-cart handler maps
// the selected text back to an id.
ArrayAdapter<String> adapter=new ArrayAdapter<String>(mContext, R.layout.spinner_item_custom,attr_text);
// a redraw of the same product keeps the spinner's adapter, and so its selection
if(!productID.equals(holder.homeproattribute.getTag())){
holder.homeproattribute.setAdapter(adapter);
holder.homeproattribute.setTag(productID);
}
holder.homeproattribute.setVisibility(View.VISIBLE);
}else{
holder.homeproattribute.setVisibility(View.GONE);
}
}else{
	holder.homeproattribute.setVisibility(View.GONE);
}
// keep the quantity chosen for this product across redraws
if(map.get(key)!=null){
if(!map.get(key).getQuantity().equalsIgnoreCase("1")){
	holder.homequantityText.setText(map.get(key).getQuantity());	
}else{
	holder.homequantityText.setText("1");
}
}else{
holder.homequantityText.setText("1");
}
			// Button listeners are set again on every draw, so a recycled row's buttons always
			// point at the product now shown.
			setListeners(wishListDetail.getProduct(),holder,key);
setthumbimage(wishListDetail.getProduct(), holder);
	holder.txtProductName.setText(""+wishListDetail.getProduct().getProducts_name());
	Log.e("product.getProducts_mini_description()", " : "+wishListDetail.getProduct().getProducts_mini_description());
	// A missing, empty or literal "null" description hides its TextView rather than showing blank
	// or "null" text.
	if(wishListDetail.getProduct().getProducts_mini_description()!=null && !wishListDetail.getProduct().getProducts_mini_description().equals("") && !wishListDetail.getProduct().getProducts_mini_description().equalsIgnoreCase("null")){
		holder.txtProductMiniDesc.setText(""+wishListDetail.getProduct().getProducts_mini_description());
		holder.txtProductMiniDesc.setVisibility(View.VISIBLE);
	}else{
				holder.txtProductMiniDesc.setVisibility(View.GONE);
	}
	setPrice(wishListDetail.getProduct(),holder);
		 holder.txtProductName.setTypeface(tfNormal);
		 holder.txtProductName.setTypeface(tfNormal, Typeface.BOLD);
		 holder.txtProductMiniDesc.setTypeface(tfNormal);
		 holder.txtprice.setTypeface(tfAwesome);
		 
		// Every draw rebuilds the product's entry from the quantity now on screen. The plus and minus
		// listeners change this entry and redraw, so the screen and the map stay the same. The
		// entry also keeps the Spinner that the add-to-cart handler reads.
		map.put(key, new ProductAdapterDetails(wishListDetail.getProduct(),holder.homequantityText.getText().toString(),holder.homeproattribute));
		// The delete button is tagged with the row position, unlike the other buttons, which carry
		// the product key.
		holder.btnWishListDelete.setTag(position);
		holder.btnWishListDelete.setTypeface(tfAwesome);
		holder.btnWishListDelete.setOnClickListener(new OnClickListener() {
			
			

			public void onClick(View v) {
				// The position is read back from the tag of the clicked view, not from the
				// captured position argument.
				tempPosition = Integer.valueOf(String.valueOf(v.getTag()));
				DatabaseHandler db= new DatabaseHandler(v.getContext());
				// The database row is removed before the list entry, since the product id is read
				// from _ProductsList at tempPosition.
				db.deleteFromWishList(_ProductsList.get(tempPosition).getProducts_id());
				db.close();
				Toast.makeText(mContext,String.valueOf(_ProductsList.get(tempPosition).getProduct().getProducts_name())+ " is removed from wishlist.", Toast.LENGTH_LONG).show();
				// Removing from the backing list and then notifying redraws the list without this
				// product; later items move up one position.
				_ProductsList.remove(tempPosition);
				notifyDataSetChanged();
			}
		});
		convertView.setTag(holder);
		return convertView;
	}


	private void setPrice( Product product,ViewHolder _holder) {
		// Locale.US keeps '.' as the decimal separator, so Double.valueOf can parse the formatted
		// saving. A comma locale would make it fail.
		DecimalFormat df = new DecimalFormat(
				"#.##", DecimalFormatSymbols.getInstance(Locale.US));
	// Both price strings must parse as doubles, or a NumberFormatException is thrown. The parsed
	// values are kept in the shared mrp and price fields.
	mrp = Double.valueOf(product.getProducts_mrp());
	price = Double.valueOf(product.getProducts_price());
text="";
if (mrp > price) {
				 text =  mContext.getString(R.string.indian_rupee_symbol)+    "  " + price + "  " +mrp+" Save " + Double.valueOf(df.format(mrp- price));
				holder.txtprice.setText(text, BufferType.SPANNABLE);
				holder.txtprice.setVisibility(View.VISIBLE);
				// span offsets: colored price, struck-through mrp, then a highlighted "Save" part
				Spannable spannable = (Spannable) holder.txtprice
						.getText();
				// Offsets assume the rupee string is one char: 3 = symbol plus two spaces, so the
				// price starts at index 3. The getters return the parsed double's text, so a raw
				// "100" counts as "100.0", as the text shows it.
				spannable.setSpan(new ForegroundColorSpan(
						Color.parseColor("#ef2f72")), 3, 3 + product.getProducts_price().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The mrp starts two chars after the price because of the "  " separator. With
				// price 80 and mrp 100, the strike covers indices 9 to 14.
				spannable.setSpan(new StrikethroughSpan(), 3+product.getProducts_price().length()+2,
						3+ product.getProducts_price().length()+2+product.getProducts_mrp().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// " Save " adds six chars after the mrp; the green block starts at its "S". The end
				// adds 5 plus the saving's length, e.g. mrp 100, price 80 gives "20.0", length 4.
				spannable.setSpan(
						new BackgroundColorSpan(Color.parseColor("#57B442")), 3+product.getProducts_price().length()+3+product.getProducts_mrp().length(),						
						(3
								+product.getProducts_price().length()+3+product.getProducts_mrp().length())+ 5
								+ new String(
										"" + Double.valueOf(df
												.format(mrp - price))).length(),						
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// White text over the same range as the green background keeps the "Save" amount
				// readable on it.
				spannable.setSpan(new ForegroundColorSpan(Color.WHITE),
						(3+product.getProducts_price().length()+3+product.getProducts_mrp().length()),
						(3+product.getProducts_price().length()+3+product.getProducts_mrp().length()) + 5
								+ new String(
										"" + Double.valueOf(df
												.format(mrp - price)))
										.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				
			} else {
				// When mrp is not above price, only the symbol, one space and the raw price string
				// are shown, with no spans.
				_holder.txtprice.setText(mContext.getString(R.string.indian_rupee_symbol) + " " + product.getProducts_price());
			}
	}
	
	private void setthumbimage(final Product _product, ViewHolder _holder) {
		if(_product.getProducts_image()!=null && !_product.getProducts_image().equalsIgnoreCase("")){
		strImageName = _product.getProducts_image();
		// Spaces in the image name are turned into %20 so the joined URL is valid.
		strImageName = strImageName.replace(" ", "%20");
		_holder.imgThumb.setScaleType(ScaleType.CENTER_INSIDE);
		imageLoader.DisplayImage(MMConstants.url + strImageName, _holder.imgThumb);
		Log.e("strImageName", "from home activity" + strImageName);
		// The imageView is tagged with the full URL used for loading.
		_holder.imgThumb.setTag(MMConstants.url + strImageName);
		_holder.imgThumb.setOnClickListener(new OnClickListener() {	
			public void onClick(View v) {
				ProductDetailsActivity.open(mContext, _product, false);
			}
		});
		}else{
			_holder.imgThumb.setImageResource(R.drawable.ic_launcher);
		}
	}
	
	/**
	 * All three buttons are tagged with the product key, which their handlers use to find the
	 * row's map entry.
	 */
	private void setListeners(final Product product,ViewHolder _holder, final int _productKey) {
		_holder.homeplusbtn.setTag(_productKey);
		_holder.homeplusbtn.setTypeface(tfAwesome);
		_holder.homeplusbtn.setOnClickListener(new OnClickListener() {
			
			

			public void onClick(View v) {
				tempPosition = Integer.valueOf(String.valueOf(v.getTag()));
				// Adds one to the stored quantity string and redraws; getView then shows the new
				// value from the map. For example, "3" becomes "4".
				Integer currquantity= Integer.valueOf(map.get(tempPosition).getQuantity());
				currquantity = currquantity + 1;
				map.get(tempPosition).setQuantity(String.valueOf(currquantity));
				notifyDataSetChanged();
			}
		});
		_holder.homeminusbtn.setTag(_productKey);
		_holder.homeminusbtn.setTypeface(tfAwesome);
		_holder.homeminusbtn.setOnClickListener(new OnClickListener() {
			
			

			public void onClick(View v) {
				tempPosition = Integer.valueOf(String.valueOf(v.getTag()));
			currquantity= Integer.valueOf(map.get(tempPosition).getQuantity());
				
			
			// The quantity never goes below 1: at 1 a toast is shown and the map is left as it is.
			if(currquantity > 1){
					currquantity = currquantity - 1;
					map.get(tempPosition).setQuantity(String.valueOf(currquantity));
					notifyDataSetChanged();
				}else{
				Toast.makeText(mContext,"Minimum Quantity must be 1 !",Toast.LENGTH_SHORT).show();
					}
			}
		});
		_holder.btnImageAddToCart.setTag(_productKey);
		_holder.btnImageAddToCart.setOnClickListener(new OnClickListener() {
			
			

			public void onClick(View v) {
				tempPosition = Integer.valueOf(String.valueOf(v.getTag()));
				ProductAdapterDetails currrow = map.get(tempPosition);
				quantity=currrow.getQuantity();
				// Plus and minus keep the quantity at 1 or more, so this test passes for any
				// quantity they set.
				if(Integer.valueOf(quantity) > 0){
					currattr="";
					// look up the attribute id matching the spinner selection
					if(currrow.getSpinner().getVisibility()!=View.GONE){
					for(int i=0; i<product.getProduct_attr().size(); i++){
						// Finds the first attribute whose text matches the spinner's selected
						// text, ignoring case. If none matches, currattr stays empty.
						if(product.getProduct_attr().get(i).getText().equalsIgnoreCase(map.get(tempPosition).getSpinner().getSelectedItem().toString()) ){
							currattr = product.getProduct_attr().get(i).getId();
							break;
						}
					}	
					addToCart(map.get(tempPosition).getProduct().getProducts_id(),quantity,currattr);
					}else{
						addToCart(map.get(tempPosition).getProduct().getProducts_id(),quantity,currattr);	
					}
				Toast.makeText(mContext, "Added to Cart", Toast.LENGTH_SHORT).show();
				notifyDataSetChanged();
				// The cart count is refreshed only when the adapter was built with a
				// WishListActivity context. Any exception from that refresh is caught and ignored.
				try{
					if (mContext instanceof WishListActivity) {
						WishListActivity homescreen =(WishListActivity) mContext;
						homescreen.updatecartcount();
					}
				}catch (Exception e) {
				}
			
				}
			}
		});
	}
	


	void addToCart(String pro_id,String _quantity,String _attr_id) {
		// Sets the shared static product id before the database call, which is given only the
		// quantity and the attribute id. Integer.valueOf throws if pro_id is not a decimal
		// integer.
		MMConstants.GLOBAL_PRODUCT_ID=Integer.valueOf(pro_id);
		DatabaseHandler db = new DatabaseHandler(mContext);
		db.addToCart(_quantity,_attr_id);
		db.close();
	}

	/**
	 * Keeps one row's views so a recycled row can skip findViewById; it is stored as the row
	 * view's tag.
	 */
	class ViewHolder {
		TextView txtProductName;
		TextView txtProductMiniDesc;
		ImageView imgThumb;
		TextView txtprice;
		TextView homeplusbtn;
		TextView homeminusbtn;
		TextView homequantityText;
		Spinner homeproattribute;		
		TextView btnImageAddToCart;
		TextView btnWishListDelete;
}


	/**
	 * The adapter's own click handler has an empty body; every button gets its own anonymous
	 * listener instead.
	 */
	public void onClick(View v) {
	}
}

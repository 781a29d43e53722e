/*
 * Binds a list of Product objects to product_row views and turns the row buttons into wish-list
 * and cart writes through DatabaseHandler. getView fills each row, calls setListeners,
 * setthumbimage and setPrice, then stores the shown quantity and the attribute spinner in map
 * under the product id. The click handlers read and update that entry and call
 * notifyDataSetChanged, so the next getView redraws from it. filter rebuilds the shown list, which
 * is the caller's own ArrayList, from the copy taken in the constructor. After a wish-list or cart
 * write, the count on the hosting HomeActivity fragment or GlobalSearch is refreshed.
 */
package com.pellato.sagarshopping.adapter;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.custom.ImageLoader;
import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.main.GlobalSearch;
import com.pellato.sagarshopping.main.HomeActivity;
import com.pellato.sagarshopping.main.ProductDetailsActivity;
import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.model.Product;
import com.pellato.sagarshopping.model.ProductAdapterDetails;
import com.pellato.sagarshopping.model.ProductAttribute;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * List adapter for product rows. Each row has quantity buttons, an attribute spinner, wish-list
 * and add-to-cart actions. Per-row state is kept in the map keyed by product id, not in the
 * recycled views.
 */
public class ProductAdapter extends BaseAdapter{

	public ImageLoader imageLoader;

	private Context mContext;
	/**
	 * _ProductsList is the same list object the caller passed in, so filter changes it for the
	 * caller too; _searchList is a copy taken once in the constructor and is the source every
	 * filter call rebuilds from.
	 */
	ArrayList<Product> _ProductsList, _searchList;
	/**
	 * Id of the product bound most recently by getView; overwritten for every row.
	 */
	String productID;
	/**
	 * Keyed by product id, so a stored quantity stays with its product when filter reorders or
	 * shrinks the visible list.
	 */
	SparseArray<ProductAdapterDetails> map = new SparseArray<ProductAdapterDetails>();
	Typeface tfNormal,tfAwesome;
	String strImageName;
	Integer currquantity;
	/**
	 * Holder of the row currently being bound; setPrice writes through this field, so it only
	 * works while getView has it pointing at the current row.
	 */
	ViewHolder holder;
	/**
	 * Set from a clicked control's tag, so it holds a product id used as the map key, not a list
	 * position.
	 */
	int tempPosition;

	public ProductAdapter(ArrayList<Product> ProductsList, Context c) {
		_ProductsList = ProductsList;
		mContext = c;
		imageLoader=new ImageLoader(c);
		_searchList = new ArrayList<Product>(ProductsList);
		tfNormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/OpenSans-Regular.ttf");
		tfAwesome = Typeface.createFromAsset(mContext.getAssets(), "fonts/FontAwesome.otf");
	}

	@Override
	public int getCount() {
		return _ProductsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the Product at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new view gets its holder here; the holder is attached with setTag at the end of
		// getView, which the recycled branch relies on.
		if(convertView==null){
			holder = new ViewHolder();
			convertView= LayoutInflater.from(mContext).inflate(R.layout.product_row, null);

			holder.imgThumb=(ImageView) convertView.findViewById(R.id.imgProductThumb_productRow_Imageview);
			holder.txtProductName = (TextView) convertView.findViewById(R.id.txtProductName);
			holder.txtProductMiniDesc=(TextView) convertView.findViewById(R.id.txtProductMiniDesc);
			holder.txtprice=(TextView) convertView.findViewById(R.id.txtprice_productRow_Textview);

			holder.homeplusbtn=(TextView) convertView.findViewById(R.id.homeplusbtn_productRow_Textview);
			holder.homeminusbtn=(TextView) convertView.findViewById(R.id.homeminusbtn_productRow_Textview);
			holder.homequantityText=(TextView) convertView.findViewById(R.id.homequantityText_productRow_Textview);
			holder.homeproattribute=(Spinner) convertView.findViewById(R.id.homeproattribute_productRow_Textview);
			holder.btnImageAddToCart=(TextView) convertView.findViewById(R.id.btnImageAddToCart);
			holder.wishListLogo=(TextView) convertView.findViewById(R.id.wishListLogo_productRow_Textview);
		}
		else {
			holder =(ViewHolder) convertView.getTag();
		}

		holder.wishListLogo.setTypeface(tfAwesome);
		holder.btnImageAddToCart.setTypeface(tfAwesome);

		Product product = new Product();
		product = _ProductsList.get(position);
		productID = product.getProducts_id();
		// Product ids must be numeric strings: Integer.valueOf throws NumberFormatException
		// otherwise, and this int is the key for map and for every button tag.
		final int key = Integer.valueOf(productID);

		if(product.getProduct_attr()!=null){
			if(!product.getProduct_attr().isEmpty()){
				ArrayList<ProductAttribute> attr = product.getProduct_attr();
				Log.e("attr :",""+attr);
				ArrayList<String> attr_text = new ArrayList<String>();
				Log.e("attr_text :",""+attr_text);
				for(int i=0 ; i<attr.size() ; i++){
					attr_text.add(attr.get(i).getText());
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, com.pellato.sagarshopping.main.R.layout.spinner_item_custom,attr_text);
				// A redraw of the same product keeps the spinner's adapter, and so its selection.
				if (!productID.equals(holder.homeproattribute.getTag())) {
					holder.homeproattribute.setAdapter(adapter);
					holder.homeproattribute.setTag(productID);
				}
				holder.homeproattribute.setVisibility(View.VISIBLE);
			}
			else
				holder.homeproattribute.setVisibility(View.GONE);
		}
		else
			holder.homeproattribute.setVisibility(View.GONE);

		// Both branches show the stored quantity, falling back to 1 for a product with no entry
		// yet, such as on its first display.
		if(map.get(key)!=null){
			if(!map.get(key).getQuantity().equalsIgnoreCase("1"))
			holder.homequantityText.setText(map.get(key).getQuantity());
			else
				holder.homequantityText.setText("1");
		}else{
			holder.homequantityText.setText("1");
		}

		// Listeners are rebound on each call because a recycled view may now show another product;
		// their tags are updated to this key.
		setListeners(product,holder,key);
		setthumbimage(product,holder);

		holder.txtProductName.setText(""+product.getProducts_name());
		Log.e("product.getProducts_mini_description()", " : "+product.getProducts_mini_description());
		if(product.getProducts_mini_description()==null || product.getProducts_mini_description().equals("") ||product.getProducts_mini_description().equalsIgnoreCase("null")){
			holder.txtProductMiniDesc.setVisibility(View.GONE);
		}else{
			holder.txtProductMiniDesc.setText(""+product.getProducts_mini_description());
			holder.txtProductMiniDesc.setVisibility(View.VISIBLE);

		}

		setPrice(product, holder);
		holder.txtProductName.setTypeface(tfNormal);
		holder.txtProductName.setTypeface(tfNormal, Typeface.BOLD);
		holder.txtProductMiniDesc.setTypeface(tfNormal);
		holder.txtprice.setTypeface(tfAwesome);

		// The entry is rebuilt from the text just shown, so a quantity changed by a click survives
		// the redraw: plus on "1" stores "2", notifyDataSetChanged calls getView, which shows "2"
		// and puts "2" back. The spinner stored is the one in this recycled view.
		map.put(key, new ProductAdapterDetails(product,holder.homequantityText.getText().toString(),holder.homeproattribute));
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Scratch values for setPrice, overwritten on each call.
	 */
	double price, mrp;
	String  text;
	private void setPrice(Product product,ViewHolder _holder) {

		// Rounds the saving to at most two decimals with a '.' separator whatever the device
		// locale; Double.valueOf then reparses it, so a saving of 20 prints as "20.0".
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
		// Both getters must return parseable numbers, or Double.valueOf throws
		// NumberFormatException.
		mrp=Double.valueOf(product.getProducts_mrp());
		price=Double.valueOf(product.getProducts_price());
		text="";

		if(mrp>price){
			// Layout is symbol, two spaces, price, two spaces, mrp, " Save ", saving. The span
			// offsets below assume the rupee string is one character and these exact separators,
			// so changing either shifts every span.
			text = mContext.getString(R.string.indian_rupee_symbol)+"  "+price+"  "+mrp+" Save "+(Double.valueOf(df.format(mrp-price))).toString();
			holder.txtprice.setText(text,TextView.BufferType.SPANNABLE);
			holder.txtprice.setVisibility(View.VISIBLE);
			Spannable spannable = (Spannable)holder.txtprice.getText();
			// Offsets use the getters' lengths, which are those of the doubles shown. With price
			// "80" and mrp "100", read as "80.0" and "100.0", the colour covers 3..7, the
			// strikethrough 9..14, and the badge starts at 15.
			spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ef2f72")), 3, 3+product.getProducts_price().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new StrikethroughSpan(), 5+product.getProducts_price().length(),(5+product.getProducts_price().length()+product.getProducts_mrp().length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The badge starts one past the mrp end, skipping the space before "Save", and its
			// width adds 5 for "Save " plus the saving's length; with price "80.0", mrp "100.0"
			// and saving "20.0" it covers 15..24, that is "Save 20.0".
			spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#57B442")), 6+product.getProducts_price().length()+product.getProducts_mrp().length(), 6+product.getProducts_price().length()+product.getProducts_mrp().length()+5+((""+Double.valueOf(df.format(mrp-price))).toString().length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// White text over exactly the badge's range.
			spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 6+product.getProducts_price().length()+product.getProducts_mrp().length(), 6+product.getProducts_price().length()+product.getProducts_mrp().length()+5+((""+Double.valueOf(df.format(mrp-price))).toString().length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			// Without a discount only the price is shown, after one space and with no spans.
			holder.txtprice.setText(mContext.getString(R.string.indian_rupee_symbol)+" "+product.getProducts_price());
		}

	}

	private void setthumbimage(final Product _product, final ViewHolder _holder) {

		if(_product.getProducts_image()!=null && _product.getProducts_image().equalsIgnoreCase("")==false){

			
			strImageName=_product.getProducts_image();
			// Spaces in the image name are percent-encoded so the appended name forms a valid URL
			// path.
			strImageName=strImageName.replace(" ", "%20");
			_holder.imgThumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageLoader.DisplayImage(MMConstants.url + strImageName, _holder.imgThumb);

			Log.e("strImageName", "from home activity"+strImageName);
			_holder.imgThumb.setTag(MMConstants.url + strImageName);
			
			_holder.imgThumb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ProductDetailsActivity.open(mContext, _product, false);
				}
			});
			
		}else{
			// Products without an image name show the launcher icon instead.
			_holder.imgThumb.setImageResource(R.drawable.ic_launcher);
		}
	}


	/**
	 * Each control's tag holds its row's product id, so the handler finds the current map entry
	 * even after the view is recycled for another row.
	 */
	private void setListeners(final Product product, final ViewHolder _holder, final int _productKey){
		_holder.homeplusbtn.setTag(_productKey);
		_holder.homeplusbtn.setTypeface(tfAwesome);
		_holder.homeplusbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tempPosition = Integer.valueOf(String.valueOf(v.getTag()));
				// Increments the stored quantity with no upper limit; the redraw from
				// notifyDataSetChanged then shows it.
				Integer currquantity = Integer.valueOf(map.get(tempPosition).getQuantity());
				map.get(tempPosition).setQuantity(String.valueOf(currquantity+1));
				notifyDataSetChanged();
			}
		});

		_holder.homeminusbtn.setTag(_productKey);
		_holder.homeminusbtn.setTypeface(tfAwesome);
		_holder.homeminusbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tempPosition = Integer.valueOf(String.valueOf(v.getTag()));
				currquantity=Integer.valueOf(map.get(tempPosition).getQuantity());
				// Quantity never drops below 1: at 1 the click only shows a toast and leaves the
				// entry unchanged.
				if(currquantity>1){
					map.get(tempPosition).setQuantity(String.valueOf(currquantity-1));
					notifyDataSetChanged();
				}else{
					Toast.makeText(mContext, "Minimum Quantity must be 1 !", Toast.LENGTH_SHORT).show();
				}
			}
		});

		_holder.wishListLogo.setTag(_productKey);
		_holder.wishListLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tempPosition = Integer.valueOf(String.valueOf(v.getTag()));
				// The product id is read from the map entry found by the tag, not from the product
				// captured when the listener was set.
				addToWishList(map.get(tempPosition).getProduct().getProducts_id());
				Toast.makeText(mContext,"Added to WishList",Toast.LENGTH_SHORT).show();
				notifyDataSetChanged();
				
				// Any exception while refreshing the count, such as no fragment with that tag or
				// one of another class, is caught and ignored; the database write and toast have
				// already happened.
				try{
				if(mContext instanceof HomeActivity){
	  		      Fragment fm  = ((HomeActivity)mContext).getFragmentManager().findFragmentByTag("CURRENT_FRAGMENT");
				  HomeActivity.PlaceholderFragment pf = (HomeActivity.PlaceholderFragment) fm;
				  pf.updatewishcount();
				}else if(mContext instanceof GlobalSearch){
					((GlobalSearch)mContext).updatewishcount();
				}
				}catch(Exception e){}
			}
		});

		_holder.btnImageAddToCart.setTag(_productKey);
		_holder.btnImageAddToCart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				tempPosition = Integer.valueOf(String.valueOf(v.getTag()));
				ProductAdapterDetails currrow=map.get(tempPosition);
				quantity=currrow.getQuantity();
				// The quantity string must parse as an int; values below 1 skip the whole cart
				// write.
				if(Integer.valueOf(quantity)>0){
					 // An empty attribute id is passed when the product has no spinner or no
					 // attribute text matches the selection.
					 currattr="";
					if(currrow.getSpinner().getVisibility()!=View.GONE){

						// Finds the attribute whose text equals the spinner's selected item,
						// ignoring case; with duplicate texts the first id wins.
						for(int i = 0; i< product.getProduct_attr().size() ; i++){
							if(product.getProduct_attr().get(i).getText().equalsIgnoreCase(map.get(tempPosition).getSpinner().getSelectedItem().toString())){
							currattr=product.getProduct_attr().get(i).getId();
							break;
							}
						}

						addToCart(map.get(tempPosition).getProduct().getProducts_id(),quantity, currattr);

					}else
						addToCart(map.get(tempPosition).getProduct().getProducts_id(),quantity,currattr);

					Toast.makeText(mContext,"Added to Cart",Toast.LENGTH_SHORT).show();
					notifyDataSetChanged();
					
					try{
					if(mContext instanceof HomeActivity){
		  		      Fragment fm  = ((HomeActivity)mContext).getFragmentManager().findFragmentByTag("CURRENT_FRAGMENT");
					  HomeActivity.PlaceholderFragment pf = (HomeActivity.PlaceholderFragment) fm;
					  pf.updatecartcount();

					}else if(mContext instanceof GlobalSearch){
						((GlobalSearch)mContext).updatecartcount();
					}
					}catch(Exception e){}
				}
			}});

	}


	/**
	 * Scratch fields for the add-to-cart handler, set on each click.
	 */
	String  currattr, quantity;

	/**
	 * Opens a DatabaseHandler per call and closes it after the single insert.
	 */
	void addToWishList(String pro_id){
		DatabaseHandler db = new DatabaseHandler(mContext);
		db.addToWishList(pro_id);
		db.close();
	}

	void addToCart(String pro_id,String _quantity,String _attr_id){
	// db.addToCart is given only quantity and attribute id, so the product id is put in this
	// static field first; moving this line after the call would leave the previous id in the field
	// during the insert.
	MMConstants.GLOBAL_PRODUCT_ID = Integer.valueOf(pro_id);
	DatabaseHandler db = new DatabaseHandler(mContext);
	db.addToCart(_quantity,_attr_id);
	db.close();
		
	}
	
	// Filter Class
	public boolean filter(String charText) {
		boolean found = true;
		// Matching is a case-insensitive substring test on product names, lowercased with the
		// default locale.
		charText = charText.toLowerCase();
		// Clearing the list first means an empty query restores every product from the
		// constructor-time copy, and any other query keeps only the matches in their original
		// order.
		_ProductsList.clear();
		if (charText.length() == 0) {
			_ProductsList.addAll(_searchList);
		} 
		else
		{
			for (Product prod : _searchList)
			{
				if (prod.getProducts_name().toLowerCase().contains(charText)) 
				{
					_ProductsList.add(prod);
				}
			}
		}
		notifyDataSetChanged();
		// Returns false only when nothing is shown; an empty query with an empty copy also returns
		// false.
		if(_ProductsList.size()<1){
			found = false;
		}
		return found;
	}




	/**
	 * Views of one product_row, stored as the row view's tag.
	 */
	class ViewHolder {
		ImageView imgThumb;
		TextView txtProductName, txtProductMiniDesc,txtprice;

		Spinner homeproattribute;
		TextView btnImageAddToCart,wishListLogo;
		TextView homeplusbtn,homeminusbtn,homequantityText;
	}

}

/*
 * Shows the products on the wish list kept in the local database, filled in with details from the
 * server, plus a badge with the cart's item count. onCreate loads the wish list through
 * DatabaseHandler and joins its product ids into a comma-separated keyword. If there is at least
 * one id and a connection is available, it runs GetProductFromServer. That task's onPostExecute
 * matches each returned product to a wish-list entry by products_id, builds a Product for it with
 * addProductsToList and binds all entries through WishListAdapter. onResume toggles the empty text
 * and refreshes the badge from the cart table. The cart button opens CartActivity only when the
 * cart has rows.
 */
package com.pellato.sagarshopping.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.sagarshopping.adapter.WishListAdapter;
import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.model.CartDetail;
import com.pellato.sagarshopping.model.Product;
import com.pellato.sagarshopping.model.ProductAttribute;
import com.pellato.sagarshopping.model.WishListDetail;
import com.pellato.sagarshopping.ws.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishListActivity extends Activity implements View.OnClickListener {
	private ListView listCartItems;
	private TextView badgetext, btnCart;
	private Typeface tfAwesome;
	String currid, url, response;
	ProgressBar progressbarWishList;
	private ArrayList<CartDetail> cartlist = new ArrayList<CartDetail>();
	String keyword = "";
	/**
	 * Wish-list entries loaded from the database in onCreate. onPostExecute attaches server
	 * product data to these same objects and passes the list to the adapter.
	 */
	private ArrayList<WishListDetail> listProducts;
	ArrayList<Product> _ProductList = new ArrayList<Product>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wish_list);
		DatabaseHandler db = new DatabaseHandler(this);
		listCartItems = (ListView) findViewById(R.id.WishListItems_ListView);
		progressbarWishList = (ProgressBar) findViewById(R.id.progressBarWishList);
		listProducts = db.getWishList();
		setupUI();
		getActionBar().setIcon(R.drawable.ic_launcher);

		// Example: ids "12" and "7" build "12,7,", and the trailing comma is trimmed below to give
		// "12,7". An empty wish list leaves the keyword as "".
		for (int i = 0; i < listProducts.size(); i++) {
			keyword = keyword + listProducts.get(i).getProducts_id() + ",";
		}
		if (keyword.endsWith(",")) {
			keyword = keyword.substring(0, keyword.length() - 1);
		}

		// No request is made when the wish list is empty or the device is offline. The adapter is
		// then never set, so the list stays blank.
		if (listProducts.size() > 0) {
			if (CheckInternetStatus.isInternetAvailable(this)) {
				new GetProductFromServer().execute(keyword);
			}
		}
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	private void setupUI() {
		// Drawing the cart button with FontAwesome lets its text render as an icon glyph.
		tfAwesome = Typeface.createFromAsset(getAssets(),
				"fonts/FontAwesome.otf");
		badgetext = (TextView) findViewById(R.id.badgetext_home_TextView);
		btnCart = (TextView) findViewById(R.id.btnCart_home_TextView);
		btnCart.setTypeface(tfAwesome);
		btnCart.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnCart_home_TextView:
			// When offline, tapping the cart closes this screen instead of opening the cart.
			if (CheckInternetStatus.isInternetAvailable(this)) {
				cartCall(v);
			} else {
				finish();
			}
			break;
		}

	}

	public void cartCall(View v) {
		DatabaseHandler db = new DatabaseHandler(this);
		cartlist = db.getCart();

		// The cart screen opens only when the cart table has at least one row. Otherwise a toast
		// is shown.
		if (cartlist.size() > 0) {
			Intent cartintent = new Intent(this, CartActivity.class);
			startActivity(cartintent);
		} else {
			Toast.makeText(this, "Cart is Empty !", Toast.LENGTH_SHORT).show();
		}

	}

	class GetProductFromServer extends AsyncTask<Object, Void, String> {
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(WishListActivity.this);
			pd.setTitle("Fetching WishList Details");
			pd.setMessage(getString(R.string.kindly_wait));
			pd.setProgressStyle(pd.STYLE_SPINNER);
			progressbarWishList.setVisibility(ProgressBar.VISIBLE);
		}

		@Override
		protected String doInBackground(Object... params) {
			// The keyword field is reassigned with the same string that onCreate passed in.
			keyword = (String) params[0];

			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			params1.add(new BasicNameValuePair("productsid", keyword));

			url = MMConstants.url + "mob/productList.php";
			response = new ServiceHandler().sendHttpRequest(url, params1);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			JSONArray objArr;
			try {
				JSONObject jobj = new JSONObject(result);
				jobj = jobj.getJSONObject("Store Kirana");
				objArr = jobj.getJSONArray("Product");

				// For each wish-list entry, the returned array is scanned for the first
				// products_id equal to the entry's id, ignoring case. Entries with no match get no
				// Product attached. The work grows as entries × returned products.
				for (int j = 0; j < listProducts.size(); j++) {
					currid = listProducts.get(j).getProducts_id();

					for (int i = 0; i < objArr.length(); i++) {
						JSONObject obj = objArr.getJSONObject(i);

						if (obj.getString("products_id")
								.equalsIgnoreCase(currid)) {
							listProducts.get(j).setProduct(
									addProductsToList(new Product(), obj));
							break;
						}
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// This runs even after a parse failure. The list then shows the entries filled before
			// the error, with later entries left without product data.
			listCartItems.setAdapter(new WishListAdapter(listProducts,
					WishListActivity.this));
			if (pd != null) {
				if (pd.isShowing())
					pd.dismiss();
			}

			progressbarWishList.setVisibility(ProgressBar.GONE);
		}
	}

	/**
	 * Copies the fixed set of keys into the given Product and returns it. Any missing key makes
	 * getString throw a JSONException, which stops the matching loop in onPostExecute.
	 */
	public Product addProductsToList(Product product, JSONObject productDetail)
			throws JSONException {
		product.setProducts_id(productDetail.getString("products_id"));
		product.setProducts_model(productDetail.getString("products_model"));
		product.setProducts_image(productDetail.getString("products_image"));
		product.setProducts_mini_description(productDetail
				.getString("products_mini_description"));
		product.setProducts_price(productDetail.getString("products_price"));
		product.setProducts_mrp(productDetail.getString("products_mrp"));
		product.setProducts_date_added(productDetail
				.getString("products_date_added"));
		product.setProducts_last_modified(productDetail
				.getString("products_last_modified"));
		product.setProducts_date_available(productDetail
				.getString("products_date_available"));
		product.setProducts_status(productDetail.getString("products_status"));
		product.setManufacturers_id(productDetail
				.getString("manufacturers_id"));
		product.setCategory_id(productDetail.getString("category_id"));
		product.setProducts_rating(productDetail.getString("products_rating"));
		product.setProducts_name(productDetail.getString("products_name"));
		product.setProduct_attrString(productDetail.getString("product_attr"));
		ArrayList<ProductAttribute> proAttrlist = new ArrayList<ProductAttribute>();

		// An empty product_attr string means no attributes. Anything else is parsed as an array of
		// option objects. Both branches set a list, so the attribute list is empty rather than
		// null when there are no options.
		if (!productDetail.getString("product_attr").equalsIgnoreCase("")) {
			JSONArray arr = productDetail.getJSONArray("product_attr");

			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				proAttrlist.add(new ProductAttribute(obj.getString("id"), obj
						.getString("optionid"), obj.getString("name"), obj
						.getString("text"), obj.getString("optionprice"), obj
						.getString("optionprefix")));
			}

			product.setProduct_attr(proAttrlist);
		} else {
			product.setProduct_attr(proAttrlist);
		}
		return product;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
		DatabaseHandler db = new DatabaseHandler(this);
		cartlist = db.getCart();
		// getWishList queries the database on each call, up to twice here. A null result is
		// treated the same as an empty one and shows the empty text.
		if (db.getWishList() != null) {
			if (db.getWishList().size() > 0)
				((TextView) findViewById(R.id.empty_TextView))
						.setVisibility(View.GONE);
			else
				((TextView) findViewById(R.id.empty_TextView))
						.setVisibility(View.VISIBLE);
		} else {
			((TextView) findViewById(R.id.empty_TextView))
					.setVisibility(View.VISIBLE);
		}
		// The handler is closed only after both the cart read and the wish-list reads are done.
		db.close();
		// The badge shows the number of rows in the cart table, not the summed quantities.
		badgetext.setText("" + cartlist.size());
	}

	/**
	 * Rereads the cart from the database and sets the badge count, the same refresh that onResume
	 * performs.
	 */
	public void updatecartcount() {
		Log.e("updatecartcount", "called");
		DatabaseHandler db = new DatabaseHandler(this);
		cartlist = db.getCart();
		Log.e("cartlist size from updatecartcount", "" + cartlist);
		db.close();
		Log.e("cartlist.size()", "" + cartlist.size());
		badgetext.setText("" + cartlist.size());
	}

	public void updateCall(View v) {
	}
}

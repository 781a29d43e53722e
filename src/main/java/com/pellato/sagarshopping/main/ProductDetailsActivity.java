/*
 * Shows one product's details: image, name, brand, price (with the MRP struck through when it is
 * higher), an optional attribute spinner, and a quantity field whose edits update a running total.
 * Add-to-cart and wish-list buttons write to the local database. The product comes from one of two
 * paths. When the "Search" extra is false, createProductView reads it from the local database.
 * When it is true, GetProductFromServer fetches it, addProductsToList parses it into
 * GlobalProduct, and createGlobalProductView shows it. Both paths key on the static
 * MMConstants.GLOBAL_PRODUCT_ID, which open() sets. The container stays hidden until one of the
 * paths has filled the views.
 */
package com.pellato.sagarshopping.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.custom.ImageLoader;
import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.model.Product;
import com.pellato.sagarshopping.model.ProductAttribute;
import com.pellato.sagarshopping.ws.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsActivity extends Activity implements TextWatcher {
	TextView txtBrand;
	private ImageView scrProductImage;
	TextView txtDetailsProName;
	TextView txtPrice;
	/**
	 * totalImages and remaining are set only inside displayRatingImages and are kept between
	 * calls.
	 */
	int totalImages;
	int remaining;
	TextView lblBrand;
	TextView lblPrice;
	private EditText quantityNumber;
	private TableRow tblRowProductPrice;
	private TextView txtTotalPrice;

	Typeface tfBold, tfNormal;

	String strImageName, productBrand;
	private RelativeLayout container;

	private ImageLoader imageLoader;

	Button btnAddToCart, btnImageAddToWishList;
	double mrp, price;
	private TextView striketxt, lblProductAttribute;
	/**
	 * Shared scratch string: the price paths build the strikethrough label in it, and the cart
	 * click handlers later overwrite it with the typed quantity.
	 */
	String text = "";

	String url, keyword, response;

	/**
	 * Set only by the local-database path. afterTextChanged checks it before GlobalProduct, so
	 * whichever path ran decides which unit price the total uses.
	 */
	Product _product = null;

	private Spinner spProductAttribute;

	ArrayList<ProductAttribute> proAttrlist = new ArrayList<ProductAttribute>();
	/**
	 * attr_id and attr_text are parallel lists rebuilt by setProductAttribute. Index i in attr_id
	 * is the option id for spinner position i, which is how the cart handler turns a spinner
	 * selection into an id.
	 */
	private ArrayList<String> attr_id = new ArrayList<String>();
	private ArrayList<String> attr_text = new ArrayList<String>();
	ArrayList<Product> _ProductList = new ArrayList<Product>();
	private TableRow tblProductAttribute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details_activity);
		setupUI();
		// Must run after setupUI, because it hides the container and sets typefaces on views that
		// setupUI looks up.
		setUIProperties();
		// Registered before any product is loaded; afterTextChanged does nothing until _product or
		// GlobalProduct is set.
		quantityNumber.addTextChangedListener(this);
		boolean b = getIntent().getBooleanExtra("Search", false);

		if (b) {
			// With no connection nothing is fetched, so the container stays hidden as
			// setUIProperties left it.
			if(CheckInternetStatus.isInternetAvailable(this))
				new GetProductFromServer().execute(String
					.valueOf(MMConstants.GLOBAL_PRODUCT_ID));
		} else {
			createProductView();
		}

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * Opens the details of a product; with search set they are fetched from the server.
	 */
	public static void open(Context context, Product product, boolean search) {
		// Integer.valueOf throws NumberFormatException if the id string is not numeric. Both
		// statics are read later by onCreate's load paths, the title and addToWishList.
		MMConstants.GLOBAL_PRODUCT_ID = Integer.valueOf(product.getProducts_id());
		MMConstants.GLOBAL_PRODUCT_NAME = product.getProducts_name();
		context.startActivity(new Intent(context, ProductDetailsActivity.class).putExtra("Search", search));
	}

	private void setupUI() {
		lblBrand = (TextView) findViewById(R.id.lblProductBrand_TextView);
		lblPrice = (TextView) findViewById(R.id.lblProductPrice_TextView);

		container = (RelativeLayout) findViewById(R.id.container);
		txtDetailsProName = (TextView) findViewById(R.id.txtDetailsProName_TextView);
		scrProductImage = (ImageView) findViewById(R.id.scrProductImage);
		txtPrice = (TextView) findViewById(R.id.txtProductPrice_TextView);
		tblRowProductPrice = (TableRow) findViewById(R.id.tblRowProductPrice);
		txtTotalPrice = (TextView) findViewById(R.id.txtTotalPrice_TextView);
		txtBrand = (TextView) findViewById(R.id.txtProductBrand_TextView);
		quantityNumber = (EditText) findViewById(R.id.quantityNumber_EditText);
		tblProductAttribute = (TableRow) findViewById(R.id.tblProductAttribute);
		lblProductAttribute = (TextView) findViewById(R.id.lblProductAttribute_TextView);
		spProductAttribute = (Spinner) findViewById(R.id.spProductAttribute);
		striketxt = (TextView) findViewById(R.id.striketxt_TextView);

		btnAddToCart = (Button) findViewById(R.id.btnImageAddToCart);

		btnImageAddToWishList = (Button) findViewById(R.id.btnImageAddToWishList_Button);

		imageLoader = new ImageLoader(this);

	}

	/**
	 * Set only when the server response has been parsed in GetProductFromServer.onPostExecute;
	 * stays null on the local path or on any parse failure.
	 */
	private Product GlobalProduct = null;

	private void createGlobalProductView() {
		if (GlobalProduct != null) {
			double mrp = Double.valueOf(GlobalProduct.getProducts_mrp()).doubleValue();
			double price = Double.valueOf(GlobalProduct.getProducts_price())
					.doubleValue();
			// Worked example: if the stored strings read "120.0" and "100.0", text becomes "Rs.
			// 120.0 100.0  You Save: Rs.20.0". Index 4 skips the "Rs. " prefix.
			if (mrp > price) {
				text = "Rs. " + mrp + " " + price + "  You Save: Rs."
						+ (mrp - price);
				striketxt.setText(text, BufferType.SPANNABLE);
				striketxt.setVisibility(View.VISIBLE);
				tblRowProductPrice.setVisibility(View.GONE);
				Spannable spn = (Spannable) striketxt.getText();
				// The struck-through range runs from 4 to 4 plus the length of the stored MRP
				// string; with "120.0" that is 4 to 9, covering "120.0".
				spn.setSpan(new StrikethroughSpan(), 4, 4
						+ GlobalProduct.getProducts_mrp().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spn.setSpan(new ForegroundColorSpan(Color.RED), 4, 4
						+ GlobalProduct.getProducts_mrp().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The green range starts past the MRP, the space, the price and the first 11
				// characters of "  You Save: Rs.". With the example that is 4+5+1+5+11 = 26, so "
				// Rs.20.0" is coloured green.
				spn.setSpan(new ForegroundColorSpan(Color.GREEN),
						4 + GlobalProduct.getProducts_mrp().length() + 1
								+ GlobalProduct.getProducts_price().length()
								+ 11, text.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			} else {
				// No discount: the plain price row is shown and the strikethrough label is hidden.
				tblRowProductPrice.setVisibility(View.VISIBLE);
				striketxt.setVisibility(View.GONE);
			}
			// Shows the unit price until the quantity field changes and afterTextChanged
			// recomputes the total.
			txtTotalPrice.setText(GlobalProduct.getProducts_price());

			setProductAttribute(GlobalProduct);
			btnAddToCart.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					text = String.valueOf(quantityNumber.getText());
					// An empty quantity, or one not above zero, is rejected. The field is reset to
					// "1" with the cursor at the end, and nothing is written.
					if (!text.equals("") && Integer.valueOf(text).intValue() > 0) {

						// A GONE attribute row means setProductAttribute found no attributes, so
						// an empty attribute id is stored. Otherwise the spinner position indexes
						// attr_id.
						if (tblProductAttribute.getVisibility() == View.GONE) {
							addToCart(String.valueOf(quantityNumber.getText()),
									"");
						} else {
							addToCart(
									String.valueOf(quantityNumber.getText()),
									attr_id.get(spProductAttribute
											.getSelectedItemPosition()));
						}

						Toast.makeText(getApplicationContext(), "Added to Cart",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ProductDetailsActivity.this,
								"quantity must be greater than 0",
								Toast.LENGTH_SHORT).show();
						quantityNumber.setText("1");
						quantityNumber.setSelection(quantityNumber.getText()
								.length());
					}

				}
			});
			btnImageAddToWishList.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					addToWishList();
					Toast.makeText(getApplicationContext(),
							"Added to WishList", Toast.LENGTH_SHORT).show();
				}
			});
			// The title comes from the static name set in open(), not from the fetched product.
			txtDetailsProName.setText("" + MMConstants.GLOBAL_PRODUCT_NAME);
			setProductDetails(GlobalProduct);

			container.setVisibility(View.VISIBLE);
		}
	}

	private void createProductView() {
		DatabaseHandler db = new DatabaseHandler(
				ProductDetailsActivity.this);
		// The lookup key is the static product id that open() stored before starting this
		// activity.
		_product = db.getProductDetail(MMConstants.GLOBAL_PRODUCT_ID);
		db.close();
		
		//FOR JSON ATTRIBUTE PARSING STARTS
		try {
			// An empty attribute string skips parsing. Any parse error is only printed, so the
			// product keeps whichever attributes were added before it.
			if (!_product.getProduct_attrString().equalsIgnoreCase("")) {
				JSONArray attrarr = new JSONArray(
						_product.getProduct_attrString());
				proAttrlist.clear();
				for (int i = 0; i < attrarr.length(); i++) {

					JSONObject obj = attrarr.getJSONObject(i);
					proAttrlist.add(new ProductAttribute(obj.getString("id"),
							obj.getString("optionid"), obj.getString("name"),
							obj.getString("text"), obj
									.getString("optionprice"), obj
									.getString("optionprefix")));

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Always attaches the list, even when it is empty, so setProductAttribute can hide the
		// attribute row.
		_product.setProduct_attr(proAttrlist);
		
		//FOR JSON ATTRIBUTE PARSING ENDS
		mrp = Double.valueOf(_product.getProducts_mrp()).doubleValue();
		price = Double.valueOf(_product.getProducts_price()).doubleValue();
		// Cleared so a product without a discount does not leave an earlier label in the shared
		// string.
		text = "";
		if (mrp > price) {
			text = "Rs. " + mrp + " " + price + "  You Save: Rs."
					+ (mrp - price);
			striketxt.setText(text, BufferType.SPANNABLE);
			striketxt.setVisibility(View.VISIBLE);
			tblRowProductPrice.setVisibility(View.GONE);
			Spannable spn = (Spannable) striketxt.getText();
			spn.setSpan(new StrikethroughSpan(), 4, 4
					+ _product.getProducts_mrp().length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spn.setSpan(new ForegroundColorSpan(Color.RED), 4, 4
					+ _product.getProducts_mrp().length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spn.setSpan(new ForegroundColorSpan(Color.GREEN),
					4 + _product.getProducts_mrp().length() + 1
							+ _product.getProducts_price().length() + 11,
					text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		} else {
			tblRowProductPrice.setVisibility(View.VISIBLE);				
			striketxt.setVisibility(View.GONE);
		}

		txtTotalPrice.setText(_product.getProducts_price());

		setProductAttribute(_product);

		btnAddToCart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				text = String.valueOf(quantityNumber.getText());
				if (!text.equals("") && Integer.valueOf(text).intValue() > 0) {
					if (tblProductAttribute.getVisibility() == View.GONE) {
						addToCart(String.valueOf(quantityNumber.getText()),
								"");
					} else {
						addToCart(
								String.valueOf(quantityNumber.getText()),
								attr_id.get(spProductAttribute
										.getSelectedItemPosition()));
					}

					Toast.makeText(getApplicationContext(), "Added to Cart",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ProductDetailsActivity.this,
							"quantity must be greater than 0",
							Toast.LENGTH_SHORT).show();
					quantityNumber.setText("1");
					quantityNumber.setSelection(quantityNumber.getText()
							.length());
				}

			}
		});
		btnImageAddToWishList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addToWishList();
				Toast.makeText(getApplicationContext(),
						"Added to WishList", Toast.LENGTH_SHORT).show();
			}
		});
		txtDetailsProName.setText("" + MMConstants.GLOBAL_PRODUCT_NAME);
		setProductDetails(_product);

		container.setVisibility(View.VISIBLE);
	}

	private void setUIProperties() {

		// Hidden until createProductView or createGlobalProductView fills the views and makes it
		// visible again.
		container.setVisibility(View.GONE);

		tfBold = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Regular.ttf");
		tfNormal = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Regular.ttf");

		lblBrand.setTypeface(tfBold);
		lblPrice.setTypeface(tfBold);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Back navigation from the action bar's home arrow closes this screen. Every other item
		// goes to the default handling.
		boolean retVal = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}

		return retVal;
	}

	/**
	 * Fills the attribute spinner from the product's list and loads the product image.
	 */
	private void setProductAttribute(Product _pro) {
		if (_pro != null) {
			if (_pro.getProduct_attr() != null
					&& !_pro.getProduct_attr().isEmpty()) {
				ArrayList<ProductAttribute> attr = _pro.getProduct_attr();
				// Fresh lists on each call, so entries from an earlier product never stay in the
				// spinner or in the id lookup.
				attr_id = new ArrayList<String>();
				attr_text = new ArrayList<String>();

				for (int i = 0; i < attr.size(); i++) {
					attr_id.add(attr.get(i).getId());
					attr_text.add(attr.get(i).getText());
				}

				ArrayAdapter<String> adapter;
				adapter = new ArrayAdapter<String>(
						ProductDetailsActivity.this,
						android.R.layout.simple_spinner_item, attr_text);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spProductAttribute.setAdapter(adapter);
				// One label for the whole spinner, taken from the first attribute's name.
				lblProductAttribute.setText(attr.get(0).getName());
				tblProductAttribute.setVisibility(View.VISIBLE);
			} else {
				tblProductAttribute.setVisibility(View.GONE);
			}

		}

		strImageName = _pro.getProducts_image();
		// Spaces in the image file name are percent-encoded before it is appended to the base URL.
		strImageName = strImageName.replace(" ", "%20");
		scrProductImage.setScaleType(ScaleType.CENTER_INSIDE);
		imageLoader.DisplayImage(MMConstants.url + strImageName,
				scrProductImage);

	}

	public void setProductDetails(Product _pro) {
		if (_pro != null) {
			DatabaseHandler db = new DatabaseHandler(
					ProductDetailsActivity.this);
			// A manufacturer id whose text contains "null" shows "Not Available". Any other id is
			// parsed as an int and looked up in the database.
			if (_pro.getManufacturers_id().contains("null")) {
				productBrand = "Not Available";
			} else {
				productBrand = db.getManufacturer(Integer.parseInt(_pro
						.getManufacturers_id()));
			}

			db.close();
			txtPrice.setText("Rs. " + _pro.getProducts_price());
			txtBrand.setText("" + productBrand);

			txtDetailsProName.setTypeface(tfBold);
			txtPrice.setTypeface(tfNormal);
			txtBrand.setTypeface(tfNormal);

		}
	}

	/**
	 * Each call opens its own DatabaseHandler and closes it once the single write is done.
	 */
	void addToCart(String _quantity, String _attr_id) {
		DatabaseHandler db = new DatabaseHandler(ProductDetailsActivity.this);
		db.addToCart(_quantity, _attr_id);
		db.close();
	}

	void addToWishList() {
		DatabaseHandler db = new DatabaseHandler(ProductDetailsActivity.this);
		// The wish-list entry is keyed by the static product id rather than by either loaded
		// product.
		db.addToWishList(String.valueOf(MMConstants.GLOBAL_PRODUCT_ID));
		db.close();
	}

	/**
	 * Lays out five equal slots in a horizontal row with weight sum 5 and weight 1 per image. For
	 * a rating of 3, three images are added in the first loop and two in the second, each a fifth
	 * of the width. A rating above 5 makes remaining negative, so the second loop adds nothing.
	 */
	public void displayRatingImages(int ratingValue) {
		LinearLayout topLinearLayout = new LinearLayout(getApplicationContext());
		topLinearLayout.setLayoutParams(new TableLayout.LayoutParams(
				TableLayout.LayoutParams.WRAP_CONTENT,
				TableLayout.LayoutParams.MATCH_PARENT));
		topLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

		topLinearLayout.setWeightSum(5f);

		totalImages = 5;
		remaining = totalImages - ratingValue;

		for (int i = 0; i < ratingValue; i++) {
			ImageView imageView_productDetailActivity = new ImageView(
					getApplicationContext());
			imageView_productDetailActivity
					.setLayoutParams(new LinearLayout.LayoutParams(0,
							LinearLayout.LayoutParams.MATCH_PARENT, 1f));
			topLinearLayout.addView(imageView_productDetailActivity);

		}

		for (int i = 0; i < remaining; i++) {
			ImageView imageView_productDetailActivity = new ImageView(
					getApplicationContext());
			imageView_productDetailActivity
					.setLayoutParams(new LinearLayout.LayoutParams(0,
							LinearLayout.LayoutParams.MATCH_PARENT, 1f));
			topLinearLayout.addView(imageView_productDetailActivity);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Total = typed quantity times unit price; for example "3" and "100.0" give "300.0". An
		// empty field leaves the last total shown.
		if (_product != null) {
			if (!quantityNumber.getText().toString().equals("")) {
				txtTotalPrice.setText(String.valueOf(Double.valueOf(
						quantityNumber.getText().toString()).doubleValue()
						* Double.valueOf(_product.getProducts_price())
								.doubleValue()));
			}
		} else if (GlobalProduct != null) {
			if (!quantityNumber.getText().toString().equals("")) {
				txtTotalPrice.setText(String.valueOf(Double.valueOf(
						quantityNumber.getText().toString()).doubleValue()
						* Double.valueOf(GlobalProduct.getProducts_price())
								.doubleValue()));
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Loads one product from the server. The dialog is shown on the UI thread before the request,
	 * the request runs in the background, and onPostExecute parses the result and builds the view
	 * on the UI thread.
	 */
	class GetProductFromServer extends AsyncTask<Object, Void, String> {

		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ProductDetailsActivity.this);
			pd.setTitle("Getting Product !");
			pd.setMessage(ProductDetailsActivity.this
					.getString(R.string.kindly_wait));
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
		}

		@Override
		protected String doInBackground(Object... params) {
			// params[0] is the product id as a string, passed by onCreate, and is sent as the
			// "productsid" form value.
			keyword = (String) params[0];

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair(
					"productsid", keyword));

			url = MMConstants.url + "mob/productList.php";

			ServiceHandler sh = new ServiceHandler();
			response = sh.sendHttpRequest(url, nameValuePair);

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				// Expects an outer object holding a "Product" array and uses only its first
				// element. A null result, a missing key or an empty array all throw here and end
				// in the error toast.
				JSONObject jsonOBj = new JSONObject(result);
				JSONObject sagerObj = jsonOBj
						.getJSONObject("Store Kirana");
				JSONArray arr_categories = sagerObj.getJSONArray("Product");
				JSONObject productObj = arr_categories.getJSONObject(0);

				GlobalProduct = addProductsToList(new Product(), productObj);
				createGlobalProductView();
			} catch (Exception ex) {
				ex.printStackTrace();
				Toast.makeText(ProductDetailsActivity.this, "Something went wrong please try again.", Toast.LENGTH_SHORT).show();
			}
			// Dismissed after both the success and the failure path, so the spinner never outlives
			// the request.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();

			}

		}
	}

	/**
	 * Copies each expected field from the JSON into the given product and returns that product. A
	 * missing key throws JSONException to the caller, which onPostExecute catches.
	 */
	public Product addProductsToList(Product product, JSONObject productDetail)
			throws JSONException {
		product.setProducts_id(productDetail
				.getString("products_id"));
		product.setProducts_model(productDetail
				.getString("products_model"));
		product.setProducts_image(productDetail
				.getString("products_image"));
		product.setProducts_mini_description(productDetail
				.getString("products_mini_description"));
		product.setProducts_price(productDetail
				.getString("products_price"));
		product.setProducts_mrp(productDetail.getString("products_mrp"));
		product.setProducts_date_added(productDetail
				.getString("products_date_added"));
		product.setProducts_last_modified(productDetail
				.getString("products_last_modified"));
		product.setProducts_date_available(productDetail
				.getString("products_date_available"));
		product.setProducts_status(productDetail
				.getString("products_status"));
		product.setManufacturers_id(productDetail
				.getString("manufacturers_id"));
		product.setCategory_id(productDetail.getString("category_id"));
		product.setProducts_rating(productDetail
				.getString("products_rating"));
		product.setProducts_name(productDetail
				.getString("products_name"));
		product.setProduct_attrString(productDetail
				.getString("product_attr"));
		product.setProduct_attrString(productDetail
				.getString("product_attr"));
		ArrayList<ProductAttribute> proAttrlist = new ArrayList<ProductAttribute>();
		// "product_attr" is read as a string to test for emptiness and then read again as an
		// array. An empty value leaves the product with an empty attribute list.
		if (!productDetail.getString("product_attr")
				.equalsIgnoreCase("")) {
			JSONArray arr = productDetail
					.getJSONArray("product_attr");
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
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}

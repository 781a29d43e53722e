/*
 * Startup screen that first makes sure the bundled database exists, then asks JsonParser to fetch
 * the product feed if a network is available, or shows an alert and stays put when offline.
 * parseData takes the fetched JSON text and builds Product, Categories, Manufacturers and Ward
 * objects from its four arrays. It writes them to the database and, when given a progress dialog,
 * opens HomeActivity and dismisses the dialog. Its isFirstTime argument picks between writing only
 * non-empty arrays and writing all four unconditionally. getLatestProductDate,
 * getLatestManufacturerDate and getLatestData support a second request that sends the newest
 * stored modification dates to a separate endpoint.
 */
package com.pellato.sagarshopping.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.model.Categories;
import com.pellato.sagarshopping.model.Manufacturers;
import com.pellato.sagarshopping.model.Product;
import com.pellato.sagarshopping.model.ProductAttribute;
import com.pellato.sagarshopping.model.Ward;
import com.pellato.sagarshopping.ws.JsonParser;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity {
	/**
	 * Read from preferences in onCreate; defaults to "no" when the key was never written.
	 */
	String  isDataBaseAvailable;
	ProgressBar progressbarsplash;
	private ArrayList<Product> ProductList=null;
	private ArrayList<Manufacturers> manufacturerList=null;
	private ArrayList<Categories> categoryList=null;
	private ArrayList<Ward> wardList=null;
	private SharedPreferences prefs=null;
	/**
	 * Hold the last parsed root object and its "Store Kirana" child; both are overwritten on each
	 * parseData call.
	 */
	JSONObject jsonObject = null;
	JSONObject myMobile = null;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);
		progressbarsplash=(ProgressBar)findViewById(R.id.progressBarSplash);
		prefs = getSharedPreferences("store_kirana_shared_preferences", Context.MODE_PRIVATE);
		isDataBaseAvailable=prefs.getString("isDatabase", "no");
		// Runs before the connectivity check, so the database is created even when offline.
		copyDatabaseIntoApplication();
		if(isOnline()){
			progressbarsplash.setVisibility(View.VISIBLE);
			// Either value of the flag leads to the same full fetch.
			if(isDataBaseAvailable.equalsIgnoreCase("no")){
				getdata();
			}else{
				getdata();
			}
		}else{						
			// Offline path: only an alert is shown and the progress bar hidden; nothing here moves
			// on to HomeActivity.
			AlertDialog alertDialog = new AlertDialog.Builder(Splash.this).create();
			alertDialog.setTitle("connnection Error");
			alertDialog.setMessage("Kindly check your internet connection");
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					progressbarsplash.setVisibility(View.GONE);
				}
			});
			alertDialog.show();

			progressbarsplash.setVisibility(View.GONE);
		}
	}// oncreate ends


	/**
	 * An IOException from createDatabase is only logged, so startup carries on either way.
	 */
	private void copyDatabaseIntoApplication() {
		DatabaseHandler db=new DatabaseHandler(this);
		try {
			db.createDatabase();			
		} catch (IOException ioe) {
			ioe.printStackTrace();			
		}
	}	

	private void gotoHomeActivity() {
		Intent i=new Intent(this,HomeActivity.class);
		startActivity(i);
	}
	/**
	 * Parsing data from source URL
	 */	
	private void getdata(){
		// Hands JsonParser the products URL, the flag "yes" and this activity twice, once as the
		// context.
		JsonParser jsonParser = new JsonParser(MMConstants.getPrducts(),this,"yes",Splash.this);
		jsonParser.getJsonParser(Splash.this);			
	}
	private boolean isOnline() {
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting also counts, so true here does not promise a finished
		// connection.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * inserting parsed data into database
	 */
	private void insertManufacturerInToDatabase(ArrayList<Manufacturers> manufacturerList) {
		// Manufacturers, categories and wards are added with no delete step here.
		DatabaseHandler db =  new DatabaseHandler(this);
		db.addManufacturer(manufacturerList);
	}
	private void insertCategoryInToDatabase(ArrayList<Categories> categoryList) {
		DatabaseHandler db =  new DatabaseHandler(this);
		db.addCategory(categoryList);
	}
	private void insertWardInToDatabase(ArrayList<Ward> wardList) {
		DatabaseHandler db =  new DatabaseHandler(this);
		db.addWards(wardList);
	}
	/**
	 * Products are replaced wholesale: every stored product is deleted before the new list is
	 * added, so an empty list leaves the table empty.
	 */
	private void insertProductsInToDatabase(ArrayList<Product> productList) {
		DatabaseHandler db= new DatabaseHandler(this);
		db.deleteAllProducts();
		db.addProduct(productList);
	}

	/**
	 * getString throws JSONException for any missing key, which abandons the whole parseData run;
	 * the category mapper below needs all twelve of its keys in the same way.
	 */
	private Manufacturers addManufacturerToList(Manufacturers manufacture,
			JSONObject manufactureDetail) throws JSONException {
		manufacture.setManufacturers_id(manufactureDetail.getString("manufacturers_id"));
		manufacture.setManufacturers_name(manufactureDetail.getString("manufacturers_name"));
		manufacture.setManufacturers_image(manufactureDetail.getString("manufacturers_image"));
		manufacture.setDate_added(manufactureDetail.getString("date_added"));
		manufacture.setLast_modified(manufactureDetail.getString("last_modified"));
		manufacture.setManufacturers_seo_title(manufactureDetail.getString("manufacturers_seo_title"));		
		return manufacture;
	}
	private Categories addCategoriesToList(Categories category,JSONObject categoryDetail) throws JSONException {
		category.setCategories_id(categoryDetail.getString("categories_id"));
		category.setCategories_image(categoryDetail.getString("categories_image"));				
		category.setParent_id(categoryDetail.getString("parent_id"));
		category.setSort_order(categoryDetail.getString("sort_order"));
		category.setDate_added(categoryDetail.getString("date_added"));
		category.setLast_modified(categoryDetail.getString("last_modified"));
		category.setLanguage_id(categoryDetail.getString("language_id"));
		category.setCategories_name(categoryDetail.getString("categories_name"));
		category.setCategories_description(categoryDetail.getString("categories_description"));
		category.setCategories_seo_title(categoryDetail.getString("categories_seo_title"));
		category.setCategories_seo_description(categoryDetail.getString("categories_seo_description"));
		category.setCategories_seo_keywords(categoryDetail.getString("categories_seo_keywords"));		
		return category;
	}
	private Ward addWardsToList(Ward ward,JSONObject wardDetail) throws JSONException{
		ward.setWard_id(wardDetail.getString("ward_id"));
		ward.setWard_name(wardDetail.getString("ward_name"));		
		return ward;
	}
	private Product addProductsToList(Product product,JSONObject productdetail) throws JSONException{
		product.setProducts_id(productdetail.getString("products_id"));
		product.setProducts_model(productdetail.getString("products_model"));
		product.setProducts_image(productdetail.getString("products_image"));
		product.setProducts_mini_description(productdetail.getString("products_mini_description"));
		product.setProducts_price(productdetail.getString("products_price"));
		product.setProducts_mrp(productdetail.getString("products_mrp"));
		product.setProducts_date_added(productdetail.getString("products_date_added"));
		product.setProducts_last_modified(productdetail.getString("products_last_modified"));
		product.setProducts_date_available(productdetail.getString("products_date_available"));
		product.setProducts_status(productdetail.getString("products_status"));
		product.setManufacturers_id(productdetail.getString("manufacturers_id"));
		product.setCategory_id(productdetail.getString("category_id"));
		product.setProducts_rating(productdetail.getString("products_rating"));
		product.setProducts_name(productdetail.getString("products_name"));		
		// product_attr is kept both as raw text and, when non-empty, as parsed ProductAttribute
		// objects.
		product.setProduct_attrString(productdetail.getString("product_attr"));
		ArrayList<ProductAttribute> proAttrlist = new ArrayList<ProductAttribute>();
		// An empty string gives an empty attribute list; any other text must be a JSON array,
		// because getJSONArray throws otherwise and the whole parse is abandoned.
		if(!productdetail.getString("product_attr").equalsIgnoreCase("")){
			JSONArray arr = productdetail.getJSONArray("product_attr");
			proAttrlist.clear();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// Every array element must carry all six keys: id, optionid, name, text,
				// optionprice and optionprefix.
				proAttrlist.add(new ProductAttribute(obj.getString("id"), obj.getString("optionid"), obj.getString("name"), obj.getString("text"), obj.getString("optionprice"), obj.getString("optionprefix")));
			}
			product.setProduct_attr(proAttrlist);
		}
		else{
			product.setProduct_attr(proAttrlist);
		}
		return product;
	}
	/**
	 * Each of these two getters opens its own handler and returns the newest stored modification
	 * date, in the form getLatestData takes.
	 */
	public String getLatestProductDate() {
		DatabaseHandler db= new DatabaseHandler(this);
		return db.getLatestProductModifiedDate();
	}
	public String getLatestManufacturerDate() {
		DatabaseHandler db= new DatabaseHandler(this);
		return db.getLatestManufactrerModifiedDate();
	}
	public void getLatestData(String latestProductDate,String latestManufacturerDate){
		// Uses a separate endpoint, built from MMConstants.url plus getLatestProduct, and passes
		// the flag "no" instead of "yes".
		JsonParser jsonParser = new JsonParser(MMConstants.url+MMConstants.getLatestProduct, Splash.this,"no",Splash.this);
		jsonParser.getNewData(latestProductDate,latestManufacturerDate);
	}
	/**
	 * Does nothing when offline at call time, leaving any dialog showing. All four arrays are
	 * parsed into fresh lists before any database write, so a JSON error anywhere leaves the
	 * database unchanged.
	 */
	public  void parseData(String product,ProgressDialog dialog,String isFirstTime){
		if(isOnline()){
			try {
				jsonObject = new JSONObject(product);
				// Expects a root object with a "Store Kirana" object holding the arrays Product,
				// Categories, Manufacturer and Wards; a missing one throws and jumps to the catch.
				myMobile = jsonObject.getJSONObject("Store Kirana");
				final JSONArray jsonProducts = myMobile.getJSONArray("Product");
				final JSONArray jsonCategories = myMobile.getJSONArray("Categories");
				final JSONArray jsonManufacturers = myMobile.getJSONArray("Manufacturer");
				final JSONArray jsonWards = myMobile.getJSONArray("Wards");
				ProductList=new ArrayList<Product>();
				categoryList=new ArrayList<Categories>();
				manufacturerList=new ArrayList<Manufacturers>();
				wardList=new ArrayList<Ward>();
				for(int productValues=0;productValues<jsonProducts.length();productValues++){
					ProductList.add(addProductsToList(new Product(),jsonProducts.getJSONObject(productValues)));
				}
				for(int categoriesValues=0;categoriesValues<jsonCategories.length();categoriesValues++){
					categoryList.add(addCategoriesToList(new Categories(), jsonCategories.getJSONObject(categoriesValues)));
				}
				for(int manufacturerValues=0;manufacturerValues<jsonManufacturers.length();manufacturerValues++){
					manufacturerList.add(addManufacturerToList(new Manufacturers(), jsonManufacturers.getJSONObject(manufacturerValues)));
				}
				for(int wardValues=0;wardValues<jsonWards.length();wardValues++){
					wardList.add(addWardsToList(new Ward(), jsonWards.getJSONObject(wardValues)));
				}
				// With "no", only arrays that have entries are written: a feed with 0 products and
				// 2 wards keeps the stored products and adds the 2 wards.
				if(isFirstTime.equalsIgnoreCase("no")){
					if(jsonProducts.length()>0){
						insertProductsInToDatabase(ProductList);
					}
					if(jsonCategories.length()>0){
						insertCategoryInToDatabase(categoryList);
					}
					if(jsonManufacturers.length()>0){
						insertManufacturerInToDatabase(manufacturerList);
					}
					if(jsonWards.length()>0){
						insertWardInToDatabase(wardList);
					}	
					if(dialog!=null){
						gotoHomeActivity();
					}
				}else{
					// Any other flag writes all four lists unconditionally, so an empty product
					// array clears the product table.
					insertProductsInToDatabase(ProductList);
					insertCategoryInToDatabase(categoryList);
					insertManufacturerInToDatabase(manufacturerList);
					insertWardInToDatabase(wardList);					
					// Records "no" under isDatabase; commit writes it synchronously before moving
					// on.
					SharedPreferences.Editor e = prefs.edit();
					e.putString("isDatabase", "no");
					e.commit();
					// With a null dialog the data is stored, but no navigation and no dismiss
					// happen.
					if(dialog!=null){
						gotoHomeActivity();
					}
				}
				// Dismissed after HomeActivity has been started, on both flag paths.
				if(dialog!=null){
					dialog.dismiss();
				}
			} catch (JSONException e) {
				// On a parse error nothing is stored and no navigation happens; only the dialog is
				// closed.
				e.printStackTrace();
				if(dialog!=null){
					dialog.dismiss();
				}
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("MainActivity", "onDestroy");
		// Hides the splash spinner as the activity is torn down; the log tag reads "MainActivity"
		// in both lifecycle logs.
		progressbarsplash.setVisibility(View.GONE);
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.e("MainActivity", "onPause");
	}
}

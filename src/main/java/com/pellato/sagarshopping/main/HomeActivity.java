/*
 * Sets up the store's home screen: a navigation drawer plus a nested fragment that shows either a
 * category grid or a product list. The drawer is an expandable list with four fixed groups
 * followed by one group per parent category from the local database. Drawer clicks, grid clicks
 * and search submissions all reach the fragment. Depending on the entry, it starts another
 * activity, shows stored products, or hands a product URL to JsonParser. Login state is re-read
 * from shared preferences and decides which options-menu items show. A static flag records whether
 * the home grid is showing, which decides what back does.
 */
package com.pellato.sagarshopping.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.sagarshopping.MyAccountActivity;
import com.pellato.sagarshopping.MyOrdersActivity;
import com.pellato.sagarshopping.adapter.CategoryAdaptor;
import com.pellato.sagarshopping.adapter.ExpandableChildDetail;
import com.pellato.sagarshopping.adapter.ExpandableDetails;
import com.pellato.sagarshopping.adapter.GridViewForProductCategory;
import com.pellato.sagarshopping.adapter.ProductAdapter;
import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.model.CartDetail;
import com.pellato.sagarshopping.model.Categories;
import com.pellato.sagarshopping.model.Product;
import com.pellato.sagarshopping.model.ProductAttribute;
import com.pellato.sagarshopping.model.WishListDetail;
import com.pellato.sagarshopping.ws.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the search view's query listener in onCreateOptionsMenu, so submitted searches are
 * passed on to the fragment's doMySearch.
 */
public class HomeActivity extends Activity implements SearchView.OnQueryTextListener {

	// Navigation Drawer variables
	private DrawerLayout mDrawerLayout;
	/**
	 * Created in onCreate. It must exist before onPostCreate calls syncState and before any
	 * options item or configuration change reaches it.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Set once in onCreate to the activity's title, and shown while the drawer is open.
	 */
	private CharSequence mDrawerTitle;
	/**
	 * Updated by the overridden setTitle, so closing the drawer restores the last title a screen
	 * set.
	 */
	private CharSequence mTitle;

	/**
	 * Shared with the fragment. It is shown when a category or quick-shop request starts and
	 * hidden when parsing ends or the device is offline.
	 */
	ProgressBar progressbarhome;
	/**
	 * Drawer groups, indexed by position. 0 is Home, 1 Shop By Brands, 2 Quick Shop and 3 Shop By
	 * Category, and parent categories start at 4. selectItem and onGroupClick branch on these
	 * positions.
	 */
	ArrayList<ExpandableDetails> listCategoryDetails = null;

	ExpandableListView expandableListForCategory;
	TextView header_TextView;
	EditText txtSearch;

	/**
	 * Child positions inside drawer group 16, compared against childPosition in selectItem.
	 */
	static final int CHANGE_ACCOUNT_INFO = 0;
	static final int ADDRESS_BOOK = 1;
	static final int VIEW_PENDING_ORDERS = 2;
	static final int VIEW_COMPLETED_ORDERS = 3;
	static final int CHANGE_PASSWORD = 4;

	View footer;
	/**
	 * Zero, the default when the key is absent, selects the guest menu in onPrepareOptionsMenu.
	 * Any other value selects the signed-in menu.
	 */
	int customerDefaultAddressId;
	String customerfname;
	String customerlname;
	int myaccountListSize;
	int size;

	/**
	 * Filled from the database by the fragment's onResume and updatecartcount. cartCall checks its
	 * size before opening the cart screen.
	 */
	ArrayList<CartDetail> cartlist = new ArrayList<CartDetail>();
	/**
	 * Refreshed by the fragment's onResume and updatewishcount, and checked by wishListCall.
	 */
	private ArrayList<WishListDetail> wishlist = new ArrayList<WishListDetail>();
	/**
	 * Assigned by the fragment's onCreateView from a font asset.
	 */
	Typeface tfNormal;

	/**
	 * Static, so it is shared by every instance of the activity. It is true while the category
	 * grid is the current page, and onBackPressed relies on it.
	 */
	private static boolean isHomePageDisplayed = true;
	/**
	 * Set by the first back press on the home page and cleared by a delayed runnable 2000 ms
	 * later.
	 */
	private boolean doubleBackToExitPressedOnce = false;
	
	/**
	 * Used by logout and search to reach the fragment. It is reassigned when back rebuilds the
	 * fragment.
	 */
	private PlaceholderFragment placeholderFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);

		// Private preferences file holding the signed-in customer. Absent keys give 0 and empty
		// names, which means a guest.
		SharedPreferences sp = getSharedPreferences("store_kirana_shared_preferences",
				Context.MODE_PRIVATE);
		customerDefaultAddressId = sp.getInt("customer_default_address_id", 0);
		customerfname = sp.getString("customer_first_name", "");
		customerlname = sp.getString("customer_last_name", "");

		// Init variables
		mTitle = mDrawerTitle = getTitle();

		// Must run before the adapter below is built, because it creates listCategoryDetails.
		setExpandableList();

		progressbarhome = (ProgressBar) findViewById(R.id.progressBarHome);
		progressbarhome.setVisibility(View.GONE);
		expandableListForCategory = (ExpandableListView) findViewById(R.id.expandableListView);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.menu_slide_layout);
		// The adapter receives the same list object that the fragment later indexes by group
		// position.
		expandableListForCategory
				.setAdapter(new CategoryAdaptor(this, listCategoryDetails));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				Gravity.LEFT | GravityCompat.START);

		// The toggle swaps the action bar title between mTitle and mDrawerTitle. Each swap
		// invalidates the menu, so onPrepareOptionsMenu re-runs and hides search while the drawer
		// is open.
		mDrawerToggle = new ActionBarDrawerToggle(HomeActivity.this,
				mDrawerLayout, /* DrawerLayout object */
				R.drawable.ic_drawer, /*
									 * nav drawer image to replace 'Up' caret
									 */
				R.string.drawer_open, /*
									 * "open drawer" description for
									 * accessibility
									 */
				R.string.drawer_close /*
									 * "close drawer" description for
									 * accessibility
									 */
		) {
			@Override
			public void onDrawerClosed(View view) {
				Log.e("mtitle", "" + mTitle);
				getActionBar().setTitle(mTitle);
				invalidateOptionsMenu(); /*
										 * creates call to
										 * onPrepareOptionsMenu()
										 */
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				Log.e("mDrawerTitle", "" + mDrawerTitle);
				getActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu(); /*
										 * creates call to
										 * onPrepareOptionsMenu()
										 */
			}
		};
		// Registers the toggle just built as the drawer listener, so its open and close callbacks
		// fire.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores the fragment itself, and placeholderFragment is found by its tag.
		if (savedInstanceState == null) {
			placeholderFragment=new PlaceholderFragment();
			getFragmentManager().beginTransaction()
					.add(R.id.content_frame, placeholderFragment, "CURRENT_FRAGMENT").commit();
		} else {
			placeholderFragment = (PlaceholderFragment) getFragmentManager().findFragmentByTag("CURRENT_FRAGMENT");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Preferences are re-read on every resume, so a login or logout written while another
		// screen was in front shows up in the rebuilt menu.
		SharedPreferences sp = getSharedPreferences("store_kirana_shared_preferences",
				Context.MODE_PRIVATE);
		customerDefaultAddressId = sp.getInt("customer_default_address_id", 0);
		customerfname = sp.getString("customer_first_name", "");
		customerlname = sp.getString("customer_last_name", "");
		invalidateOptionsMenu();
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggle
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Overrides Activity.setTitle so the title is remembered in mTitle as well as shown. The
	 * fragment sets page titles through this method.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	/**
	 * Fragment showing the home category grid and the product lists.
	 */
	public static class PlaceholderFragment extends Fragment implements ExpandableListView.OnChildClickListener,
			ExpandableListView.OnGroupClickListener, AdapterView.OnItemClickListener {


		/**
		 * Text views styled with the icon font, acting as the wish-list and cart buttons.
		 */
		private TextView btnWishList;

		/**
		 * badgetext shows the number of cart rows, rewritten by onResume and updatecartcount.
		 */
		private TextView btnCart, badgetext;
		ListView listViewProducts;
		private TextView emptyView;
		private Typeface tfAwesome;
		private LinearLayout rootLayout;

		int size;
		/**
		 * Assigned in onCreateView. Every other method dereferences it, so they all assume the
		 * view has been created.
		 */
		HomeActivity homeActivity;
		/**
		 * Replaced from the database in onCreateView and doMySearch, and cleared and refilled by
		 * parseData with each network result.
		 */
		ArrayList<Product> listProducts = null;
		/**
		 * Rebuilt by getCategoryGrid. onItemClick indexes it by grid position, so it must be the
		 * same list the grid adapter holds.
		 */
		ArrayList<Categories> gridCategoryDetails = null;
		GridView gridviewforCategory;
		int child_id;
		View _lastColored;
		String manufacturerId;
		String name;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			// The fragment is only attached to HomeActivity, and this cast gives it direct access
			// to the activity's fields.
			homeActivity = (HomeActivity) getActivity();
			View rootView = inflater.inflate(R.layout.fragment_home, container,
					false);
			
			// The fragment registers itself on the activity's drawer list, so drawer clicks are
			// handled by selectItem and onGroupClick here.
			homeActivity.expandableListForCategory.setOnChildClickListener(this);
			homeActivity.expandableListForCategory.setOnGroupClickListener(this);

			listViewProducts = (ListView) rootView
					.findViewById(R.id.listProducts_home_ListView);
			rootLayout = (LinearLayout) rootView
					.findViewById(R.id.mainLayoutRoot);
			
			btnWishList = (TextView) rootView
					.findViewById(R.id.btnWishList_home_TextView);
			btnCart = (TextView) rootView.findViewById(R.id.btnCart_home_TextView);
			badgetext = (TextView) rootView
					.findViewById(R.id.badgetext_home_TextView);

			emptyView = (TextView) rootView.findViewById(R.id.empty_TextView);
			gridviewforCategory = (GridView) rootView
					.findViewById(R.id.product_grid);
			gridviewforCategory.setOnItemClickListener(this);

			// Font assets are loaded by path from the APK's assets folder; createFromAsset throws
			// if the file is missing.
			tfAwesome = Typeface.createFromAsset(homeActivity.getAssets(),
					"fonts/FontAwesome.otf");

			homeActivity.tfNormal = Typeface.createFromAsset(homeActivity.getAssets(),
					"fonts/OpenSans-Regular.ttf");

			btnCart.setTypeface(tfAwesome);
			btnWishList.setTypeface(tfAwesome);
			
			homeActivity.setTitle("Best Selling Products");

			btnCart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cartCall(v);

				}
			});

			btnWishList.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					wishListCall(v);

				}
			});

			// Empties the root layout. Later product results are added back into it by parseData
			// and doMySearch.
			rootLayout.removeAllViews();
			// The two literals are equal, so this branch is always taken: the list is hidden and
			// the category grid is loaded.
			if ("2".equalsIgnoreCase("2")) {
				
				listViewProducts.setVisibility(View.GONE);
				getCategoryGrid("2");
			}

			// Stored products are loaded into the list adapter. Because setAdapter is called
			// before the null check, the list view is non-null at that check, and the visible
			// branch runs.
			DatabaseHandler db = new DatabaseHandler(getActivity());
			listProducts = db.getAllProducts();
			db.close();

		
			ProductAdapter productAdapter = new ProductAdapter(listProducts,getActivity());
			listViewProducts.setAdapter(productAdapter);
			if (listViewProducts != null) {
				listViewProducts.setVisibility(View.VISIBLE);
			} else {
				
				homeActivity.progressbarhome.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				listViewProducts.setEmptyView(emptyView);
			}

			return rootView;
		}

		/**
		 * Reloads the cart from the database into the activity's cartlist and writes the row count
		 * to the badge. Logout calls this after deleting the cart so the badge reads 0.
		 */
		public void updatecartcount() {
			
			Log.e("updatecartcount", "called");
			DatabaseHandler db = new DatabaseHandler(getActivity());
			homeActivity.cartlist = db.getCart();
			Log.e("cartlist size from updatecartcount", "" + homeActivity.cartlist);
			db.close();

			Log.e("cartlist.size()", "" + homeActivity.cartlist.size());
			badgetext.setText("" + Integer.valueOf(homeActivity.cartlist.size()));

		}

		/**
		 * Only reloads the wish list into the activity; no badge is shown for it.
		 */
		public void updatewishcount() {

			Log.e("updatewishcount", "called");
			DatabaseHandler db = new DatabaseHandler(getActivity());
			homeActivity.wishlist = db.getWishList();
			db.close();
		}

		/**
		 * Uses the cached cartlist size rather than querying the database. The cache is current as
		 * of the last onResume or updatecartcount.
		 */
		public void cartCall(View v) {

			if (homeActivity.cartlist.size() > 0) {
				Log.e("cartlist is :", "" + homeActivity.cartlist);
				Intent cartintent = new Intent(getActivity(),
						CartActivity.class);
				startActivity(cartintent);
			} else {
				Toast.makeText(getActivity(), "Cart is Empty !",
						Toast.LENGTH_SHORT).show();

			}

		}

		/**
		 * Checks the cached wishlist, refreshed in onResume and updatewishcount. An empty list
		 * gives a toast instead of opening the screen.
		 */
		public void wishListCall(View v) {

			if (homeActivity.wishlist.size() > 0) {
				Intent wishlistintent = new Intent(getActivity(),
						WishListActivity.class);
				startActivity(wishlistintent);
			} else {
				Toast.makeText(getActivity(), "WishList is Empty !",
						Toast.LENGTH_SHORT).show();
			}

		}

		/**
		 * Re-reads cart and wish list on every resume, so changes made on the cart or wish-list
		 * screens appear in the badge and in the empty checks on return.
		 */
		@Override
		public void onResume() {
			super.onResume();

			DatabaseHandler db = new DatabaseHandler(getActivity());
			homeActivity.cartlist = db.getCart();
			homeActivity.wishlist = db.getWishList();
			db.close();

			badgetext.setText("" + Integer.valueOf(homeActivity.cartlist.size()));

		}

		 /**
		  * Requests products only when isOnline reports a connected or connecting network.
		  * Otherwise it shows an alert and leaves the current page unchanged.
		  */
		 public void getCategoryData(String _categotyId)
		 {
		 if (homeActivity.isOnline()
		 ) 
		{
		 rootLayout.removeAllViews();
		 
		  // The category id is appended directly to the URL prefix; for example, id 12 gives the
		  // prefix followed by 12. The fragment is passed both here and to getJsonParser.
		  JsonParser jsonParser=new JsonParser(MMConstants.getProductByCategoryId() + _categotyId,this,"yes", getActivity());
		  jsonParser.getJsonParser(this);
		  Log.e("cateujdbcj", "skdjc");
		 homeActivity.progressbarhome.setVisibility(View.VISIBLE);
		 }	 		 
		 else 
		 {
		 // Built on the activity, not the fragment, because AlertDialog.Builder needs a Context.
		 AlertDialog alertDialog = new AlertDialog.Builder(
		  homeActivity).create();
		 
		 // Setting Dialog Title
		 alertDialog.setTitle("connnection Error");
		 
		  // Setting Dialog Message
		  alertDialog.setMessage("Kindly check your internet connection");
		  
		  // Setting OK Button 
		  alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() 
		  { 
			  @Override
			  public void onClick(DialogInterface dialog, int which) 
			  { 
				  dialog.dismiss(); 
				  homeActivity.progressbarhome.setVisibility(View.GONE); 
				  } 
				  }); 
		  // Showing Alert Message
		  alertDialog.show();
		  // The spinner is hidden as soon as the dialog shows, before the user presses Ok.
		  homeActivity.progressbarhome.setVisibility(View.GONE);
		 }
		 
		 }	 
		/**
		 * There is no connectivity check here, unlike getCategoryData. Integer.valueOf throws
		 * NumberFormatException if the id is not numeric.
		 */
		public void getManufacturerData(String _manId)

		{

			rootLayout.removeAllViews();
			DatabaseHandler db = new DatabaseHandler(getActivity());
			// The manufacturer name looked up in the database for that id becomes the page title.
			homeActivity.setTitle(db.getManufacturer(Integer
					.valueOf(_manId)));

			db.close();
			JsonParser jsonParser=new JsonParser(MMConstants.getProductByManufacturerId()+_manId, this, "yes", getActivity());
			jsonParser.getJsonParser(this);
			// Hides the spinner right after starting the request. onActivityResult then shows it
			// again after calling this.
			homeActivity.progressbarhome.setVisibility(View.GONE);

		}

		/**
		 * Same request pattern as getManufacturerData, with the shop id appended to the quick-shop
		 * URL prefix and a fixed title.
		 */
		private void getquickshop(String shopId) {
			rootLayout.removeAllViews();
			homeActivity.setTitle("Quick Shop");
			JsonParser jsonParser=new JsonParser(MMConstants.getQuickshopid()+shopId, this, "yes", getActivity());
			jsonParser.getJsonParser(this);
			homeActivity.progressbarhome.setVisibility(View.GONE);
		}

		/**
		 * Loads every stored category into the grid. The categoryId argument plays no part in what
		 * is loaded.
		 */
		private void getCategoryGrid(String categoryId) {

			rootLayout.removeAllViews();
			homeActivity.setTitle("Home");
			gridCategoryDetails = new ArrayList<Categories>();
			DatabaseHandler db = new DatabaseHandler(getActivity());
			gridCategoryDetails = db.getallCategories();
			db.close();
			gridviewforCategory.setAdapter(new GridViewForProductCategory(
					getActivity(), R.layout.product_grid_items,
					gridCategoryDetails));
			homeActivity.progressbarhome.setVisibility(View.GONE);

		}

		/**
		 * Expects a top-level object "Store Kirana" holding a "Product" array. Any parse error is
		 * caught: the spinner is hidden, the user is told, the dialog is dismissed, and the product
		 * list keeps whatever was cleared or added before the failure.
		 */
		public void parseData(String product, ProgressDialog dialog,
				String isFirstTime) {

			try {
				
				JSONObject json_main=new JSONObject(product);
				
				JSONObject json = json_main.getJSONObject("Store Kirana");

				JSONArray jsonArray = json.getJSONArray("Product");

				// Cleared before filling, so each successful response replaces the previous
				// products rather than adding to them.
				listProducts.clear();
				for (int productValues = 0; productValues < jsonArray.length(); productValues++) {
					listProducts.add(addProductsToList(new Product(),
							jsonArray.getJSONObject(productValues)));
				}
				Log.e("listProducts.size()", " : " + listProducts.size());
				Log.e("emptyView", " : " + emptyView);
				// An empty Product array takes the else branch: the empty view is shown and both
				// the list and the grid are hidden.
				if (listProducts != null && listProducts.size() >= 1) {
					emptyView.setVisibility(View.GONE);
					// A non-empty result is stored beside the products already held.
					insertProductsInToDatabase(listProducts);
					ProductAdapter adapter = new ProductAdapter(listProducts,
							getActivity());
					listViewProducts.setAdapter(adapter);
					listViewProducts.setVisibility(View.VISIBLE);
					// The list is re-attached because getCategoryData, getManufacturerData and
					// getquickshop empty rootLayout before requesting.
					rootLayout.addView(listViewProducts);
				} else {
					emptyView.setVisibility(View.VISIBLE);
					listViewProducts.setVisibility(View.GONE);
					gridviewforCategory.setVisibility(View.GONE);

				}
				homeActivity.progressbarhome.setVisibility(View.GONE);

				if (dialog != null)
					dialog.dismiss();

			} catch (Exception e) {
				e.printStackTrace();
				homeActivity.progressbarhome.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "Something went wrong please try again.", Toast.LENGTH_SHORT).show();

				if (dialog != null)
					dialog.dismiss();
			}
		}

		/**
		 * Stores the products, updating those already held and adding the others.
		 */
		public void insertProductsInToDatabase(ArrayList<Product> productList) {

			DatabaseHandler db = new DatabaseHandler(getActivity());
			db.addProduct(productList);
			db.close();
		}

		/**
		 * Copies each field with getString, so a missing key throws JSONException. That exception
		 * reaches parseData's catch, and no product is added for that entry.
		 */
		public Product addProductsToList(Product product,
				JSONObject productDetail) throws JSONException {

			// parsing json object
			product.setProducts_id(productDetail.getString("products_id"));
			product.setProducts_model(productDetail
					.getString("products_model"));
			product.setProducts_image(productDetail
					.getString("products_image"));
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

			// The raw attribute text is kept alongside the parsed list built below.
			product.setProduct_attrString(productDetail
					.getString("product_attr"));

			ArrayList<ProductAttribute> proAttrlist = new ArrayList<ProductAttribute>();

			// An empty product_attr string means no attributes, and the product gets an empty
			// list. Any other value is read as an array, and getJSONArray throws if it is not one.
			if (!productDetail.getString("product_attr").equalsIgnoreCase("")) {

				JSONArray arr = productDetail.getJSONArray("product_attr");
				for (int i = 0; i < arr.length(); i++) {

					JSONObject obj = arr.getJSONObject(i);
					// Each attribute takes six fields in this order: id, optionid, name, text,
					// optionprice, optionprefix.
					proAttrlist.add(new ProductAttribute(obj.getString("id"),
							obj.getString("optionid"), obj.getString("name"),
							obj.getString("text"), obj
									.getString("optionprice"), obj
									.getString("optionprefix")));
				}

				// Both branches set a non-null attribute list, so callers never see a null list
				// from this method.
				product.setProduct_attr(proAttrlist);

				return product;

			} else {

				product.setProduct_attr(proAttrlist);

				return product;
			}

		}

		@Override
		public void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

			// Request code 666 is the one onGroupClick passes when starting ManufacturerActivity
			// for Shop By Brands.
			if ((resultCode == Activity.RESULT_OK) && (requestCode == 666)) {
				manufacturerId = data.getStringExtra("manufacturers_id");

				// An id of "0" is skipped, so no request is made and the current page stays.
				if (!manufacturerId.equalsIgnoreCase("0")) {
					

					getManufacturerData(manufacturerId);

					homeActivity.progressbarhome.setVisibility(View.VISIBLE);
				}
			}
		}

		/**
		 * Returns true so the list treats the click as handled.
		 */
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			selectItem(groupPosition, childPosition, v);
			Log.e("child click", "child click");
			return true;
		}

		/**
		 * Group positions 0 and 1 fall through both branches and do nothing. For positions 2 and
		 * above, the child's category id is loaded. For example, group 5, the second parent
		 * category, loads the clicked child's products.
		 */
		private void selectItem(int groupPosition, int childPosition, View v) {
			ExpandableDetails detail = homeActivity.listCategoryDetails.get(groupPosition);

			ExpandableChildDetail expandableChildDetails = detail
					.getCategoriesList().get(childPosition);
			
			name=detail.getDrawerSectionNames();
			Log.e("group pos :", ""+groupPosition);
			if (groupPosition >= 2) {
				HomeActivity.isHomePageDisplayed=false;
				Log.e("selectItem isHomePageDisplayed", " "+HomeActivity.isHomePageDisplayed);
				homeActivity.setTitle(expandableChildDetails
						.getCategoryName());
				// Kept in child_id, and passed as text to getCategoryData.
				child_id = expandableChildDetails.getCategoryId();
				Log.e("child pos is :", "" +
						expandableChildDetails.getCategoryId()
						);
				getCategoryData(String.valueOf(expandableChildDetails
						.getCategoryId()));

				listViewProducts.setVisibility(View.VISIBLE);
				gridviewforCategory.setVisibility(View.GONE);

				// The drawer is closed by passing its content view, the expandable list.
				homeActivity.mDrawerLayout.closeDrawer(homeActivity.expandableListForCategory);
			}

			// Position 16 and the child constants CHANGE_ACCOUNT_INFO to CHANGE_PASSWORD (0 to 4)
			// are matched by index alone. A category group at that position takes the branch
			// above, so its children load their products and open no account screen.
			else if (detail != null && groupPosition == 16) {
				if (childPosition == CHANGE_ACCOUNT_INFO) {
					Intent changeAccountInfoIntent = new Intent(getActivity(),
							UpdateAccountInfo.class);
					startActivity(changeAccountInfoIntent);
				
				} else if (childPosition == ADDRESS_BOOK) {

					Intent addressBookIntent = new Intent(getActivity(),
							AddressDetailsActivity.class);
					startActivity(addressBookIntent);

				} else if (childPosition == VIEW_PENDING_ORDERS) {
					Intent viewPendingOrdersIntent = new Intent(getActivity(),
							ViewPendingOrders.class);
					startActivity(viewPendingOrdersIntent);

				} else if (childPosition == VIEW_COMPLETED_ORDERS) {
					Intent viewCompletedOrdersIntent = new Intent(
							getActivity(), ViewCompletedOrders.class);
					startActivity(viewCompletedOrdersIntent);

				} else if (childPosition == CHANGE_PASSWORD) {
					Intent changePasswordIntent = new Intent(getActivity(),
							ChangePassword.class);
					startActivity(changePasswordIntent);

				}

				homeActivity.mDrawerLayout.closeDrawer(homeActivity.expandableListForCategory);
			}

		}

		/**
		 * Returns false so the list still expands or collapses the group. The home flag is set
		 * false first and set back to true only by the Home branch.
		 */
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			HomeActivity.isHomePageDisplayed=false;
			Log.e("isHomePageDisplayed", " "+HomeActivity.isHomePageDisplayed);

			// Guards against a position beyond the drawer list before indexing it.
			if (groupPosition < homeActivity.listCategoryDetails.size()) {
				ExpandableDetails detail = homeActivity.listCategoryDetails.get(groupPosition);

				if (detail != null) {
					// A parent category without child elements loads its products directly
					if (detail.getCategoriesList() != null
							&& detail.getCategoriesList().isEmpty()) {

						// The text "null" is treated like a missing id, so such a group loads
						// nothing.
						if (detail.getDrawerId() != null
								&& !detail.getDrawerId().equals("null")) {
							homeActivity.setTitle(detail.getDrawerSectionNames());
							getCategoryData(detail.getDrawerId());
							listViewProducts.setVisibility(View.VISIBLE);
							gridviewforCategory.setVisibility(View.GONE);
							homeActivity.mDrawerLayout
									.closeDrawer(homeActivity.expandableListForCategory);
						}

					} else if (detail.getCategoriesList() == null) {

							// Groups with no id are matched by section name. Shop By Category has
							// no id and matches neither name, so clicking it changes only the home
							// flag.
							if(detail.getDrawerId()==null)
							{
								name = detail.getDrawerSectionNames();
								if (name.equals("Search")) {

									startActivity(new Intent(getActivity(),
											GlobalSearch.class));
									homeActivity.mDrawerLayout
											.closeDrawer(homeActivity.expandableListForCategory);
									gridviewforCategory.setVisibility(View.GONE);
									listViewProducts.setVisibility(View.VISIBLE);

								} 
								else if (name
										.equalsIgnoreCase("Shop By Brands")) {
									Intent activity2 = new Intent(getActivity(),
											ManufacturerActivity.class);
									// The chosen brand comes back through onActivityResult with
									// request code 666.
									startActivityForResult(activity2, 666);
									gridviewforCategory.setVisibility(View.GONE);
									listViewProducts.setVisibility(View.VISIBLE);

									homeActivity.mDrawerLayout
											.closeDrawer(homeActivity.expandableListForCategory);
								}

							
							}
							
							else if (detail.getDrawerId().equalsIgnoreCase("1")) {

								Log.e("drawerid quick shop:" ,""+detail.getDrawerId());
								
								listViewProducts.setVisibility(View.VISIBLE);
								gridviewforCategory.setVisibility(View.GONE);
								getquickshop("1");
								homeActivity.progressbarhome.setVisibility(View.VISIBLE);
								homeActivity.mDrawerLayout
										.closeDrawer(homeActivity.expandableListForCategory);

							}  else if (detail.getDrawerId()
									.equalsIgnoreCase("0")) {
								Log.e("drawerid home:",""+ detail.getDrawerId());
								
								listViewProducts.setVisibility(View.GONE);
								HomeActivity.isHomePageDisplayed=true;
								gridviewforCategory.setVisibility(View.VISIBLE);
								getCategoryGrid("0");
								homeActivity.progressbarhome.setVisibility(View.GONE);
								emptyView.setVisibility(View.GONE);

								homeActivity.mDrawerLayout
										.closeDrawer(homeActivity.expandableListForCategory);
							}
					}
				}
			}
			return false;
		}

		/**
		 * A query of only spaces passes the length check but fails the trim check, so it does
		 * nothing and shows no toast. An empty query gets the toast.
		 */
		public void doMySearch(String query) {

			Log.e("query", "query : " + query);

			if(query.length()>0){
				if (!query.trim().equals("")) {

					// Every search starts from all stored products, not from the list currently
					// shown.
					DatabaseHandler db = new DatabaseHandler(getActivity());
					listProducts = db.getAllProducts();
					db.close();

					ProductAdapter adapter = new ProductAdapter(listProducts,
							getActivity());
					listViewProducts.setAdapter(adapter);

					// The adapter filters its rows and reports whether any matched. When none
					// match, the list is hidden and the grid keeps its current visibility.
					boolean haveSomeData = adapter.filter(query);

					if (!haveSomeData) {
						listViewProducts.setVisibility(View.GONE);
					} else {
						listViewProducts.setVisibility(View.VISIBLE);
						gridviewforCategory.setVisibility(View.GONE);
						// The list is re-attached only when it is detached, because adding a view
						// that already has a parent would throw.
						if (listViewProducts.getParent() == null)
							rootLayout.addView(listViewProducts);
					}
				}
			}
			else
			{
				Toast.makeText(getActivity(), "Search Keyword must not be empty !", Toast.LENGTH_SHORT).show();
			}
			
		}

	

		/**
		 * The position indexes gridCategoryDetails, which is the list the grid adapter was built
		 * from.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			HomeActivity.isHomePageDisplayed=false;
			Log.e("selectItem isHomePageDisplayed", " "+HomeActivity.isHomePageDisplayed);
			
			Categories category = gridCategoryDetails.get(position);
			Log.e("FragmentGridView", "name : " + category.getCategories_name());

			String pid = category.getCategories_id();
			Log.e("pid from grid :", "" + pid);
			Log.e("parent id from item click:", "" + category.getParent_id());

			homeActivity.setTitle(category.getCategories_name());
			// The request is made before the null check below, so only hiding the grid depends on
			// pid.
			getCategoryData(pid);
			
			Log.e("getcategory data:", "abc");

			
			if (pid != null) {
				

				gridviewforCategory.setVisibility(View.GONE);
			}
		}
	}

	
	

	/**
	 * Runs again after every invalidateOptionsMenu, including drawer open and close, resume and
	 * logout. The preferences are re-read each time so the header matches the current login.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		SharedPreferences sp = getSharedPreferences("store_kirana_shared_preferences",
				Context.MODE_PRIVATE);
		customerDefaultAddressId = sp.getInt("customer_default_address_id", 0);
		customerfname = sp.getString("customer_first_name", "");
		customerlname = sp.getString("customer_last_name", "");

		// The search action is hidden while the drawer is open.
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(expandableListForCategory);
		menu.findItem(R.id.action_search).setVisible(!drawerOpen); /*
																	 * setting
																	 * the
																	 * visibility
																	 * of
																	 * the menu
																	 * items
																	 */

		if (customerDefaultAddressId != 0) {

			Log.e("customer id from onprepareoptionsmenu : ",
					"" + customerDefaultAddressId);

			// The header item shows the first and last name separated by a tab.
			menu.findItem(R.id.header)
					.setVisible(true)
					.setTitle(
							customerfname + "\t"
									+ customerlname);
			menu.findItem(R.id.myaccount).setVisible(true);
			menu.findItem(R.id.myorders).setVisible(true);
			menu.findItem(R.id.rateus).setVisible(true);
			menu.findItem(R.id.shareapp).setVisible(true);
			menu.findItem(R.id.logout).setVisible(true);

		} else {

			// A guest gets the Guest header and the login item. This method does not change the
			// account, orders or logout items for a guest.
			menu.findItem(R.id.header).setVisible(true).setTitle("Guest");
			menu.findItem(R.id.rateus).setVisible(true);
			menu.findItem(R.id.shareapp).setVisible(true);
			menu.findItem(R.id.login).setVisible(true);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The search view's submit events go to this activity's onQueryTextSubmit.
		getMenuInflater().inflate(R.menu.menu_home, menu);
		((SearchView) menu.findItem(R.id.action_search).getActionView()).setOnQueryTextListener(this);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		// Handle your other action bar items...
		switch (item.getItemId()) {

		case R.id.action_search:
			startActivity(new Intent(HomeActivity.this, GlobalSearch.class));
			return true;

		case R.id.myaccount:

			Intent intentmyaccount = new Intent(HomeActivity.this,
					MyAccountActivity.class);
			startActivity(intentmyaccount);

			return true;

		case R.id.myorders:

			Intent intentmyorders = new Intent(HomeActivity.this,
					MyOrdersActivity.class);
			startActivity(intentmyorders);

			return true;

		case R.id.rateus:
			// Opens the app's store listing through a view intent.
			Intent intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.pellato.sagarshopping.main"));
			startActivity(intent);
			return true;

		case R.id.shareapp:

			// The share text is the message followed directly by the store link.
			String msg = "Online Grocery Shopping made easy. Check out this cool Android App -\n";
			String store_link = "https://play.google.com/store/apps/details?id=com.pellato.sagarshopping.main";

			Intent shareAppIntent = new Intent(Intent.ACTION_SEND);
			shareAppIntent.setType("text/plain");
			shareAppIntent.putExtra(Intent.EXTRA_TEXT, msg + store_link);

			startActivity(Intent.createChooser(shareAppIntent,
					"Choose Client to Share"));
			return true;

		case R.id.login:

			Intent intentlogin = new Intent(HomeActivity.this, Login.class);
			// The extra marks that login was started from the home screen.
			intentlogin.putExtra("login_home", "login_home");
			startActivity(intentlogin);
			return true;

		case R.id.logout:

			// Clearing shared preferences
			SharedPreferences sp = this.getSharedPreferences("store_kirana_shared_preferences",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor Ed = sp.edit();
			// Clearing every preference resets the address id to 0, so the menu rebuilt below
			// shows the guest items.
			Ed.clear();
			Ed.commit();

			// Deleting the stored address, cart and wish list
			DatabaseHandler db = new DatabaseHandler(HomeActivity.this);
			db.deleteCustomerAddress();
			db.deleteCart();
			db.deleteWishList();
			db.close();

			Toast.makeText(HomeActivity.this, "Logged out Successfully",
					Toast.LENGTH_SHORT).show();
			invalidateOptionsMenu();
			// Refreshes the cart badge after the cart table is emptied.
			placeholderFragment.updatecartcount();
			return true;

		// Consumed here, since the toggle already handled the icon.
		case android.R.id.home:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Returns true without searching, so searches run only on submit.
	 */
	@Override
	public boolean onQueryTextChange(String query) {
		return true;
	}

	/**
	 * Passes the query to the fragment if there is one, and reports the event as handled.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {

		if(placeholderFragment!=null)
			placeholderFragment.doMySearch(query);
	
	
		return true;
	}

	/**
	 * Starts the launcher's home screen as a new task, which moves the user out of the app.
	 */
	public void exitAppMethod() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * On the home page, a second press within 2000 ms finishes the activity and goes to the
	 * launcher. For example, presses at 0 ms and 1500 ms exit, while a second press at 2500 ms
	 * only shows the toast again. On any other page, back resets the flag and replaces the
	 * fragment with a new one, whose onCreateView reloads the grid.
	 */
	@Override
	public void onBackPressed() {
		
		if(isHomePageDisplayed)
		{
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
			exitAppMethod();

		} else {
		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, "Please click BACK again to exit",
				Toast.LENGTH_SHORT).show();

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;

			}
		}, 2000);
		}
			
		}
		else
		{
			isHomePageDisplayed=true;
			// The new fragment uses the same tag, so recreation after rotation still finds it in
			// onCreate.
			placeholderFragment=new PlaceholderFragment();
			getFragmentManager().beginTransaction().replace(R.id.content_frame,
					placeholderFragment, "CURRENT_FRAGMENT").commit();
		}
	}

	/**
	 * Returns false when there is no active network. Otherwise it returns true if that network is
	 * connected or still connecting.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Parent categories come after the four fixed groups in the map's insertion order, so parent k
	 * (counting from 0) lands at group 4 + k. Position 16, used in selectItem, is therefore the
	 * thirteenth parent category.
	 */
	public void setExpandableList() {
		listCategoryDetails = new ArrayList<ExpandableDetails>();
		DatabaseHandler db = new DatabaseHandler(HomeActivity.this);
		listCategoryDetails.add(new ExpandableDetails("0", "Home", null));
		listCategoryDetails.add(new ExpandableDetails(null, "Shop By Brands",
				null));
		listCategoryDetails.add(new ExpandableDetails("1", "Quick Shop", null));
		listCategoryDetails.add(new ExpandableDetails(null, "Shop By Category",
				null));
		
		LinkedHashMap<String, String> parentCategories = db.getParentCategories();

		Log.e("parent categories :", "" + parentCategories);

		// Keys and values are taken from the same LinkedHashMap, so index i pairs each parent id
		// with its own name.
		ArrayList<String> parentIdArray = new ArrayList<String>(parentCategories.keySet());
		Log.e("parent id array :", "" + parentIdArray);
		ArrayList<String> parentNameArray = new ArrayList<String>(parentCategories.values());
		Log.e("parent name array :", "" + parentNameArray);

		// size counts the parent categories only, not the four fixed groups.
		size = parentCategories.size();

		for (int i = 0; i < size; i++) 
		{
			listCategoryDetails.add(new ExpandableDetails(parentIdArray.get(i),
					parentNameArray.get(i),
					db.getChildCategories(parentIdArray.get(i))));
		}
		db.close();

	}

}

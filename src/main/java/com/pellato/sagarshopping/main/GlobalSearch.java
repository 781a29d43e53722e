/*
 * Searches the product catalogue by keyword and lists the matches. A query submitted in the
 * action-bar SearchView, or delivered by an ACTION_SEARCH launch intent, goes through doSearch.
 * doSearch checks the keyword and the network, then runs GetProductsFromServer, which posts the
 * keyword to the productList endpoint. The task turns the "Store Kirana" → "Product" JSON array
 * into Product objects through addProductsToList, and createView shows one of three states: the
 * product ListView, an empty message or nothing. Cart and wish-list contents are read from the
 * local DatabaseHandler. The cart size drives the badge, and both list sizes decide whether the
 * cart and wish-list buttons open their screens.
 */
package com.pellato.sagarshopping.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.sagarshopping.adapter.ProductAdapter;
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

public class GlobalSearch extends Activity implements SearchView.OnQueryTextListener {

    String keyword;
    String url;
    String response;
    /**
     * Cached copies of the database contents, refreshed in onResume and the update methods;
     * cartCall and wishListCall decide from these sizes, so they reflect the last refresh rather
     * than the database at click time.
     */
    ArrayList<CartDetail> cartlist = new ArrayList<CartDetail>();
    private ArrayList<WishListDetail> wishlist = new ArrayList<WishListDetail>();
    /**
     * Cleared and refilled on each successful parse, then handed to createView, which gives the
     * same instance to the adapter and to the item-click listener.
     */
    ArrayList<Product> _ProductList = new ArrayList<Product>();
    private TextView btnWishList, btnCart;
    private Typeface tfAwesome;
    private TextView badgetext;
    ProgressBar progressBarGlobal;
    private TextView empty_view;
    private LinearLayout rootLayout;
    private ListView productList; // List of products matching search

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);
        btnWishList = (TextView) findViewById(R.id.btnWishList);
        btnCart = (TextView) findViewById(R.id.btnCart);
        progressBarGlobal=(ProgressBar)findViewById(R.id.progressBarGlobal);
        badgetext = (TextView) findViewById(R.id.badgetext);
        tfAwesome = Typeface.createFromAsset(getAssets(), "fonts/FontAwesome.otf");
        btnCart.setTypeface(tfAwesome);
        btnWishList.setTypeface(tfAwesome);
        // INVISIBLE rather than GONE keeps the bar's layout space, so the screen does not shift
        // when a search starts.
        progressBarGlobal.setVisibility(View.INVISIBLE);
        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                cartCall(v);
            }
        });

        btnWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                wishListCall(v);
            }
        });
        // Setup UI
        setupUI();

        // Clearing the result area
        createView(null);

        // Enabling Home button under ActionBar
        final ActionBar actionBar = this.getActionBar();

        // getActionBar can return null when the theme has no action bar, hence the guard before
        // enabling home-as-up.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
    }

    /**
     * The ListView and empty view are looked up here while they are still children of rootLayout;
     * createView later detaches and re-adds them, so they must already be held in fields.
     */
    private void setupUI() {

        // Getting all contorols open and defined here
        rootLayout = (LinearLayout) findViewById(R.id.mainRoot);
        empty_view = (TextView) findViewById(R.id.empty_view);
        productList = (ListView) findViewById(R.id.productList_globalSearch_ListView);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_global_search, menu);

        // The SearchView comes from the inflated menu item, so this listener and the launch-intent
        // search can only be set up once the menu exists.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_global_search).getActionView();

        // Setting Listener for onQueryText
        searchView.setOnQueryTextListener(this);

        // Keeping the view expanded lets it take focus at once instead of showing only a search
        // icon.
        searchView.setIconifiedByDefault(false);
        searchView.requestFocus();

        searchView.setQueryRefinementEnabled(true);
        // When started by a search intent, save the query to recent suggestions
        final Intent intent = getIntent();
        // The query is recorded and searched only when this screen was launched by a search
        // intent. Queries typed into the SearchView afterwards are not saved.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            final String query = getIntent().getStringExtra(SearchManager.QUERY);
            final SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, "com.pellato.sagarshopping.MySuggestionProvider", 1);
            suggestions.saveRecentQuery(query, "");
            // The search for a launch-intent query runs from here, so it starts only once the
            // options menu has been created.
            doSearch(query);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;

        // Home closes the screen and hides the soft keyboard if a view still has focus.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();

                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                break;
            }
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Typing alone triggers nothing; a request is sent only on submit.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        doSearch(query);
        return true;
    }

    // Generate Products List after calling Web Service

    public void doSearch(final String query) {

        Log.e("Query", "" + query);

        // A whitespace-only query passes this length check but fails the trim check, so it does
        // nothing and shows no toast; for example "" shows the toast, while "   " is ignored
        // silently.
        if (query.length() > 0) {
            if (!query.trim().equals("")) {
                // If network is available in the device, then call Web Service
                if (CheckInternetStatus.isInternetAvailable(this)) {
                    // The keyword is sent as params[0]; the keyboard is hidden right after the
                    // task starts so the results are not covered.
                    new GetProductsFromServer().execute(query);
                    // Hide keyboard after search
                    View view = this.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
            // If its EmptyString, then its invalid
        } else {
            Toast.makeText(GlobalSearch.this, "Search Keyword must not be empty !", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading both lists every time the screen returns means cart or wish-list changes made
        // on other screens show up in the badge and the button checks.
        DatabaseHandler db = new DatabaseHandler(this);
        cartlist = db.getCart();
        wishlist = db.getWishList();
        db.close();
        badgetext.setText("" + cartlist.size());
    }

    /**
     * Refreshes only the cart cache and the badge, leaving the wish list untouched.
     */
    public void updatecartcount() {
        DatabaseHandler db = new DatabaseHandler(this);
        cartlist = db.getCart();
        db.close();
        badgetext.setText("" + cartlist.size());
    }

    /**
     * Refreshes only the wish-list cache; no count for it is shown on screen.
     */
    public void updatewishcount() {
        DatabaseHandler db = new DatabaseHandler(this);
        wishlist = db.getWishList();
        db.close();

    }

    public void cartCall(final View v) {
        // An empty cached cart shows a toast instead of opening the cart screen.
        if (cartlist.size() > 0) {
            Intent cartintent = new Intent(GlobalSearch.this, CartActivity.class);
            startActivity(cartintent);
        } else {
            Toast.makeText(GlobalSearch.this, "Cart is Empty !", Toast.LENGTH_SHORT).show();
        }
    }

    public void wishListCall(final View v) {
        // The wish list follows the same rule: an empty cached list shows a toast instead of
        // navigating.
        if (wishlist.size() > 0) {
            Intent wishlistintent = new Intent(GlobalSearch.this, WishListActivity.class);
            startActivity(wishlistintent);
        } else {
            Toast.makeText(GlobalSearch.this, "WishList is Empty !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        // The keyboard is hidden using whichever view still holds focus, if any.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Fetches search results; the parameter type is Object, so doInBackground casts the first
     * argument to String.
     */
    class GetProductsFromServer extends AsyncTask<Object, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBarGlobal.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Object... params) {
            // This runs on a worker thread and writes the activity's keyword, url and response
            // fields.
            keyword = (String) params[0];

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            params1.add(new BasicNameValuePair("keyword", keyword));
            url = MMConstants.url + "mob/productList.php";
            ServiceHandler sh = new ServiceHandler();
            response = sh.sendHttpRequest(url, params1);
            return response;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // Getting Product list from Search keyword
            try {
                JSONObject root = new JSONObject(result);
                // The reply is expected as {"Store Kirana": {"Product": [ ... ]}}. A missing key,
                // or any field that addProductsToList cannot read, throws into the catch block. In
                // that case createView is not called and the previous list stays on screen.
                JSONObject customerDetails = root.getJSONObject("Store Kirana");
                JSONArray productArr = customerDetails.getJSONArray("Product");
                // Clearing here rather than earlier means a reply missing either outer key leaves
                // the earlier results in the list untouched.
                _ProductList.clear();
                for (int i = 0; i < productArr.length(); i++) {
                    JSONObject productDetail = productArr.getJSONObject(i);
                    _ProductList.add(addProductsToList(new Product(), productDetail));
                }
                // Filling "ListView" with the products using
                // "ProductAdapter".
                createView(_ProductList);
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(GlobalSearch.this, "Something went wrong please try again.", Toast.LENGTH_SHORT).show();
            }
            // The progress bar is hidden on both the success and the failure path.
            progressBarGlobal.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows exactly one state because rootLayout is emptied first. Null only clears the area, as
     * onCreate does before any search. An empty list shows empty_view. A non-empty list puts
     * productList back with a new adapter and click listener.
     */
    private void createView(final ArrayList<Product> _listProduct) {

        if (_listProduct != null) {
            if (!_listProduct.isEmpty()) {
                rootLayout.removeAllViews();
                ProductAdapter productAdapter = new ProductAdapter(_listProduct, this);
                // Finally assign product list to ListView
                productList.setAdapter(productAdapter);
                productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        // The tapped row's position indexes the same list that backs the adapter,
                        // so the row and the opened product match.
                        ProductDetailsActivity.open(GlobalSearch.this, _listProduct.get(position), true);
                    }
                });
                rootLayout.addView(productList);
            } else {
                rootLayout.removeAllViews();
                empty_view.setVisibility(View.VISIBLE);
                rootLayout.addView(empty_view);
            }
        } else {
            rootLayout.removeAllViews();
        }
    }

    /**
     * Fills the given Product from one JSON entry. Each getString throws if its key is missing, so
     * one incomplete entry aborts the whole result set in onPostExecute.
     */
    public Product addProductsToList(final Product product, final JSONObject productDetail) throws JSONException {

        product.setProducts_id(productDetail.getString("products_id"));
        product.setProducts_model(productDetail.getString("products_model"));
        product.setProducts_image(productDetail.getString("products_image"));

        product.setProducts_mini_description(productDetail.getString("products_mini_description"));

        product.setProducts_price(productDetail.getString("products_price"));
        product.setProducts_mrp(productDetail.getString("products_mrp"));
        product.setProducts_date_added(productDetail.getString("products_date_added"));
        product.setProducts_last_modified(productDetail.getString("products_last_modified"));
        product.setProducts_date_available(productDetail.getString("products_date_available"));
        product.setProducts_status(productDetail.getString("products_status"));
        product.setManufacturers_id(productDetail.getString("manufacturers_id"));
        product.setCategory_id(productDetail.getString("category_id"));
        product.setProducts_rating(productDetail.getString("products_rating"));
        product.setProducts_name(productDetail.getString("products_name"));
        // The raw attribute text is kept as well as the parsed list below.
        product.setProduct_attrString(productDetail.getString("product_attr"));
        ArrayList<ProductAttribute> proAttrlist = new ArrayList<ProductAttribute>();
        // The server sends product_attr either as "" or as a JSON array. getString of an array
        // yields its JSON text, which is non-empty, so the array is then parsed. For example ""
        // gives an empty list, while [{"id":"1",...}] gives one ProductAttribute.
        if (!productDetail.getString("product_attr").equalsIgnoreCase("")) {
            JSONArray arr = productDetail.getJSONArray("product_attr");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                proAttrlist.add(new ProductAttribute(obj.getString("id"), obj.getString("optionid"), obj.getString("name"), obj.getString("text"), obj.getString("optionprice"),
                        obj.getString("optionprefix")));
            }
            // Both branches set a list, so product_attr is never left unset; it is empty when
            // there are no attributes.
            product.setProduct_attr(proAttrlist);
        } else {
            product.setProduct_attr(proAttrlist);
        }
        return product;
    }
}

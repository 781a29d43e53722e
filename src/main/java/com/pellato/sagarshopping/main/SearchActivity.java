/*
 * Shows every product from the local database in a list and narrows the list as the user types or
 * searches, with cart and wishlist shortcuts and a cart-count badge. onCreate loads the products
 * once and hands them to ProductAdapter, whose filter method does the matching. Typing filters on
 * every edit, while the search button and the keyboard search key filter only on non-blank text
 * and switch between the list and an empty-results view. onResume reloads the cart and wishlist,
 * and the two shortcut buttons read those cached lists to decide between opening a screen and
 * showing a toast.
 */
package com.pellato.sagarshopping.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.sagarshopping.adapter.ProductAdapter;
import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.model.CartDetail;
import com.pellato.sagarshopping.model.Product;
import com.pellato.sagarshopping.model.WishListDetail;

import java.util.ArrayList;

public class SearchActivity extends Activity implements TextWatcher {

	EditText txtSearch;
	Typeface tfNormal;
	ListView searchListViewProducts;
	
	ProductAdapter productAdapter;
	private ProgressBar progressBar1;
	String keyword;
	String text;

	private TextView searchEmptyView;
	
	/**
	 * Loaded once in onCreate and not reloaded in this class; item clicks index into this full
	 * list by position.
	 */
	ArrayList<Product> listProducts = null;
	/**
	 * Cached copies refreshed in onResume and the update methods; cartCall and wishListCall judge
	 * emptiness from these, not from the database.
	 */
	ArrayList<CartDetail> cartlist=new ArrayList<CartDetail>();
	private ArrayList<WishListDetail> wishlist = new ArrayList<WishListDetail>();
	
	private TextView btnWishList;
	private TextView btnCart;
	private TextView searchbtn;
	private TextView goBackTextView;
	private TextView badgetext;
	private Typeface tfAwesome;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features can no longer be requested once
		// content is set and Android throws in that case.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		
		searchEmptyView = (TextView) findViewById(R.id.search_empty_view_search_TextView_in_search);
		
		btnWishList = (TextView) findViewById(R.id.btnWishList_search);
		btnCart = (TextView) findViewById(R.id.btnCart_search);

		searchbtn=(TextView)findViewById(R.id.searchbtn);
		goBackTextView=(TextView)findViewById(R.id.goBackTextView);
		
		badgetext = (TextView) findViewById(R.id.badgetext_search);

		tfAwesome = Typeface.createFromAsset(getAssets(), "fonts/FontAwesome.otf");
		
		btnCart.setTypeface(tfAwesome);
		btnWishList.setTypeface(tfAwesome);
		searchbtn.setTypeface(tfAwesome);
		goBackTextView.setTypeface(tfAwesome);
		
		// txtSearch and productAdapter are assigned further down in onCreate; this listener reads
		// them only when clicked, after onCreate has returned.
		searchbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				keyword = txtSearch.getText().toString();
				// Length is checked on the untrimmed text, so input of three spaces passes here,
				// fails the trim test below and does nothing, with no toast; only truly empty text
				// shows the toast.
				if(txtSearch.getText().toString().length()>0){
					if (!keyword.trim().equals("")) {
						// filter reports whether any product matched, which decides whether the
						// empty-results view or the list is shown.
						boolean haveSomeData = productAdapter.filter(keyword);
						if (!haveSomeData) {
							searchEmptyView.setVisibility(View.VISIBLE);
							searchListViewProducts.setVisibility(View.GONE);
						}else{
							searchEmptyView.setVisibility(View.GONE);
							searchListViewProducts.setVisibility(View.VISIBLE);
						}
						// Filtering has already finished synchronously by this point, so the
						// spinner task is only a brief visual cue.
						new RunSpinnerForTextView().execute();
					}
				}else{
					Toast.makeText(SearchActivity.this, "Search Keyword must not be empty !", Toast.LENGTH_SHORT).show();
				}				
			}
		});
		
		goBackTextView.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		finish();
		 // The window token comes from the clicked view; finish() only schedules the close, so the
		 // window still exists for this call.
		 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	});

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
		
		tfNormal = Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular.ttf");

		txtSearch = (EditText) findViewById(R.id.editSearchProduct_search_EditText);
		searchListViewProducts = (ListView) findViewById(R.id.searchingListProducts_search_ListView);
		progressBar1 = (ProgressBar)findViewById(R.id.progressBar1);
		txtSearch.setTypeface(tfNormal);
		
		

		txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's search action is acted on; other actions fall straight
				// through.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {					
					keyword = txtSearch.getText().toString();
					if(txtSearch.getText().toString().length()>0){
					if (!keyword.trim().equals("")) {
						boolean haveSomeData = productAdapter.filter(keyword);
						if (!haveSomeData) {
							searchEmptyView.setVisibility(View.VISIBLE);
							searchListViewProducts.setVisibility(View.GONE);
						}else{
							searchEmptyView.setVisibility(View.GONE);
							searchListViewProducts.setVisibility(View.VISIBLE);
						}
						new RunSpinnerForTextView().execute();
					}
				}else{
					Toast.makeText(SearchActivity.this, "Search Keyword must not be empty !", Toast.LENGTH_SHORT).show();
				}
				}
				// Always false, so the action is never reported as consumed and the editor's
				// default handling still runs.
				return handled;
			}
		});

		// Products are read only here; later database changes show up only when the activity is
		// created again.
		DatabaseHandler db = new DatabaseHandler(this);
		listProducts = db.getAllProducts();
		db.close();		
		productAdapter = new ProductAdapter(listProducts, this);		
		searchListViewProducts.setAdapter(productAdapter);
		// Registered after the adapter exists, because afterTextChanged calls
		// productAdapter.filter on every edit.
		txtSearch.addTextChangedListener(this);

		// A tap opens the product's details, fetched from the server.
		searchListViewProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				ProductDetailsActivity.open(SearchActivity.this, listProducts.get(position), true);
			}
		});

		// FEATURE_NO_TITLE was requested above, so getActionBar can return null; the Up button and
		// its home case in onOptionsItemSelected apply only when a bar exists.
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// Reloaded on every return to this screen so the badge and the button checks reflect
		// changes made while another screen was in front.
		DatabaseHandler db = new DatabaseHandler(this);
		cartlist=db.getCart();
		wishlist = db.getWishList();
		db.close();
		
		// The badge is the cart entry count, e.g. three cart rows show "3"; the wishlist has no
		// badge here.
		badgetext.setText(""+cartlist.size());

	}
	
	public void updatecartcount(){
		
		DatabaseHandler db = new DatabaseHandler(this);
		cartlist=db.getCart();
		db.close();
		
		badgetext.setText(""+cartlist.size());

	}

	/**
	 * Refreshes only the cached wishlist; nothing on screen changes, but the next wishlist button
	 * press uses the new size.
	 */
	public void updatewishcount(){
		
		DatabaseHandler db = new DatabaseHandler(this);
		wishlist = db.getWishList();
		db.close();
	}

	public void cartCall(View v){
		if(cartlist.size()>0){
			Intent cartintent = new Intent(SearchActivity.this,CartActivity.class);
			startActivity(cartintent);
		}else{
			Toast.makeText(SearchActivity.this, "Cart is Empty !", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	public void wishListCall(View v){
		if(wishlist.size()>0){
			Intent wishlistintent = new Intent(SearchActivity.this,WishListActivity.class);
			startActivity(wishlistintent);
		}else{
			Toast.makeText(SearchActivity.this, "WishList is Empty !", Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * Timing-only task: shows progressBar1, sleeps 700 ms off the UI thread, then hides the bar.
	 * Every search or keystroke starts a new instance sharing the one bar, so the first instance
	 * to finish hides it even if others are still pending.
	 */
	class RunSpinnerForTextView extends AsyncTask<Object, Void, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar1.setVisibility(View.VISIBLE);
		}
		@Override
		protected java.lang.Object doInBackground(java.lang.Object... params) {
			try {
				Thread.sleep(700);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			progressBar1.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike the button path, the text is lowercased and empty text is
	 * passed straight to filter.
	 */
	@Override
	@SuppressLint("DefaultLocale")
	public void afterTextChanged(Editable s) {		
		text = txtSearch.getText().toString().toLowerCase();
		// The returned match flag is ignored here, so the empty view and list visibility stay as
		// the last button or keyboard search left them.
		productAdapter.filter(text);
		new RunSpinnerForTextView().execute();
	}
	
	/**
	 * Required by TextWatcher; only afterTextChanged does any work.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}

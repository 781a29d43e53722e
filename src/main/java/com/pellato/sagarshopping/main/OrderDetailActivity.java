/*
 * Shows one past order: its products, price totals, delivery details and status history, all
 * fetched from the server's orderdetail.php endpoint. The order id comes from the launching
 * Intent's "orders_id" extra, and the login values come from shared preferences. The activity's
 * own task fills the product list. The fragment's task sends the same request again and fills
 * everything else. Both tasks toggle the activity's shared progress bar. The fragment reads the
 * typefaces that onCreate loads before the fragment is added.
 */
package com.pellato.sagarshopping.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.sagarshopping.adapter.CustomOrderHistoryAdapter;
import com.pellato.sagarshopping.adapter.CustomProductInfoAdapter;
import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.model.OrderHistory;
import com.pellato.sagarshopping.model.ProductInfo;
import com.pellato.sagarshopping.ws.ServiceHandler;

import it.sephiroth.demo.slider.widget.MultiDirectionSlidingDrawer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts the product ListView and, in content_frame_orderdetail, a PlaceholderFragment that holds
 * the summary views and the history list.
 */
public class OrderDetailActivity extends Activity {

	private PlaceholderFragment frg = null;
	/**
	 * Holds the order id as text, built from the int extra; for example, an extra of 1052 becomes
	 * "1052" and goes straight into the request query.
	 */
	private String orderId = "";
	private ListView productListView;
	ProgressBar progressbarorderdetail;

	/**
	 * Stays null until a response with msg equal to 1 is parsed, which lets setActivityProductInfo
	 * skip the adapter on failure.
	 */
	ArrayList<ProductInfo> product_infolist = null;

	/**
	 * Scratch holders for the parsed response, overwritten on each pass of the parsing loops in
	 * GetOrderProductsFromServer.
	 */
	JSONObject jsonObject = null;
	JSONArray OrderDetail = null;
	JSONObject currOrderDetail = null;
	JSONArray products_infoArr = null;

	/**
	 * Filled from shared preferences on the background thread just before the request URL is
	 * built.
	 */
	String emailId;
	String password;
	String customerId;

	int _chkboxPrimaryAddress;
	String _zipCodeEditText = "";
	String _areaEditText = "";
	String _streetAddressEditText = "";
	
	Typeface tfNormal;
	Typeface tfAwesome;
	MultiDirectionSlidingDrawer mDrawer;

	String url;
	String response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);

		setupUI();
		
		progressbarorderdetail = (ProgressBar) findViewById(R.id.progressBarOrderDetail);
		progressbarorderdetail.setVisibility(View.GONE);

		Intent i = getIntent();
		// getIntExtra falls back to 0 when the extra exists but holds no int, which would request
		// order "0".
		if (i.hasExtra("orders_id")) {
			orderId = String.valueOf(i.getIntExtra("orders_id", 0));
		} else {
			// finish() only schedules the close; the rest of onCreate still runs.
			finish();
		}
		// With no connection no request is made, so the product list stays empty and no message is
		// shown.
		if (CheckInternetStatus.isInternetAvailable(OrderDetailActivity.this)) {
			new GetOrderProductsFromServer().execute();
		}

		ActionBar actionBar;
		actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// Both fonts must be loaded here, before the fragment transaction below, because the
		// fragment's task applies them to the summary views.
		tfNormal = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Regular.ttf");

		tfAwesome = Typeface.createFromAsset(getAssets(),
				"fonts/FontAwesome.otf");

		// A saved state means the framework restores the existing fragment, so adding another here
		// would stack a duplicate under the same tag.
		if (savedInstanceState == null) {
			frg = new PlaceholderFragment();
			getFragmentManager()
					.beginTransaction()
					.add(R.id.content_frame_orderdetail, frg,
							"CURRENT_FRAGMENT").commit();
		}
	}

	private void setupUI() {
		productListView = (ListView) findViewById(R.id.product_orderDetail_ListView);
	}

	/**
	 * Runs on the UI thread after the product task ends. A list partly filled before a parse error
	 * is still shown, because the caller sets the adapter after its try block.
	 */
	private void setActivityProductInfo() {

		if (product_infolist != null) {

			CustomProductInfoAdapter adapter = new CustomProductInfoAdapter(
					product_infolist, OrderDetailActivity.this);
			productListView.setAdapter(adapter);
		}
	}

	/**
	 * Its fields named orderId, url, response and so on are its own copies and do not touch the
	 * activity's fields of the same names.
	 */
	public static class PlaceholderFragment extends Fragment {

		ArrayList<OrderHistory> order_historylist = null;
		JSONArray total_countArr = null;
		JSONArray order_historyArr = null;
		OrderDetailActivity orderDetailActivity;
		private TextView subtotal;
		private TextView flatrate;
		private TextView total;
		private TextView deliveryaddr;
		private TextView shipmethod;
		private TextView paymethod;
		private ListView orderHistory;
		private String orderId, emailId, password, customerId, url, response;
		private JSONObject jsonObject, currOrderDetail;
		private JSONArray OrderDetail;

		public PlaceholderFragment() {

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The cast requires this fragment to be attached only to an OrderDetailActivity; the
			// reference is used later for fonts, the progress bar and preferences.
			orderDetailActivity = (OrderDetailActivity) getActivity();
			View rootView = inflater.inflate(R.layout.fragment_order_detail,
					container, false);

			subtotal = (TextView) rootView
					.findViewById(R.id.subtotal_orderDetail_TextView);
			flatrate = (TextView) rootView
					.findViewById(R.id.flatrate_orderDetail_TextView);
			total = (TextView) rootView
					.findViewById(R.id.total_orderDetail_TextView);
			deliveryaddr = (TextView) rootView
					.findViewById(R.id.deliveryaddr_orderDetail_TextView);
			shipmethod = (TextView) rootView
					.findViewById(R.id.shipmethod_orderDetail_TextView);
			paymethod = (TextView) rootView
					.findViewById(R.id.paymethod_orderDetail_TextView);
			orderHistory = (ListView) rootView
					.findViewById(R.id.orderHistory);

			// Reads the same extra as the activity, so both requests target one order id.
			Intent i = orderDetailActivity.getIntent();
			if (i.hasExtra("orders_id")) {
				orderId = String.valueOf(i.getIntExtra("orders_id", 0));
				Log.e("order id : ", "" + orderId);
			} else {
				orderDetailActivity.finish();
			}

			// A new request starts each time the view is created, for example when the fragment's
			// view is rebuilt.
			if (CheckInternetStatus.isInternetAvailable(orderDetailActivity)) {
				new GetOrderHistoryFromServer().execute();
			}

			return rootView;
		}

		/**
		 * A null list, left when msg is not 1 or parsing fails before the list is made, leaves the
		 * history ListView without an adapter.
		 */
		private void setActivityOrderHistoryList() {

			Log.e("method called", "setactivityorderhistory");
			if (order_historylist != null) {
				Log.e("orderlist", "" + order_historylist);

				CustomOrderHistoryAdapter adapter1 = new CustomOrderHistoryAdapter(
						order_historylist, orderDetailActivity);
				orderHistory.setAdapter(adapter1);

			}
		}

		/**
		 * Runs after the activity's product task may already be running; both tasks set and clear
		 * the same progress bar, so whichever finishes first hides it.
		 */
		class GetOrderHistoryFromServer extends AsyncTask<Object, Void, String> {
			ProgressDialog pd = null;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				Log.e("hello from getorder", "fragment");

				pd = new ProgressDialog(orderDetailActivity);
				pd.setTitle("Getting Orders !");
				pd.setMessage(getString(R.string.kindly_wait));
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				orderDetailActivity.progressbarorderdetail.setVisibility(View.VISIBLE);
			}

			@Override
			protected String doInBackground(Object... param) {
				SharedPreferences sp;

				// Missing keys give "nothing" for the text values and 0 for the customer id, and
				// these defaults are sent to the server as they are.
				sp = orderDetailActivity.getSharedPreferences("store_kirana_shared_preferences", Activity.MODE_PRIVATE);
				emailId = sp.getString("customer_email_address", "nothing");
				Log.e("email id", "" + emailId);
				password = sp.getString("password", "nothing");

				customerId = (sp.getInt("customer_id", 0)) + "";
				Log.e("cid", "" + customerId);

				// Only the email and password pass through Uri.encode; the customer id and order
				// id are digits from ints, so they need no escaping.
				url = MMConstants.url + "mob/orderdetail.php?email_address="
						+ Uri.encode(emailId)
						+ "&password="
						+ Uri.encode(password)
						+ "&customer_id="
						+ customerId
						+ "&order_id=" + orderId;
				ServiceHandler sh = new ServiceHandler();

				// Making a request to url and getting response

				response = sh.sendHttpRequest(url,
						new ArrayList<>());
				return response;

			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				orderDetailActivity.progressbarorderdetail.setVisibility(View.GONE);

				try {
				
					// Any failure in this block, such as a bad JSON body or a missing key, is
					// caught below and shown as a toast.
					jsonObject = new JSONObject(result);
					int msg = jsonObject.getInt("msg");
					
					
					// Any msg other than 1 leaves every view blank and the list null.
					if (msg == 1) {

						OrderDetail = jsonObject.getJSONArray("OrderDetail");

						order_historylist = new ArrayList<OrderHistory>();
						// The text views are overwritten on each entry, so they end up showing the
						// last entry, while history rows from every entry are added to the one
						// list.
						for (int a = 0; a < OrderDetail.length(); a++) {
							currOrderDetail = OrderDetail.getJSONObject(a);
							orderDetailActivity.progressbarorderdetail.setVisibility(View.GONE);
							total_countArr = currOrderDetail
									.getJSONArray("total_count");

							// total_count is read by position: 0 is the subtotal, 1 the flat rate
							// and 2 the total. An array with fewer than three items throws and
							// reaches the toast.
							subtotal.setText(getString(R.string.indian_rupee_symbol)
									+ " " + total_countArr.getJSONObject(0).getString("text"));
							flatrate.setText(getString(R.string.indian_rupee_symbol)
									+ " " + total_countArr.getJSONObject(1).getString("text"));
							total.setText(getString(R.string.indian_rupee_symbol)
									+ " " + total_countArr.getJSONObject(2).getString("text"));

							// The delivery address arrives as HTML markup, so Html.fromHtml turns
							// tags such as line breaks into styled text.
							deliveryaddr.setText(Html.fromHtml(currOrderDetail.getString("delivery_address")));
							shipmethod.setText(currOrderDetail
									.getString("shipping_method"));
							paymethod.setText(currOrderDetail
									.getString("payment_method"));

							order_historyArr = currOrderDetail
									.getJSONArray("order_history");

							// The amounts use the second font, and the address and method fields
							// use the regular one, both loaded in onCreate.
							subtotal.setTypeface(orderDetailActivity.tfAwesome);
							flatrate.setTypeface(orderDetailActivity.tfAwesome);
							total.setTypeface(orderDetailActivity.tfAwesome);
							
							deliveryaddr.setTypeface(orderDetailActivity.tfNormal);
							shipmethod.setTypeface(orderDetailActivity.tfNormal);
							paymethod.setTypeface(orderDetailActivity.tfNormal);
							
							orderDetailActivity.progressbarorderdetail.setVisibility(View.GONE);
							// Each history item becomes one row holding its date and status name,
							// in the order the server sends them.
							for (int n = 0; n < order_historyArr.length(); n++) {
								JSONObject p1 = order_historyArr
										.getJSONObject(n);

								order_historylist.add(new OrderHistory(p1.getString("date_added"),p1.getString("status_name")));
								orderDetailActivity.progressbarorderdetail.setVisibility(View.GONE);
								
							} // end of for loop of order_history
							
						
						} // end of for loop of OrderDetail
					} // end of msg = 1
					

				} catch (Exception e) {
					// The toast does not clear rows added before the failure;
					// setActivityOrderHistoryList below still shows them.
					Toast.makeText(orderDetailActivity, "Something went wrong please try again.", Toast.LENGTH_SHORT).show();
				}
				
				setActivityOrderHistoryList();
			}
		}

	}

	/**
	 * Called after setContentView in onCreate, so the drawer view exists when it is looked up
	 * here.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		
		mDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
	}

	/**
	 * The home item is shown by setDisplayHomeAsUpEnabled in onCreate and closes this screen;
	 * every other item goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}

	/**
	 * Sends the same orderdetail request as the fragment but reads only the products_info part of
	 * each OrderDetail entry.
	 */
	class GetOrderProductsFromServer extends AsyncTask<Object, Void, String> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(OrderDetailActivity.this);
			pd.setTitle("Getting Orders !");
			pd.setMessage(getString(R.string.kindly_wait));
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressbarorderdetail.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Object... param) {
			SharedPreferences sp;

			// Same preference keys and defaults as the fragment's task, so both requests carry the
			// same login values.
			sp = getSharedPreferences("store_kirana_shared_preferences", Activity.MODE_PRIVATE);
			emailId = sp.getString("customer_email_address", "nothing");
			password = sp.getString("password", "nothing");
			customerId = (sp.getInt("customer_id", 0)) + "";

			url = MMConstants.url + "mob/orderdetail.php?email_address="
					+ Uri.encode(emailId)
					+ "&password="
					+ Uri.encode(password)
					+ "&customer_id="
					+ customerId
					+ "&order_id=" + orderId;
			ServiceHandler sh = new ServiceHandler();

			response = sh.sendHttpRequest(url, new ArrayList<>());
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			progressbarorderdetail.setVisibility(View.GONE);
			try {
				jsonObject = new JSONObject(result);
				int msg = jsonObject.getInt("msg");
				if (msg == 1) {

					OrderDetail = jsonObject.getJSONArray("OrderDetail");
					// The list is created only after msg is 1, so a rejected response leaves it
					// null.
					product_infolist = new ArrayList<ProductInfo>();
					for (int a = 0; a < OrderDetail.length(); a++) {
						currOrderDetail = OrderDetail.getJSONObject(a);
						products_infoArr = currOrderDetail
								.getJSONArray("products_info");

						progressbarorderdetail.setVisibility(View.GONE);
						// Each product carries an attributes array of strings that is copied into
						// its own list. For example, one entry with two products gives two rows,
						// each with its own attribute list.
						for (int b = 0; b < products_infoArr.length(); b++) {
							JSONObject p1 = products_infoArr.getJSONObject(b);
							JSONArray attributeArr = p1
									.getJSONArray("attributes");
							ArrayList<String> attrArr = new ArrayList<String>();

							progressbarorderdetail.setVisibility(View.GONE);
							for (int c = 0; c < attributeArr.length(); c++) {

								attrArr.add(attributeArr.getString(c));
								progressbarorderdetail.setVisibility(View.GONE);
							}

							// The constructor takes quantity, name, attributes and final price in
							// that order, all kept as the server's strings.
							product_infolist.add(new ProductInfo(p1
									.getString("quantity"), p1
									.getString("name"), attrArr, p1
									.getString("final_price")));

							Log.e("quantity is :",
									"" + p1.getString("quantity"));
							Log.e("name is :", "" + p1.getString("name"));
							Log.e("finalprice is :",
									""
											+ p1.getString("final_price"));
							progressbarorderdetail.setVisibility(View.GONE);
						}
					}
				}
			} catch (Exception e) {
				Toast.makeText(OrderDetailActivity.this, "Something went wrong please try again.", Toast.LENGTH_SHORT).show();
			}
			// Called outside the try so that a partial list is still displayed after an error.
			setActivityProductInfo();
		}
	}


}

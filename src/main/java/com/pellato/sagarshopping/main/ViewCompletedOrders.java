/*
 * Shows the customer's orders from the server in a list and opens the detail screen for a tapped
 * order. onCreate reads the saved customer id, email and password from shared preferences and, if
 * isInternetAvailable returns true, starts GetOrderDetailsFromServer with them. The task posts
 * them together with a fixed status value of 1, then on the UI thread parses the reply into
 * viewOrderList and binds it to the list through ViewOrderListAdapter. onItemClick uses that same
 * list, so list positions and order entries stay aligned.
 */
package com.pellato.sagarshopping.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.sagarshopping.adapter.ViewOrderListAdapter;
import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.model.ViewOrder;
import com.pellato.sagarshopping.ws.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ViewCompletedOrders extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Replaced with a fresh list each time a reply is parsed; row positions in the ListView index
	 * into it.
	 */
	ArrayList<ViewOrder> viewOrderList = new ArrayList<ViewOrder>();
	String response;
	String url;
	String customerId;
	String emaildId;
	String password;
	String emailId;
	ProgressBar progressbarviewcompletedorder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_completed_orders);
		
		progressbarviewcompletedorder = (ProgressBar) findViewById(R.id.progressBarViewCompletedOrder);
		// Without a connection no request is made and the list and empty view are left as the
		// layout defines them.
		if (CheckInternetStatus.isInternetAvailable(this)) {
			SharedPreferences sp = getSharedPreferences(
					"store_kirana_shared_preferences", MODE_PRIVATE);
			int customerId = sp.getInt("customer_id", 0);
			emailId = sp.getString("customer_email_address", "nothing");
			password = sp.getString("password", "nothing");
			GetOrderDetailsFromServer getOrderDetailsFromServer = new GetOrderDetailsFromServer();
			getOrderDetailsFromServer.execute("" + customerId, emailId,password);
		}
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setIcon(R.drawable.ic_launcher);

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Safe indexing relies on the adapter being built from this same list in the same order;
		// the listener is only attached once orders exist.
		ViewOrder viewOrder = viewOrderList.get(position);
		Intent intent = new Intent(this, OrderDetailActivity.class);
		// Only the order id is passed on; OrderDetailActivity reads it under the "orders_id" key.
		intent.putExtra("orders_id", viewOrder.getOrderId());
		startActivity(intent);
	}
	
	/***
	 * This function captures task bar button clicks identifies them, performs
	 * corresponding actions.
	 * 
	 * @param item
	 *            is the menu items available in task bar
	 * @return boolean true after executing routines corresponding to the item
	 *         clicked.
	 */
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

	/***
	 * This class is a sub class of AsyncTask. This class gets the completed
	 * orders of the user from the server.
	 * 
	 */
	class GetOrderDetailsFromServer extends AsyncTask<String, Void, String> {

		/**
		 * Set up in onPreExecute but never shown, so the dismiss branch in onPostExecute is not
		 * taken.
		 */
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.pd = new ProgressDialog(ViewCompletedOrders.this);
			this.pd.setTitle("Fetching Order History");
			this.pd.setMessage(getString(R.string.kindly_wait));
			this.pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressbarviewcompletedorder.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			customerId = params[0];
			emaildId = params[1];
			password = params[2];
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			ServiceHandler serviceHandler = new ServiceHandler();
			nameValuePairList
					.add(new BasicNameValuePair("customer_id", customerId));
			nameValuePairList
					.add(new BasicNameValuePair("email_address", emaildId));
			nameValuePairList.add(new BasicNameValuePair("password", password));
			// The status is sent as the string "1", built by concatenating the number with an
			// empty string.
			nameValuePairList.add(new BasicNameValuePair("status", 1+""));
			url = MMConstants.url + "mob/vieworders.php";
			response = serviceHandler.sendHttpRequest(url, nameValuePairList);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (this.pd != null && this.pd.isShowing()) {
				this.pd.dismiss();
			}
			// Cleared before parsing so orders from an earlier reply never mix with this one.
			viewOrderList = new ArrayList<ViewOrder>();

			try {
				JSONObject jsonObject = new JSONObject(result);
				// Expected shape is an object holding a wrapper object that holds an "Orders"
				// array; if either key is missing, the code throws and goes to the catch.
				JSONObject jSONObject = jsonObject
						.getJSONObject("Store Kirana");
				JSONArray addressJSONArr = jSONObject.getJSONArray("Orders");
				ListView viewOrderListView = (ListView) findViewById(R.id.view_order_ListView);
				if (addressJSONArr.length() > 0) {
					// Any element missing one of these keys, or with a non-integer orders_id,
					// aborts the whole loop. Entries added before that stay in viewOrderList, but
					// no adapter is set.
					for (int i = 0; i < addressJSONArr.length(); i++) {
						JSONObject obj = addressJSONArr.getJSONObject(i);
						ViewOrder viewOrder = new ViewOrder();
						viewOrder.setOrderId(obj.getInt("orders_id"));
						viewOrder.setDatePurchased(obj
								.getString("date_purchased"));
						viewOrder.setOrderTotal(obj.getString("order_total"));
						viewOrder.setOrderStatus(obj
								.getString("orders_status_name"));
						viewOrder.setProductsCount(obj
								.getString("products_count"));
						viewOrderList.add(viewOrder);
					}
					ViewOrderListAdapter listViewAdapterCustom = new ViewOrderListAdapter(
							ViewCompletedOrders.this,
							R.layout.view_order_list_view_item, viewOrderList);
					viewOrderListView.setOnItemClickListener(ViewCompletedOrders.this);
					viewOrderListView.setAdapter(listViewAdapterCustom);
					progressbarviewcompletedorder.setVisibility(View.GONE);
				} else {
					// An empty "Orders" array is a valid reply, shown through the empty view
					// rather than as an error.
					TextView emptyView = (TextView) findViewById(R.id.empty_TextView);
					progressbarviewcompletedorder.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					viewOrderListView.setEmptyView(emptyView);
				}

			} catch (Exception exception) {
				// Also covers a null or non-JSON response, as well as an element that fails to
				// parse.
				progressbarviewcompletedorder.setVisibility(View.GONE);
				Toast.makeText(ViewCompletedOrders.this, "Something went wrong please try again.", Toast.LENGTH_SHORT).show();
			}
		}

	}
}

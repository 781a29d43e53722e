/*
 * Shows the signed-in customer's orders fetched from the server. onCreate reads the customer id,
 * email and password from shared preferences and, when a connection is available, passes them to
 * GetOrderDetailsFromServer as three strings. The task posts them to the vieworders endpoint off
 * the UI thread, then back on the UI thread parses the "Store Kirana" → "Orders" array into
 * viewOrderList and binds it to the list view, or shows the empty view. onItemClick indexes
 * viewOrderList by the tapped position, so it relies on that list being the one handed to the
 * adapter.
 */
package com.pellato.sagarshopping.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

public class ViewPendingOrders extends Activity implements AdapterView.OnItemClickListener {
	ArrayList<ViewOrder> viewOrderList = new ArrayList<ViewOrder>();
	String response, url, emailId, password, customerId;
	ProgressBar progressbarpendingorder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pending_orders);
		progressbarpendingorder = (ProgressBar) findViewById(R.id.progressBarPendingOrder);
		progressbarpendingorder.setVisibility(View.GONE);
		if (CheckInternetStatus.isInternetAvailable(this)) {
			// get customerId from SharedPref.
			SharedPreferences sp = getSharedPreferences(
					"store_kirana_shared_preferences", 0);
			// This local int shadows the String field of the same name and falls back to 0 when no
			// customer id has been saved.
			int customerId = sp.getInt("customer_id", 0);
			Log.e("customerId from pending orders", customerId + "");
			// get emailId from SharedPref.
			emailId = sp.getString("customer_email_address", "nothing");
			Log.e("emailid from pending orders", emailId + "");
			// get password from SharedPref.
			password = sp.getString("password", "nothing");
			// Argument order matters: doInBackground reads params[0] as the id, params[1] as the
			// email and params[2] as the password. Without a connection no request is made, no
			// message is shown and the list stays empty.
			new GetOrderDetailsFromServer().execute(customerId + "", emailId,
					password);
		}

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setIcon(R.drawable.ic_launcher);
		}
	}

	class GetOrderDetailsFromServer extends AsyncTask<String, Void, String> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ViewPendingOrders.this);
			pd.setTitle("Fetching Order History");
			pd.setMessage(getString(R.string.kindly_wait));
			pd.setProgressStyle(pd.STYLE_SPINNER);
			// The inline progress bar is made visible here, and every exit path of onPostExecute
			// sets it back to GONE.
			progressbarpendingorder.setVisibility(ProgressBar.VISIBLE);

		}

		@Override
		protected String doInBackground(String... params) {
			// These writes go to the activity's fields from the background thread, replacing the
			// values onCreate stored.
			customerId = params[0];
			Log.e("customer id from do in bc", customerId + "");
			emailId = params[1];
			Log.e("email id from do in bc", emailId + "");
			password = params[2];
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			nameValuePairList.add(new BasicNameValuePair("customer_id",
					customerId));
			nameValuePairList.add(new BasicNameValuePair("email_address",
					emailId));
			nameValuePairList.add(new BasicNameValuePair("password", password));
			url = MMConstants.url + "mob/vieworders.php";
			// A null or non-JSON response makes the JSONObject constructor in onPostExecute throw,
			// which lands in the catch that shows the retry toast.
			response = new ServiceHandler().sendHttpRequest(url,
					nameValuePairList);
			Log.e("response is :", "" + response);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd != null) {
				if (pd.isShowing()) {
					pd.dismiss();
					progressbarpendingorder.setVisibility(ProgressBar.GONE);
				}
			}
			// A fresh list is created so that a repeated run replaces the previous orders instead
			// of appending to them.
			viewOrderList = new ArrayList<ViewOrder>();
			JSONArray addressJSONArr;
			try {
				JSONObject jobj = new JSONObject(result);
				jobj = jobj.getJSONObject("Store Kirana");
				addressJSONArr = jobj.getJSONArray("Orders");
				ListView viewOrderListView = (ListView) findViewById(R.id.view_pending_order_ListView);
				// Zero orders takes the else branch, which shows the empty text view and sets it
				// as the list's empty view.
				if (addressJSONArr.length() > 0) {
					for (int i = 0; i < addressJSONArr.length(); i++) {
						JSONObject obj = addressJSONArr.getJSONObject(i);
						ViewOrder viewOrder = new ViewOrder();
						// getInt throws if orders_id is missing or not numeric. The adapter is
						// only set after the loop, so one bad entry means no orders are shown,
						// only the toast.
						viewOrder.setOrderId(obj.getInt("orders_id"));
						viewOrder.setDatePurchased(obj
								.getString("date_purchased"));
						viewOrder.setOrderTotal(obj.getString("order_total"));
						viewOrder.setOrderStatus(obj
								.getString("orders_status_name"));
						viewOrder.setProductsCount(obj
								.getString("products_count"));
						viewOrderList.add(viewOrder);
						progressbarpendingorder
								.setVisibility(ProgressBar.GONE);
					}
					ViewOrderListAdapter listViewAdapterCustom = new ViewOrderListAdapter(
							ViewPendingOrders.this,
							R.layout.view_order_list_view_item, viewOrderList);
					// The activity itself handles row taps, and the handler reads from
					// viewOrderList, which is the list backing this adapter.
					viewOrderListView.setOnItemClickListener(ViewPendingOrders.this);
					viewOrderListView.setAdapter(listViewAdapterCustom);
					progressbarpendingorder.setVisibility(ProgressBar.GONE);
				} else {
					TextView emptyView = (TextView) findViewById(R.id.empty_pendingOrder_TextView);
					progressbarpendingorder.setVisibility(ProgressBar.GONE);
					emptyView.setVisibility(View.VISIBLE);
					viewOrderListView.setEmptyView(emptyView);
					progressbarpendingorder.setVisibility(ProgressBar.GONE);
				}

			} catch (Exception e) {
				progressbarpendingorder.setVisibility(ProgressBar.GONE);
				Toast.makeText(ViewPendingOrders.this, "Something went wrong please try again.", Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used directly as an index because the adapter was built over this same
		// list, in the same order.
		ViewOrder order = viewOrderList.get(position);
		Intent intent = new Intent(ViewPendingOrders.this,
				OrderDetailActivity.class);
		intent.putExtra("orders_id", order.getOrderId());
		startActivity(intent);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar up button, enabled in onCreate, simply closes this screen.
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

}

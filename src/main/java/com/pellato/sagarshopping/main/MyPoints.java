/*
 * Shows the customer's shopping-point balance and its value, fetched from the server. onCreate
 * reads an id from shared preferences and, only when a connection is available, starts
 * GetcheckpointsFromServer. That task posts the id from a worker thread and fills the two text
 * views from the JSON reply.
 */
package com.pellato.sagarshopping.main;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.ws.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MyPoints extends Activity {
	private TextView shoppingPointBal = null;
	private TextView valuedAtFromJson = null;
	String customerDefaultAddressId;
	// for calling services from server side
	String url;
	String response;
	ProgressBar progressBarMypoints;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_points);
		shoppingPointBal = (TextView) findViewById(R.id.shoppingPointBalFromJsonTextView);
		valuedAtFromJson = (TextView) findViewById(R.id.valuedAtFromJsonTextView);
		progressBarMypoints=(ProgressBar)findViewById(R.id.progressBarMypoints);
		progressBarMypoints.setVisibility(View.GONE);
				
		// for reading default customer address id from sharedpreferences

		SharedPreferences sharedPreferences = getSharedPreferences(
				"store_kirana_shared_preferences", 0);
		// getInt falls back to 0 when nothing is saved, so a customer who never logged in sends
		// "0".
		customerDefaultAddressId = String.valueOf(sharedPreferences.getInt(
				"customer_default_address_id", 0));

		// Without a connection no request is made, and the progress bar stays hidden.
		if (CheckInternetStatus.isInternetAvailable(this)) {
			new GetcheckpointsFromServer().execute(customerDefaultAddressId);
		}
	}

	// inner class to get points from server.
	class GetcheckpointsFromServer extends AsyncTask<Object, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBarMypoints.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Object... params) {

			customerDefaultAddressId = (String) params[0]; // default address id
															// from shared
															// preferences
			List<NameValuePair> listNv = new ArrayList<NameValuePair>();
			// The stored default-address id is what goes out under the customer_id parameter.
			listNv.add(new BasicNameValuePair("customer_id",
					customerDefaultAddressId));
			url = MMConstants.url + "mob/checkpoints.php";

			ServiceHandler serviceHandler = new ServiceHandler();
			response = serviceHandler.sendHttpRequest(url, listNv);

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// The bar is hidden first, inside the try, so it disappears even when parsing then
				// fails.
				progressBarMypoints.setVisibility(View.GONE);
				JSONObject jsonObject = new JSONObject(result);
				JSONObject jsob = jsonObject.getJSONObject("Store Kirana");

				// status arrives as a string and is parsed to int; a non-numeric value throws and
				// lands in the catch.
				int status = Integer.parseInt(jsob.getString("status"));
				Log.e("status", "status:" + status);
				if (status == 1) {
					int shoppingPoints = jsob.getInt("shoppingpoints");
					Log.e("shoppingPoints", "shoppingPoints:" + shoppingPoints);
					String valuedAt = jsob.getString("amount");
					Log.e("valuedAt", "valuedAt:" + valuedAt);

					// For example, shoppingpoints 120 shows as ": 120 Points".
					shoppingPointBal.setText(": "
							+ String.valueOf(Math.round(shoppingPoints))
							+ " Points");
					// fromHtml decodes any markup in amount. Joining it with ": " turns the result
					// into a plain String, so styling is dropped but the decoded text is kept.
					valuedAtFromJson.setText(": " + Html.fromHtml(valuedAt));
				} else {
					// Any status other than 1 shows zero points and 0.00 rather than an error.
					shoppingPointBal.setText(": 0 Points");
					valuedAtFromJson.setText(": 0.00");
				}

			} catch (Exception e) {
				// On failure the views keep whatever text they had before.
				e.printStackTrace();
			}

		}
	}
}

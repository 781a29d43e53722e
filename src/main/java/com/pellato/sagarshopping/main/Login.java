/*
 * Logs the customer in against the shop server, then stores the customer's profile and addresses
 * on the device and leaves for checkout or the previous screen. Login starts in two ways: onCreate
 * auto-submits credentials saved in shared preferences, and onClick submits the typed ones after
 * validate passes. Both ways run the DoLogin task, which posts the email and password from a
 * worker thread and then parses the JSON reply on the UI thread. The login_cart and login_home
 * intent extras decide where a successful login goes.
 */
package com.pellato.sagarshopping.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.model.CustomerAddress;
import com.pellato.sagarshopping.ws.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This activity is responsible for providing the user interface to log into
 * the application.
 */
public class Login extends Activity implements OnClickListener {

	private EditText emailIdEditText = null;
	private EditText passwordEditText = null;
	private Button logInButton = null;
	private TextView registerButton = null;
	private TextView forgotPasswordButton = null;
	/**
	 * Shared by several methods: onCreate fills these from preferences, validate and onClick fill
	 * them from the fields, and DoLogin.doInBackground overwrites them from its params on the
	 * worker thread.
	 */
	String emailId, password;
	/** for calling WS. **/
	String url;
	/** to store the response from server fetched by calling WS. **/
	String response;
	/**
	 * Shown by onClick before a login request; only the failure and error branches of DoLogin hide
	 * it again.
	 */
	ProgressBar progressbarlogin;

	// for going to checkout
	String login_cart;
	// for going to home screen
	String login_home;
	/**
	 * Lays out the screen, reads the navigation extras and, when credentials are saved, logs in at
	 * once without waiting for a tap.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		Log.e("Login_onCtreate","Login_onCtreate");

		progressbarlogin=(ProgressBar)findViewById(R.id.progressBarLogin);

		setupUI();

		// for auto populating email id and password from sharedpreferences
		SharedPreferences sp = getSharedPreferences(
				"store_kirana_shared_preferences", 0);

		// "nothing" is the fallback when a key was never saved, so the check below treats it the
		// same as a blank value: no stored credentials.
		emailId = sp.getString("customer_email_address", "nothing");
		password = sp.getString("password", "nothing");
		Intent i = getIntent();
		login_cart = i.getStringExtra("login_cart");
		Log.e("logincart from intent", "" + login_cart);
		login_home=i.getStringExtra("login_home");
		Log.e("login_home from intent", "" + login_home);
		
		// Both values must be present and non-blank. For example, a saved email with an empty
		// password leaves the form for manual entry.
		if (!emailId.equalsIgnoreCase("nothing")
				&& !emailId.trim().equals("")&&!password.equalsIgnoreCase("nothing") && !password.trim().equals("")) {
			emailIdEditText.setText(emailId);
			passwordEditText.setText(password);

			// Unlike the button path, this skips the internet check and validate and leaves the
			// progress bar and button as they are.
			new DoLogin().execute(emailId, password);

		}
	}

	private void setupUI() {

		emailIdEditText = (EditText) findViewById(R.id.emailId_logIn_EditText);
		passwordEditText = (EditText) findViewById(R.id.password_logIn_EditText);
		logInButton = (Button) findViewById(R.id.logIn_Button);
		registerButton = (TextView) findViewById(R.id.register_TextView);
		forgotPasswordButton = (TextView) findViewById(R.id.forgotPassword_Button);
		logInButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgotPasswordButton.setOnClickListener(this);
	}

	/**
	 * Routes clicks from the three views that setupUI registered. Only the login button sends a
	 * request; the other two just open their screens.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.logIn_Button) {
			// If the check fails, this method does nothing more.
			if (CheckInternetStatus.isInternetAvailable(this)) {
				if (validate()) {

					emailId = emailIdEditText.getText().toString().trim();
					password = passwordEditText.getText().toString().trim();
					progressbarlogin.setVisibility(View.VISIBLE);
					// Disabling the button stops a second DoLogin from starting while one is
					// running; only a failed or erroring reply enables it again.
					logInButton.setEnabled(false);	
					logInButton.setBackgroundResource(R.color.button_disable_color);
					
					new DoLogin().execute(emailId, password);
				}
			}
		} else if (v.getId() == R.id.register_TextView) {
			startActivity(new Intent(this, Register.class));
		} else if (v.getId() == R.id.forgotPassword_Button) {
			startActivity(new Intent(this, ForgotPassword.class));
		}
	}

	// validate data
	private boolean validate() {
		// Both checks always run, so both fields can show errors at once. The password check comes
		// last, so its requestFocus wins. For example, "abc" with an empty password flags both
		// fields, leaves focus on the password and returns false.
		boolean valid = true;
		emailId = emailIdEditText.getText().toString().trim();
		password = passwordEditText.getText().toString().trim();

		if (emailId.equals("")) {
			emailIdEditText.setError(getString(R.string.emailid_required));
			emailIdEditText.requestFocus();
			valid = false;
		} else {
			if (Patterns.EMAIL_ADDRESS.matcher(emailId).matches()) {
				// email id is valid
			} else {
				emailIdEditText.setError(getString(R.string.emailid_proper));
				emailIdEditText.requestFocus();
				valid = false;
			}
		}

		if (password.equals("")) {
			passwordEditText.setError(getString(R.string.password_required));
			passwordEditText.requestFocus();
			valid = false;
		}
		return valid;
	}

	// to call checkout activity when user is logged in
	public void gotoCheckout() {
		// Calling finish after the start takes Login off the back stack, so Back from checkout
		// does not return here.
		Intent coutActivityIntent = new Intent(Login.this,
				CheckOutActivity.class);
		startActivity(coutActivityIntent);
		finish();
	}
	
	// to call home activity when user is logged in
		public void goToHomeActivity() {
						
			// Starts nothing; closing Login returns to whichever activity opened it.
			finish();
		}

	

	// inner class for doLogin
	class DoLogin extends AsyncTask<String, Void,String> {

		/**
		 * Built in onPreExecute; onPostExecute dismisses it only if it is showing.
		 */
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			pd = new ProgressDialog(Login.this);
			pd.setTitle("Logging In");
			pd.setMessage(getString(R.string.kindly_wait));
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}

		/**
		 * Runs on a worker thread. It posts the two params as email_address and password to the
		 * login endpoint and returns the raw reply text for onPostExecute.
		 */
		@Override
		protected String doInBackground(String... params) {
			emailId = params[0];
			password = params[1];
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();

			nvp.add(new BasicNameValuePair("email_address", emailId));
			nvp.add(new BasicNameValuePair("password", password));
			url = MMConstants.url + "mob/login.php";
			ServiceHandler serviceHandler = new ServiceHandler();
			response = serviceHandler.sendHttpRequest(url, nvp);
			Log.e("response", "" + response);
			return response;
		}

		/**
		 * Runs on the UI thread. A JSON error, a missing key or any other exception falls through
		 * to the catch block at the end.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("onPostExecute", "called");

			if (pd != null&&pd.isShowing()) {
				pd.dismiss();
			}
			
			try {
				JSONObject jsonObject = new JSONObject(result);

				// A value of 1 means success; any other integer shows the invalid-credentials
				// dialog.
				int isLoggedIn = jsonObject.getInt("msg");

				if (isLoggedIn == 1) {
					// The credentials are re-read from the fields, which hold the same trimmed
					// values on both the auto and the button path.
					SharedPreferences sharedPreferences = getSharedPreferences(
							"store_kirana_shared_preferences", 0);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("customer_email_address", emailIdEditText
							.getText().toString().trim());
					editor.putString("password", passwordEditText.getText()
							.toString().trim());
					editor.putInt("customer_id",
							jsonObject.getInt("customer_id"));
					editor.putString("customer_gender",
							jsonObject.getString("customer_gender"));
					editor.putString("customer_first_name",
							jsonObject.getString("customer_first_name"));
					editor.putString("customer_last_name",
							jsonObject.getString("customer_last_name"));
					
					editor.putString("customer_shopping_points",
							jsonObject.getString("customer_shopping_points"));
					editor.putString("pointvalues",
							jsonObject.getString("pointvalues"));
					editor.putString("customer_dob",
							jsonObject.getString("customer_dob"));
					editor.putString("customer_mobile_no",
							jsonObject.getString("customer_mobile_no"));
					editor.putString("customer_telephone_no",
							jsonObject.getString("customer_telephone_no"));

					editor.putInt("customer_default_address_id",
							jsonObject.getInt("customer_default_address_id"));

					// Every getInt and getString above runs before this commit, so a missing
					// profile key throws before anything is saved. A failure in the address
					// parsing below comes after the commit, so the profile stays saved but no
					// addresses are stored.
					editor.commit();

					// for handling customer addres json

					JSONArray addressJSONArr = jsonObject
							.getJSONArray("customer_addresses");

					ArrayList<CustomerAddress> customerAddressList = new ArrayList<CustomerAddress>();

					// An empty customer_addresses array gives an empty list, which is still handed
					// to the database handler.
					for (int i = 0; i < addressJSONArr.length(); i++) {

						JSONObject obj = addressJSONArr.getJSONObject(i);
						Log.e("obj", "obj : " + obj);

						CustomerAddress customerAddress = new CustomerAddress();

						customerAddress.setAddressBookId(obj
								.getInt("address_book_id")); // 1
						customerAddress.setEntryWardId(obj
								.getString("entry_ward_id")); // 2
						customerAddress.setFirstName(obj
								.getString("firstname")); // 3
						customerAddress
								.setLastName(obj.getString("lastname")); // 4
						customerAddress.setCompany(obj.getString("company")); // 5
						customerAddress.setOccupation(obj
								.getString("occupation")); // 6
						customerAddress
								.setHouse_no(obj.getString("house_no")); // 7
						customerAddress.setLandmark(obj.getString("landmark")); // 8
						customerAddress.setDesignation(obj
								.getString("designation")); // 9
						customerAddress.setStreetAddress(obj
								.getString("street_address")); // 10
						customerAddress
								.setSuburb(obj.getString("suburb")); // 11
						customerAddress.setCity(obj.getString("city")); // 12
						customerAddress.setState(obj.getString("state")); // 13
						customerAddress.setCountryId(obj
								.getString("country_id")); // 14
						customerAddress.setCountryName(obj
								.getString("country_name")); // 15
						customerAddress.setWardId(obj.getString("ward_id")); // 16
						customerAddress
								.setWardName(obj.getString("ward_name")); // 17

						// add each address to Arraylist
						customerAddressList.add(customerAddress);

					}
					// The parsed address list goes to DatabaseHandler.addCustomerAddress.
					DatabaseHandler db=new DatabaseHandler(Login.this);
					db.addCustomerAddress(customerAddressList, true);

					// check for whether to go to checkout or home
					if (login_cart != null) {
						Toast.makeText(Login.this, "Logged In Successfully", Toast.LENGTH_SHORT).show();
						gotoCheckout();
						Log.e("gotoCheckout();", "called");
					}
					if (login_home != null) {
						Toast.makeText(Login.this, "Logged In Successfully", Toast.LENGTH_SHORT).show();
						goToHomeActivity();
						Log.e("goToHomeActivity()", "called");
					}

				} else {
					// The server answered but rejected the credentials; the dialog only needs
					// dismissing.
					Log.e("login unsuccessful","else block called");
					AlertDialog alertDialog = new AlertDialog.Builder(
							Login.this).create();
					alertDialog.setTitle("Login Error");
					alertDialog.setMessage("Email Id or Password is invalid");

					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();
								}
							});
					alertDialog.show();
					// Hides the progress bar and enables the button again so the user can retry.
					progressbarlogin.setVisibility(View.GONE);
					logInButton.setEnabled(true);	
					logInButton.setBackgroundResource(R.color.button_enable_color);
				}

			} catch (Exception e) {
				// This catch also covers an empty or unparsable reply, and it restores the button
				// state the same way the rejection branch does.
				Toast.makeText(Login.this, "Something went wrong please try again.", Toast.LENGTH_SHORT).show();
				progressbarlogin.setVisibility(View.GONE);
				logInButton.setEnabled(true);
				logInButton.setBackgroundResource(R.color.button_enable_color);
			}

		}

	}
}

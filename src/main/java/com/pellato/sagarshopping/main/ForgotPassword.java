/*
 * Lets a user ask the server to reset a forgotten password by email. The reset button checks the
 * network and the typed address, disables itself, and starts DoForgotPassword, which posts the
 * address to the forgotpassword endpoint off the UI thread. onPostExecute reads an integer "msg"
 * from the JSON reply. A value of 1 shows a success dialog whose Ok closes the screen; any other
 * value shows an error dialog and re-enables the button. A reply that cannot be parsed shows a
 * toast and also re-enables the button.
 */
package com.pellato.sagarshopping.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.ws.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

// This Screen can reset password for user, if he has forgot it.
// It takes EmailId and request is send to server.
// Server returns the message if email id is valid or invalid

public class ForgotPassword extends Activity implements View.OnClickListener {

	/**
	 * Views are looked up once in setupUI, which onCreate calls right after setContentView, so
	 * they exist before any click can arrive.
	 */
	private EditText emailIdEditText = null;
	private Button resetPasswordButton = null;
	private TextView cancelButton = null;

	/**
	 * Shared by validate, onClick and the background task; each of them overwrites it with the
	 * current trimmed address.
	 */
	String emailId; // Will containg EmailId
	String url;
	String response;
	ProgressBar progressbarforgotpass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		setupUI();
		progressbarforgotpass = (ProgressBar) findViewById(R.id.progressBarForgotPass);
		
		// getActionBar returns null when the theme has no action bar, so the home-as-up setup is
		// guarded.
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setIcon(R.drawable.ic_launcher);
		}
	}

	private void setupUI() {
		// Getting all Controls opened and defined here
		Typeface tfNormal = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Regular.ttf");
		TextView reset_password_TextView = (TextView) findViewById(R.id.reset_password_TextView);
		reset_password_TextView.setTypeface(tfNormal);
		emailIdEditText = (EditText) findViewById(R.id.emailIdForgotPassword_EditText);
		resetPasswordButton = (Button) findViewById(R.id.resetPassword_Button);
		cancelButton = (TextView) findViewById(R.id.cancelForgotPassword_TextView);

		resetPasswordButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	// For Both "ResetPassword" and "Cancel" button clicked
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.resetPassword_Button) {
			// The && short-circuits, so validate runs only when the network check passes; while
			// offline no field error is set.
			if (CheckInternetStatus.isInternetAvailable(this) && validate()) {
				// Get user EmailId with trimming extra spaces
				emailId = emailIdEditText.getText().toString().trim();
				if (emailId != null) {
					// Disabling the button before execute stops a second request while the first
					// is running; only the invalid-address and error paths turn it back on.
					resetPasswordButton
							.setBackgroundResource(R.color.button_disable_color);
					resetPasswordButton.setEnabled(false);
				}

				// The address reaches doInBackground as params[0].
				new DoForgotPassword().execute(emailId);
			}
		}
		// If Cancel is clicked, then close this screen
		else if (v.getId() == R.id.cancelForgotPassword_TextView)
			finish();
	}

	// For validating emailId enter by user
	private boolean validate() {
		boolean isValid = true;

		emailId = emailIdEditText.getText().toString().trim();

		// The empty check comes first so a blank field gets the "required" message rather than the
		// format message; for example "  " trims to "" and is reported as required, while "abc"
		// fails the email pattern.
		if (emailId.equals("")) {
			emailIdEditText.setError(getString(R.string.emailid_required));
			emailIdEditText.requestFocus();
			isValid = false;
		} else if (!(Patterns.EMAIL_ADDRESS.matcher(emailId).matches())) {

			emailIdEditText.setError(getString(R.string.emailid_proper));
			emailIdEditText.requestFocus();
			isValid = false;
		}

		return isValid;
	}

	// For handling Home button under ActionBar
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Home in the action bar closes the screen; every other item is left to the default
		// handling.
		switch (item.getItemId()) {
		case android.R.id.home: {
			finish();
			break;
		}
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Runs the reset request: onPreExecute and onPostExecute run on the UI thread, doInBackground
	 * on a worker thread.
	 */
	class DoForgotPassword extends AsyncTask<String, Void, String> {

		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ForgotPassword.this);
			pd.setTitle("Resetting Password");
			pd.setMessage(getString(R.string.kindly_wait));
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		 	progressbarforgotpass.setVisibility(View.VISIBLE);
						}

		@Override
		protected String doInBackground(String... params) {
			// This runs off the UI thread and writes the activity's emailId, url and response
			// fields.
			emailId = params[0];

			 List<NameValuePair> params1 = new ArrayList<NameValuePair>();

             // The server reads the address from the form parameter "email_address".
             params1.add(new BasicNameValuePair("email_address", emailId));


             url = MMConstants.url + "mob/forgotpassword.php";


             ServiceHandler sh = new ServiceHandler();
             // Whatever comes back is passed unchecked to onPostExecute, where any parse error is
             // caught.
             response = sh.sendHttpRequest(url,params1);
                         
            return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			    }
			progressbarforgotpass.setVisibility(View.GONE);
			
			try {
				JSONObject root = new JSONObject(result);
				// getInt throws if "msg" is missing or not a number, which sends control to the
				// catch block.
				int isEmailIdCorrect = root.getInt("msg");
				
				// Only exactly 1 counts as success; for example 0 or 2 takes the invalid-address
				// branch.
				if (isEmailIdCorrect == 1){
					AlertDialog alertDialog = new AlertDialog.Builder(ForgotPassword.this).create();
			        alertDialog.setTitle("Forgot Password Result");
			        // Setting Dialog Message
			        alertDialog.setMessage("Password reset successfully. Check your mail box for new password." );
			        // On pressing the Ok button.
			        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"Ok", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog,int which) {
			        	dialog.dismiss();
			        	// The screen closes only after the user acknowledges the dialog, so the
			        	// button stays disabled until then.
			        	finish();
			        	}
			        });
			                alertDialog.show();
				}
				else{
					AlertDialog alertDialog = new AlertDialog.Builder(ForgotPassword.this).create();
			        alertDialog.setTitle("Forgot Password Result");
			        // Setting Dialog Message
			        alertDialog.setMessage("Email Id is invalid" );
			        // On pressing the Ok button.
			        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"Ok", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog,int which) {
			        	dialog.dismiss();
			        	}
			        });
			                alertDialog.show();
			                progressbarforgotpass.setVisibility(View.GONE);
				                   // The button is turned back on so the user can correct the
				                   // address and try again.
				                   resetPasswordButton.setEnabled(true);
					resetPasswordButton
					.setBackgroundResource(R.color.button_enable_color);
				}
			} catch (Exception e) {
				// Covers a reply that is not JSON or lacks an integer "msg"; the button is
				// re-enabled so the request can be repeated.
				Toast.makeText(ForgotPassword.this, "Something went wrong please try again.", Toast.LENGTH_SHORT).show();
				resetPasswordButton.setEnabled(true);
				resetPasswordButton.setBackgroundResource(R.color.button_enable_color);
			}
		}

	}
}

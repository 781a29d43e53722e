/*
 * Lets a signed-in customer change the account password. onClick checks connectivity and runs
 * validate, which compares the typed old password with the one stored in shared preferences and
 * checks the new one. If validation passes, it reads the customer id, email and stored password
 * from the same preferences, disables the button and starts DoChangePassword. That task posts the
 * four values to the change-password endpoint off the UI thread. onPostExecute then parses the
 * integer "msg" field: 1 saves the new password and shows a dialog, 3 opens Login, and any other
 * value or a parse error shows a toast.
 */
package com.pellato.sagarshopping.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

public class ChangePassword extends Activity implements View.OnClickListener {

	private EditText oldPasswordEditText = null; 
	private EditText newPasswordEditText = null;
	private EditText confirmPasswordEditText = null;
	private Button changePasswordButton = null;
	private TextView cancelButton = null;
	String oldPassword;
	String newPassword;
	String confirmPassword;
	String emaildId;
	String customerId;
	/**
	 * Hidden when the screen opens and shown only while a change request is in flight.
	 */
	ProgressBar progressbarchangepass;
	//custom url for this api
	String url;
    String response;
	String currentOldPassword;
	String emailId;
	String password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_change_password);

		//reference layout widgets at first
		setupUI();

		// Looked up after setContentView, so findViewById can find it in the inflated layout.
		progressbarchangepass=(ProgressBar)findViewById(R.id.progressBarChangePass);
		progressbarchangepass.setVisibility(View.GONE);
		//Show the Up button in the action bar.
		ActionBar actionBar = getActionBar();
		// getActionBar returns null when the window has no action bar, so the Up button is set
		// only when one exists.
		if(actionBar!=null){
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setIcon(R.drawable.ic_launcher);
		}
	}

	private void setupUI(){

		Typeface tfNormal = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");

		TextView textView1 = (TextView)findViewById(R.id.txtChangePassword_TextView);
		textView1.setTypeface(tfNormal);

		oldPasswordEditText = (EditText)findViewById(R.id.oldPassword_EditText);
		newPasswordEditText = (EditText)findViewById(R.id.newPassword_EditText);
		confirmPasswordEditText = (EditText)findViewById(R.id.confirmPassword_EditText);

		cancelButton = (TextView)findViewById(R.id.cancel_changePassword_TextView);
		changePasswordButton = (Button)findViewById(R.id.changePassword_Button);

		changePasswordButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		Log.e("onclick", "called");
		// One listener serves both the change button and the cancel text, told apart by view id.
		if(v.getId() == R.id.changePassword_Button){

			//call the webservice to change the password to a new one
			if(CheckInternetStatus.isInternetAvailable(this)){
				// validate also fills the oldPassword, newPassword and confirmPassword fields as a
				// side effect.
				if(validate()){
					newPassword=newPasswordEditText.getText().toString().trim();
					//pick the saved customer_id, if it is saved earlier
					SharedPreferences sp = getSharedPreferences("store_kirana_shared_preferences", Activity.MODE_PRIVATE);
					// Falls back to 0 when no id was saved and to "nothing" for email and
					// password. The id is later sent as a string, so 42 becomes "42".
					int customerId = sp.getInt("customer_id", 0);
					emailId =sp.getString("customer_email_address", "nothing");
					password=sp.getString("password", "nothing");
					//show progress bar
					progressbarchangepass.setVisibility(View.VISIBLE);
					//disable save button so that user can't click twice
					if(newPassword!=null||emailId!=null||password!=null){

						changePasswordButton.setBackgroundResource(R.color.button_disable_color);
						// The button stays disabled until onPostExecute re-enables it.
						changePasswordButton.setEnabled(false);
					}
					DoChangePassword changePass=new DoChangePassword();
					// The argument order must match params[0] to params[3] in doInBackground: id,
					// email, stored password, new password. The stored password stands in as the
					// old password, which validate already required to equal the typed one.
					changePass.execute(customerId+"",emailId,password,newPassword);
				}

			}
		}else if(v.getId() == R.id.cancel_changePassword_TextView){
			finish();
		}
	}
	//validation before executing the changepassword webservice
	private boolean validate(){
		boolean validateSuccess = true;

		oldPassword = oldPasswordEditText.getText().toString().trim();
		newPassword = newPasswordEditText.getText().toString().trim();
		confirmPassword = confirmPasswordEditText.getText().toString().trim();
		SharedPreferences sp = getSharedPreferences("store_kirana_shared_preferences", Activity.MODE_PRIVATE);
		currentOldPassword=sp.getString("password", "nothing");
		
		//check matching of currentold password and old shared password
				if(oldPassword.equals("")){
					oldPasswordEditText.setError(getString(R.string.old_password_error));
					oldPasswordEditText.requestFocus();
					validateSuccess = false;
				}
				else if (!oldPassword.equals(currentOldPassword)){
					oldPasswordEditText.setError(getString(R.string.old_password_mismatch_error));
					oldPasswordEditText.requestFocus();
					validateSuccess=false;
				}
		//check for blank newPassword
		
		if(newPassword.equals("") || newPassword.length()<5){
			newPasswordEditText.setError(getString(R.string.password_error));
			newPasswordEditText.requestFocus();
			validateSuccess = false;
		}else{  // check for confirm password matches

			// Confirmation is compared only when the new password passes the length check, so at
			// most one error shows on the new-password pair.
			if(!newPassword.equals(confirmPassword)){
				confirmPasswordEditText.setError(getString(R.string.confirm_password_error));
				confirmPasswordEditText.requestFocus();
				validateSuccess = false;
			}
		}
		return validateSuccess;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:  // normal back key of actionbar icon is pressed
			this.finish();  // close this activity
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * An inner, non-static class, so it reads and writes the activity's fields and widgets
	 * directly.
	 */
	class DoChangePassword extends AsyncTask<String, Void, String>
	{
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pd = new ProgressDialog(ChangePassword.this);
			
			pd.setTitle("Changing Password");
			pd.setMessage(getString(R.string.kindly_wait));
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			//show progress bar
			progressbarchangepass.setVisibility(View.VISIBLE);
		}


		protected String doInBackground(String...params) {

			// Copies the arguments into the activity's fields. The newPassword set here is the
			// value onPostExecute later stores.
			customerId = params[0];
			emaildId =params[1];
			password=params[2];
			newPassword = params[3];
			

			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("customer_id", customerId));
			param.add(new BasicNameValuePair("email_address", emaildId));
			param.add(new BasicNameValuePair("old_password", password));
			param.add(new BasicNameValuePair("new_password", newPassword));
			
			// The endpoint path is appended to the shared base URL from MMConstants.
			url = MMConstants.url + "mob/changepassword.php";

			// Runs on the background thread. The returned string is handed to onPostExecute on the
			// UI thread.
			response = new ServiceHandler().sendHttpRequest(url, param);

			return response;
		}
		protected void onPostExecute(String res) 
		{
			super.onPostExecute(res);

			//dismiss progress dialog
			if(pd!=null && pd.isShowing()){
				pd.dismiss();
			}
			// Hidden before parsing, so the bar disappears in every outcome.
			progressbarchangepass.setVisibility(View.GONE); 

			try
			{
				// A null or non-JSON response throws here and lands in the catch block.
				JSONObject json = new JSONObject(res);
				// getInt throws if "msg" is absent or not numeric, which also goes to the catch
				// block.
				int isPasswordChanged = json.getInt("msg");

				if(isPasswordChanged == 1) // password changed successfully
				{
					//save new password in shared preferences
					SharedPreferences sp=getSharedPreferences("store_kirana_shared_preferences", MODE_PRIVATE);
					SharedPreferences.Editor editor=sp.edit();
					// Keeps the stored password in step with the server, so the next validate
					// compares against the new password.
					editor.putString("password",newPassword);
					editor.commit();

					AlertDialog alertDialog = new AlertDialog.Builder(ChangePassword.this).create();
					alertDialog.setTitle("Change Password Result");
					alertDialog.setMessage(getString(R.string.password_change_success));
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							// Closing the activity from the Ok button returns the user to the
							// previous screen.
							ChangePassword.this.finish(); // finish the activity
							dialog.dismiss();
						}
					});
					alertDialog.show();
					progressbarchangepass.setVisibility(View.GONE); 
					//enable button again
					changePasswordButton.setEnabled(true);
					changePasswordButton.setBackgroundResource(R.color.button_enable_color);
				}
				else if(isPasswordChanged == 3) // requesting for Login Again
				{
					AlertDialog alertDialog = new AlertDialog.Builder(ChangePassword.this).create();
					alertDialog.setTitle("Change Password Result");
					alertDialog.setMessage(getString(R.string.something_went_wrong));  
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							ChangePassword.this.finish();
							dialog.dismiss();
						}
					});
					alertDialog.show();

					// Login opens and this activity finishes right away, without waiting for the
					// dialog's button.
					startActivity(new Intent(ChangePassword.this, Login.class));
					ChangePassword.this.finish();
					//enable button again
					changePasswordButton.setEnabled(true);
					changePasswordButton.setBackgroundResource(R.color.button_enable_color);
				}	
				else
				{
					// Covers any other "msg" value, such as 0 or 2. The button is re-enabled so
					// the user can retry.
					Toast.makeText(ChangePassword.this, "Something went wrong please try again.", Toast.LENGTH_SHORT).show();
					changePasswordButton.setEnabled(true);
					changePasswordButton.setBackgroundResource(R.color.button_enable_color);
				}
			}
			catch(Exception e)
			{
				// Parsing failures end the same way as an unknown code: a toast and a re-enabled
				// button.
				Toast.makeText(ChangePassword.this, "Something went wrong please try again.", Toast.LENGTH_SHORT).show();
				changePasswordButton.setEnabled(true);
				changePasswordButton.setBackgroundResource(R.color.button_enable_color);
			}
		}
	}

}

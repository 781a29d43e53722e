/*
 * Lets a signed-in customer edit their stored profile and send the changes to the server. onCreate
 * binds the views, builds two date formats and fills the form from the shared preferences file. A
 * click on the update button validates the form, reads the saved customer id and credentials,
 * converts the shown birth date to the send format and starts DoUpdateAccountInfo. That task posts
 * the fields from a background thread, and its onPostExecute writes the edited values back to the
 * same preferences only when the server's JSON reply carries msg 1. The button stays disabled from
 * the click until onPostExecute re-enables it on every path.
 */
package com.pellato.sagarshopping.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.ws.ServiceHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpdateAccountInfo extends Activity implements View.OnClickListener {

	/**
	 * Display format for the birth date, for example "05-Mar-1990"; dateFormatterToSend is the
	 * stored and transmitted form of the same date, "1990-03-05".
	 */
	private SimpleDateFormat dateFormatter;

	private RadioGroup genderRadioGroup = null;
	private EditText firstNameEditText = null;
	private EditText lastNameEditText = null;
	private EditText emailIdEditText = null;
	private EditText mobileNumberEditText = null;
	private EditText telephoneNumberEditText = null;
	private EditText dobEditText = null;
	private Button updateAccountButton = null;
	private TextView cancelButton = null;
	private TextView dobErrorTextView = null;
	private TextView dobCalClickTextView = null;
	String emailId;
	String password;
	String gender;
	String dobString;
	String firstName;
	String lastName;
	String mobileNumber;
	String telephoneNumber;
	String response;
	String dateString;
	private SimpleDateFormat dateFormatterToSend;
	private Typeface tfAwesome;
	String url;
	ProgressBar progressbarupdateaccinfo;
	private Spinner daySpinner = null;
	private Spinner monthSpinner = null;
	private Spinner yearSpinner = null;
	ArrayList<String> dayArray = null;
	ArrayList<String> monthArray = null;
	ArrayList<String> yearArray = null;
	String customerId;
	String emaildId;
	String day;
	String month;
	String year;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_account_info);
		// Must run before populateFormData, which writes into the views found here.
		setupUI();
		progressbarupdateaccinfo = (ProgressBar) findViewById(R.id.progressBarUpdateAccInfo);
		progressbarupdateaccinfo.setVisibility(View.GONE);
		// Both formatters are created before populateFormData, which uses them to parse the stored
		// date; in the other order it would fail on null formatters.
		dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		dateFormatterToSend = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		populateFormData();
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);

		}
	}

	private void setupUI() {
		Typeface tfNormal = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Regular.ttf");

		TextView MyAccount_TextView = (TextView) findViewById(R.id.MyAccount_TextView);
		MyAccount_TextView.setTypeface(tfNormal);

		getActionBar().setIcon(R.drawable.ic_launcher);
		genderRadioGroup = (RadioGroup) findViewById(R.id.gender_UpdateAccountInfo_RadioGroup);
		firstNameEditText = (EditText) findViewById(R.id.firstName_UpdateAccountInfo_EditText);
		lastNameEditText = (EditText) findViewById(R.id.lastName_UpdateAccountInfo_EditText);
		emailIdEditText = (EditText) findViewById(R.id.emailId_UpdateAccountInfo_EditText);
		mobileNumberEditText = (EditText) findViewById(R.id.mobileNumber_UpdateAccountInfo_EditText);
		telephoneNumberEditText = (EditText) findViewById(R.id.telephoneNumber_UpdateAccountInfo_EditText);
		cancelButton = (TextView) findViewById(R.id.cancel_updateAccount_TextView);
		updateAccountButton = (Button) findViewById(R.id.updateAccount_Button);
		dobEditText = (EditText) findViewById(R.id.dobEditText);
		// TYPE_NULL keeps the soft keyboard from editing the date, so the text only changes
		// through the picker opened by the calendar icon.
		dobEditText.setInputType(InputType.TYPE_NULL);
		tfAwesome = Typeface.createFromAsset(getAssets(),
				"fonts/FontAwesome.otf");

		dobCalClickTextView = (TextView) findViewById(R.id.dobCalClickTextView);
		// The calendar icon is a glyph in this icon font, so the TextView needs the font to draw
		// it.
		dobCalClickTextView.setTypeface(tfAwesome);
		dobCalClickTextView.setOnClickListener(this);
		updateAccountButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	private void populateFormData() {
		SharedPreferences sp = getSharedPreferences(
				"store_kirana_shared_preferences", MODE_PRIVATE);
		gender = sp.getString("customer_gender", "nothing");
		// Any stored value other than "m" (case ignored) checks the female button, including the
		// "nothing" default when no gender was saved.
		if (gender.equalsIgnoreCase("m")) {
			genderRadioGroup.check(R.id.male_updateAccountInfo_RadioButton);
		} else {
			genderRadioGroup.check(R.id.female_updateAccountInfo_RadioButton);
		}
		firstNameEditText.setText(sp.getString("customer_first_name",
				"nothing"));
		lastNameEditText.setText(sp.getString("customer_last_name", "nothing"));
		emailIdEditText.setText(sp
				.getString("customer_email_address", "nothing"));
		// The email is shown but cannot be edited; validate still checks the disabled field's
		// text.
		emailIdEditText.setEnabled(false);
		mobileNumberEditText.setText(sp
				.getString("customer_mobile_no", "nothing"));
		telephoneNumberEditText.setText(sp.getString("customer_telephone_no",
				"nothing"));
		String dob = sp.getString("customer_dob", "nothing");
		// The stored date is in send form; for example "1990-03-05" parses and shows as
		// "05-Mar-1990". If it can't be parsed, as with the "nothing" default, the field stays
		// empty and only a log entry is written.
		try {
			Date date = dateFormatterToSend.parse(dob);
			dobEditText.setText(dateFormatter.format(date));
		} catch (ParseException e) {
			Log.e("populateFormData", "Error : " + e);
		}
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.updateAccount_Button) {
			// When isInternetAvailable returns false the click does nothing, with no message.
			if (CheckInternetStatus.isInternetAvailable(this)) {
				if (validate()) {
					SharedPreferences sp = getSharedPreferences(
							"store_kirana_shared_preferences", MODE_PRIVATE);
					// The id is kept as an int in preferences, defaulting to 0, and becomes a
					// string below because the task takes only String parameters.
					int customerId = sp.getInt("customer_id", 0);
					emailId = sp.getString("customer_email_address", "nothing");
					password = sp.getString("password", "nothing");
					// The gender is read from the checked radio button's label, and later only its
					// first lowercase character is sent.
					gender = ((RadioButton) findViewById(genderRadioGroup
							.getCheckedRadioButtonId())).getText()
							.toString();
					gender = gender.toLowerCase();
					firstName = firstNameEditText.getText().toString().trim();
					lastName = lastNameEditText.getText().toString().trim();
					String dob = dobEditText.getText().toString();
					// The shown date is turned back into yyyy-MM-dd. If parsing fails (for example
					// an empty field), dateString keeps its earlier value, which is null on the
					// first attempt.
					try {
						Date date = dateFormatter.parse(dob);
						dateString = dateFormatterToSend.format(date);
					} catch (ParseException e) {
						Log.e("updateAccount_Button Onclick", "Error : " + e);
					}
					mobileNumber = mobileNumberEditText.getText().toString()
							.trim();
					telephoneNumber = telephoneNumberEditText.getText()
							.toString().trim();
					progressbarupdateaccinfo.setVisibility(View.VISIBLE);

					if (password != null || emailId != null) {
						updateAccountButton
								.setBackgroundResource(R.color.button_disable_color);
						updateAccountButton.setEnabled(false);
					}
					DoUpdateAccountInfo doUpdateAccountInfo = new DoUpdateAccountInfo();
					// Parameter order must match the indexes read in doInBackground: emailId goes
					// in twice, and the copy at index 8 is the one posted as email_address.
					doUpdateAccountInfo.execute("" + gender.charAt(0),
							firstName, lastName, emailId, dateString,
							mobileNumber,
							telephoneNumber, "" + customerId, emailId, password);
				}
			}
		} else if (v.getId() == R.id.cancel_updateAccount_TextView) {
			finish();
		} else if (v.getId() == R.id.dobCalClickTextView) {
			dateOfBirth();
		}
	}

	private void dateOfBirth() {

		// Get current date
		final Calendar mcurrentTime = Calendar.getInstance();
		// The picker opens at today's date, not at the birth date already in the field.
		int year = mcurrentTime.get(Calendar.YEAR);
		int month = mcurrentTime.get(Calendar.MONTH);
		int day = mcurrentTime.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// Calendar months are zero-based like the picker's monthOfYear, so the value
				// passes through unchanged; the time of day left by getInstance is dropped by the
				// format.
				newDate.set(year, monthOfYear, dayOfMonth);
				dobEditText.setText(dateFormatter
						.format(newDate.getTime()));
			}

		}, year, month, day);

		datePickerDialog.show();
	}

	@SuppressLint("SimpleDateFormat")
	private boolean validate() {
		boolean flag = true;
		firstName = firstNameEditText.getText().toString().trim();
		lastName = lastNameEditText.getText().toString().trim();
		emailId = emailIdEditText.getText().toString().trim();
		mobileNumber = mobileNumberEditText.getText().toString().trim();

		if (firstName.equals("") || firstName.length() < 2) {
			firstNameEditText.setError(getString(R.string.first_name_error));
			firstNameEditText.requestFocus();
			flag = false;
		}

		if (lastName.equals("") || lastName.length() < 2) {
			lastNameEditText.setError(getString(R.string.last_name_error));
			lastNameEditText.requestFocus();
			flag = false;
		}

		if (emailId.equals("")
				|| !android.util.Patterns.EMAIL_ADDRESS.matcher(emailId)
						.matches()) {
			emailIdEditText.setError(getString(R.string.emailid_proper));
			emailIdEditText.requestFocus();
			flag = false;
		}

		// The mobile number only needs at least four characters; digits and format are not
		// checked, and the telephone number is not checked at all.
		if (mobileNumber.equals("") || mobileNumber.length() < 4) {
			mobileNumberEditText.setError(getString(R.string.mobile_num_error));
			mobileNumberEditText.requestFocus();
			flag = false;
		}

		return flag;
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
		// The action bar's up arrow (enabled in onCreate) closes this screen rather than starting
		// a parent activity.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/***
	 * This class is a sub class of AsyncTask. This class sends the updated
	 * account details of the user to the server.
	 * 
	 */
	class DoUpdateAccountInfo extends AsyncTask<String, Void, String> {

		/**
		 * Configured in onPreExecute but never shown, so the isShowing check in onPostExecute
		 * finds it hidden.
		 */
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.pd = new ProgressDialog(UpdateAccountInfo.this);
			this.pd.setTitle("Updating Account Information");
			this.pd.setMessage(getString(R.string.kindly_wait));
			this.pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressbarupdateaccinfo.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			// The ten parameters are copied into the activity's fields by position; a change to
			// the execute call must keep this order.
			gender = params[0];
			firstName = params[1];
			lastName = params[2];
			emailId = params[3];
			dateString = params[4];
			mobileNumber = params[5];
			telephoneNumber = params[6];
			customerId = params[7];
			emaildId = params[8];
			password = params[9];
			ServiceHandler serviceHandler = new ServiceHandler();
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			nameValuePairList.add(new BasicNameValuePair("gender", gender));
			nameValuePairList.add(new BasicNameValuePair("firstname", firstName));
			nameValuePairList.add(new BasicNameValuePair("lastname", lastName));
			nameValuePairList.add(new BasicNameValuePair("dob", dateString));
			nameValuePairList.add(new BasicNameValuePair("mobileno",
					mobileNumber));
			nameValuePairList.add(new BasicNameValuePair("telephoneno",
					telephoneNumber));
			nameValuePairList.add(new BasicNameValuePair("customer_id",
					customerId));
			nameValuePairList.add(new BasicNameValuePair("email_address",
					emaildId));
			nameValuePairList.add(new BasicNameValuePair("password", password));
			url = MMConstants.url + "mob/accountedit.php";
			// The returned string is handed to onPostExecute on the UI thread, where it is parsed
			// as JSON.
			response = serviceHandler.sendHttpRequest(url, nameValuePairList);
			return response;
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (this.pd != null && this.pd.isShowing()) {
				this.pd.dismiss();
				progressbarupdateaccinfo.setVisibility(View.GONE);
			}
			try {
				// A result that is not a JSON object with an integer msg, including a null
				// response, throws and lands in the catch below, which shows a toast and
				// re-enables the button.
				JSONObject jSONObject = new JSONObject(result);
				int updateResult = jSONObject.getInt("msg");
				if (updateResult == 1) {
					// The date is converted again from the field so the stored value matches what
					// was on screen when the reply arrived.
					String dob = dobEditText.getText().toString();
					try {
						Date date = dateFormatter.parse(dob);
						dateString = dateFormatterToSend.format(date);
					} catch (ParseException e) {
						Log.e("updateAccount_Button Onclick", "Error : " + e);
					}
					SharedPreferences sp = getSharedPreferences(
							"store_kirana_shared_preferences", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					// Preferences are updated from the current views, not from the posted values;
					// gender is stored as one lowercase character so populateFormData's "m" test
					// can read it back.
					editor.putString(
							"customer_gender",
							""
									+ ((RadioButton) UpdateAccountInfo.this
											.findViewById(genderRadioGroup
													.getCheckedRadioButtonId()))
											.getText().toString().toLowerCase()
											.charAt(0));
					editor.putString("customer_first_name",
							firstNameEditText.getText().toString().trim());
					editor.putString("customer_last_name",
							lastNameEditText.getText().toString().trim());
					editor.putString("customer_dob", dateString);
					editor.putString("customer_mobile_no",
							mobileNumberEditText.getText().toString().trim());
					editor.putString("customer_telephone_no",
							telephoneNumberEditText.getText().toString().trim());
					// commit writes synchronously, so the new values are saved before the dialog
					// can finish the activity.
					editor.commit();

					AlertDialog alertDialog = new AlertDialog.Builder(
							UpdateAccountInfo.this).create();
					alertDialog.setTitle("Account Updated");
					alertDialog.setMessage("Account updated successfully. ");
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Confirming the success dialog also closes the screen; on the
									// failure dialog below the user stays on the form.
									finish();
									dialog.dismiss();

								}
							});
					alertDialog.show();
					progressbarupdateaccinfo.setVisibility(View.GONE);
					updateAccountButton.setEnabled(true);
					updateAccountButton
							.setBackgroundResource(R.color.button_enable_color);
				} else {
					AlertDialog alertDialog = new AlertDialog.Builder(
							UpdateAccountInfo.this).create();
					alertDialog.setTitle("Account not created");
					alertDialog
							.setMessage("Something went wrong please try again.");
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();

								}
							});
					alertDialog.show();
					progressbarupdateaccinfo.setVisibility(View.GONE);
					updateAccountButton.setEnabled(true);
					updateAccountButton
							.setBackgroundResource(R.color.button_enable_color);
				}

			} catch (Exception e) {
				Toast.makeText(UpdateAccountInfo.this, "Something went wrong please try again.", Toast.LENGTH_SHORT).show();
				progressbarupdateaccinfo.setVisibility(View.GONE);
				updateAccountButton.setEnabled(true);
				updateAccountButton.setBackgroundResource(R.color.button_enable_color);
			}
		}

	}
}

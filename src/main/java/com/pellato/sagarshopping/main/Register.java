/*
 * Runs the sign-up screen: it collects personal, address and account details, validates them and
 * posts them to the server's account endpoint on a background task. onCreate finds the views,
 * builds the date formatter and fills the spinners, including wards read from the local database
 * into an ordered id-to-name map. Tapping create account checks connectivity and runs validate. It
 * then copies trimmed values into the shared String fields, disables the button and starts
 * DoRegister. DoRegister's onPostExecute reads the JSON "msg" code, shows the matching dialog or
 * toast and re-enables the button in every branch.
 */
package com.pellato.sagarshopping.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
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
import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.ws.ServiceHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one onClick method serves both the calendar trigger and the create
 * account button, telling them apart by view id.
 */
public class Register extends Activity implements View.OnClickListener {

	// Declare Variables
	private RadioGroup genderRadioGroup = null;
	private EditText firstNameEditText = null, lastNameEditText = null,
			emailIdEditText = null, streetAddressEditText = null,
			areaEditText = null, referredByEditText = null,
			mobileNumberEditText = null, telephoneNumberEditText = null,
			passwordEditText = null, confirmPasswordEditText = null,
			dobEditText = null, houseNoEditText = null,
			landMarkEditText = null, organizationNameEditText = null,
			designationEditText = null;
	private Button createAccountButton = null;

	private TextView dobCalClickTextView = null;
	private Spinner occupationSpinner = null, aboutUsSpinner = null,
			yourAnsSpinner = null, wardNameSpinner = null;
	private Typeface tfAwesome;

	/**
	 * Shared by validate, onClick and DoRegister.doInBackground; the background task overwrites
	 * these on a worker thread with the same values onClick passed to it.
	 */
	String gender, firstName, lastName, emailId, referredBy, occupation,
			organization, designation, houseno, streetAddress, area, landmark,
			mobileNumber, telephoneNumber, password, confirmPassword,
			aboutUsString, yourAnsString, wardname, url, response, wardId;

	/**
	 * Formats picked dates as day, short month name and year, e.g. 5 March 2001 becomes
	 * "05-Mar-2001"; Locale.US keeps month names in English whatever the device language.
	 */
	private SimpleDateFormat dateFormatter;
	ProgressBar progressbarregister;
	/**
	 * Maps ward id to ward name. Insertion order links a spinner position to its key, which
	 * onClick relies on when it turns the selected position back into an id.
	 */
	private LinkedHashMap<String, String> wardList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Get the view from activity_register.xml
		setContentView(R.layout.activity_register);
		setupUI();
		dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		// Must run after setupUI, because it sets adapters on spinners that setupUI looks up;
		// reversing the two calls would dereference null spinners.
		setupSpinnerData();

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			// The up arrow shown here is handled in onOptionsItemSelected, which finishes the
			// activity.
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setIcon(R.drawable.ic_launcher);
		}
	}

	private void setupUI() {
		genderRadioGroup = (RadioGroup) findViewById(R.id.gender_RadioGroup);

		Typeface tfNormal = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Regular.ttf");

		TextView Register_TextView = (TextView) findViewById(R.id.Register_TextView);
		Register_TextView.setTypeface(tfNormal);

		tfAwesome = Typeface.createFromAsset(getAssets(),
				"fonts/FontAwesome.otf");

		dobCalClickTextView = (TextView) findViewById(R.id.dobCalClickTextView);
		// The clickable date trigger is drawn with the icon font loaded above; tapping it opens
		// the date picker through onClick.
		dobCalClickTextView.setTypeface(tfAwesome);

		firstNameEditText = (EditText) findViewById(R.id.firstName_EditText);
		lastNameEditText = (EditText) findViewById(R.id.lastName_EditText);
		emailIdEditText = (EditText) findViewById(R.id.emailId_EditText);
		streetAddressEditText = (EditText) findViewById(R.id.streetAddress_EditText);
		areaEditText = (EditText) findViewById(R.id.area_EditText);
		referredByEditText = (EditText) findViewById(R.id.referredByEditText);
		mobileNumberEditText = (EditText) findViewById(R.id.mobileNumber_EditText);
		telephoneNumberEditText = (EditText) findViewById(R.id.telephoneNumber_EditText);
		passwordEditText = (EditText) findViewById(R.id.password_EditText);
		confirmPasswordEditText = (EditText) findViewById(R.id.confirmPassword_register_EditText);
		dobEditText = (EditText) findViewById(R.id.dobEditText);
		// TYPE_NULL keeps the soft keyboard from opening for this field, so the date is entered
		// through the picker dialog rather than by typing.
		dobEditText.setInputType(InputType.TYPE_NULL);

		houseNoEditText = (EditText) findViewById(R.id.houseNoEditText);
		landMarkEditText = (EditText) findViewById(R.id.landMarkEditText);
		organizationNameEditText = (EditText) findViewById(R.id.organizationNameEditText);
		designationEditText = (EditText) findViewById(R.id.designationEditText);

		occupationSpinner = (Spinner) findViewById(R.id.occupationSpinner);
		aboutUsSpinner = (Spinner) findViewById(R.id.aboutUsSpinner);
		yourAnsSpinner = (Spinner) findViewById(R.id.yourAnsSpinner);
		wardNameSpinner = (Spinner) findViewById(R.id.wardNameSpinner);
		createAccountButton = (Button) findViewById(R.id.createAccount_Button);
		progressbarregister = (ProgressBar) findViewById(R.id.progressBarRegister);

		// Implement On Click Listener For Views
		dobCalClickTextView.setOnClickListener(this);
		// Both views report to this activity's onClick, which dispatches on getId().
		createAccountButton.setOnClickListener(this);
	}

	/**
	 * Opens a date picker preset to today's date and writes the chosen date into dobEditText using
	 * dateFormatter.
	 */
	private void dateOfBirth() {

		// Get Current Date
		final Calendar mcurrentTime = Calendar.getInstance();
		int year = mcurrentTime.get(Calendar.YEAR);
		int month = mcurrentTime.get(Calendar.MONTH);
		int day = mcurrentTime.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog d = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						// DatePicker months are zero-based, as Calendar expects, so they pass
						// straight through: choosing March gives monthOfYear 2, which formats as
						// "Mar". The time of day left in newDate is dropped by the format.
						newDate.set(year, monthOfYear, dayOfMonth);
						dobEditText.setText(dateFormatter.format(newDate
								.getTime()));
					}
				}, year, month, day);
		d.show();
	}

	/**
	 * The first three spinners use fixed string arrays; the ward spinner is filled from the local
	 * database.
	 */
	private void setupSpinnerData() {
		// occupation
		String[] occupationArray = { "Business", "Service", "Student",
				"House Wife", "others" };

		// about us spinner
		String[] aboutUsArray = { "Friends", "Online Search" };

		// your answer spinner
		String[] yourAnsArray = { "News Paper", "Pamphlet", "Facebook",
				"Delivery Ven", "Others" };

		occupationSpinner.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_spinner_dropdown_item, occupationArray));

		aboutUsSpinner.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_spinner_dropdown_item, aboutUsArray));
		yourAnsSpinner.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_spinner_dropdown_item, yourAnsArray));

		DatabaseHandler db = new DatabaseHandler(this);

		wardList = db.getWards();
		// The database is closed straight after reading; wardList keeps the data for the lifetime
		// of the screen.
		db.close();
		// values() follows the map's insertion order, so spinner position i shows the name of the
		// i-th ward id.
		ArrayList<String> wardNameArray = new ArrayList<String>(
				wardList.values());

		wardNameSpinner.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_spinner_dropdown_item, wardNameArray));

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.createAccount_Button) {
			// When this check reports no connection, the handler does nothing further and no
			// request is started.
			if (CheckInternetStatus.isInternetAvailable(this)) {

				if (validate()) {

					gender = ((RadioButton) findViewById(genderRadioGroup
							.getCheckedRadioButtonId())).getText().toString();
					firstName = firstNameEditText.getText().toString().trim();
					lastName = lastNameEditText.getText().toString().trim();
					emailId = emailIdEditText.getText().toString().trim();
					referredBy = referredByEditText.getText().toString().trim();
					occupation = occupationSpinner.getSelectedItem().toString()
							.trim();
					organization = organizationNameEditText.getText().toString()
							.trim();
					designation = designationEditText.getText().toString()
							.trim();
					houseno = houseNoEditText.getText().toString().trim();
					streetAddress = streetAddressEditText.getText().toString()
							.trim();
					area = areaEditText.getText().toString().trim();
					landmark = landMarkEditText.getText().toString().trim();
					// Turns the selected position back into an id through the keys in the same
					// order as the names. For example, wards {"7"="North", "9"="South"} with
					// "South" selected (position 1) give wardId "9".
					wardId = new ArrayList<String>(wardList.keySet())
							.get(wardNameSpinner.getSelectedItemPosition());
					Log.e("wardId", "" + wardId);
					mobileNumber = mobileNumberEditText.getText().toString()
							.trim();
					telephoneNumber = telephoneNumberEditText.getText()
							.toString().trim();
					password = passwordEditText.getText().toString().trim();

					// The button is disabled before the task starts, so repeated taps cannot send
					// duplicate registrations. Every outcome in onPostExecute re-enables it.
					createAccountButton
							.setBackgroundResource(R.color.button_disable_color);
					createAccountButton.setEnabled(false);
					// Argument order must match the indices doInBackground reads: 0 is email, 11
					// ward id, 12 mobile number, 13 password and 14 referred-by.
					new DoRegister().execute(emailId, gender, firstName,
							lastName, streetAddress, area, occupation,
							organization, designation, houseno, landmark,
							wardId, mobileNumber, password, referredBy);

				}

			}

		}
		// A separate if rather than else-if; the ids differ, so at most one branch runs per click.
		if (v.getId() == R.id.dobCalClickTextView) {
			dateOfBirth();

		}

	}

	@SuppressLint("SimpleDateFormat")
	private boolean validate() {
		boolean flag = true;
		firstName = firstNameEditText.getText().toString().trim();
		lastName = lastNameEditText.getText().toString().trim();
		emailId = emailIdEditText.getText().toString().trim();
		landmark = landMarkEditText.getText().toString().trim();
		area = areaEditText.getText().toString().trim();
		mobileNumber = mobileNumberEditText.getText().toString().trim();
		password = passwordEditText.getText().toString().trim();
		confirmPassword = confirmPasswordEditText.getText().toString().trim();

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

		if (emailId.equals("") || !Patterns.EMAIL_ADDRESS.matcher(emailId).matches()) {
			emailIdEditText.setError(getString(R.string.emailid_proper));
			emailIdEditText.requestFocus();
			flag = false;
		}

		if (area.equals("") || area.length() < 5) {
			areaEditText.setError(getString(R.string.area_address_error));
			areaEditText.requestFocus();
			flag = false;
		}

		if (landmark.equals("") || landmark.length() < 5) {
			landMarkEditText.setError(getString(R.string.landmark_address_error));
			landMarkEditText.requestFocus();
			flag = false;
		}

		if (mobileNumber.equals("") || mobileNumber.length() < 4) {
			mobileNumberEditText.setError(getString(R.string.mobile_num_error));
			mobileNumberEditText.requestFocus();
			flag = false;
		}

		if (password.equals("") || password.length() < 5) {
			passwordEditText.setError(getString(R.string.password_error));
			passwordEditText.requestFocus();
			flag = false;
		}
		// Compared separately from the length rule, so two equal but short passwords fail only the
		// length check, while any mismatch fails this one.
		if (!password.equals(confirmPassword)) {
			confirmPasswordEditText
					.setError(getString(R.string.confirm_password_error));
			confirmPasswordEditText.requestFocus();
			flag = false;
		}
		return flag;
	}

	/**
	 * Sends the registration on a background thread and reports the server's answer on the UI
	 * thread. Parameters are the fifteen strings passed in onClick, in that order.
	 */
	class DoRegister extends AsyncTask<String, Void, String> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(Register.this);
			pd.setTitle("Creating Account");
			pd.setMessage(getString(R.string.kindly_wait));
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The inline progress bar is what indicates the request is running; it is hidden again
			// in every branch of onPostExecute.
			progressbarregister.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			// Unpacks the varargs by fixed index; any change to the execute call in onClick must
			// keep the same order.
			emailId = params[0];
			gender = params[1];
			firstName = params[2];
			lastName = params[3];
			streetAddress = params[4];
			area = params[5];
			occupation = params[6];
			organization = params[7];
			designation = params[8];
			houseno = params[9];
			landmark = params[10];
			wardId = params[11];
			mobileNumber = params[12];
			password = params[13];
			referredBy = params[14];
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

			nameValuePairList.add(new BasicNameValuePair("email_address",
					emailId));
			nameValuePairList.add(new BasicNameValuePair("gender", gender));
			nameValuePairList.add(new BasicNameValuePair("firstname", firstName));
			nameValuePairList.add(new BasicNameValuePair("lastname", lastName));
			nameValuePairList.add(new BasicNameValuePair("street_address",
					streetAddress));
			nameValuePairList.add(new BasicNameValuePair("suburb", area));
			nameValuePairList.add(new BasicNameValuePair("occupation",
					occupation));
			nameValuePairList
					.add(new BasicNameValuePair("company", organization));
			nameValuePairList.add(new BasicNameValuePair("designation",
					designation));
			nameValuePairList.add(new BasicNameValuePair("houseno", houseno));
			nameValuePairList.add(new BasicNameValuePair("landmark", landmark));
			nameValuePairList.add(new BasicNameValuePair("wardid", wardId));
			// The mobile number, not the telephone field, is sent under the "telephone" key.
			nameValuePairList
					.add(new BasicNameValuePair("telephone", mobileNumber));
			nameValuePairList.add(new BasicNameValuePair("password", password));
			nameValuePairList.add(new BasicNameValuePair("referredby",
					referredBy));

			// The endpoint is the shared base URL from MMConstants plus this path. The raw
			// response string is returned to onPostExecute.
			url = MMConstants.url + "mob/account.php";
			response = new ServiceHandler().sendHttpRequest(url,
					nameValuePairList);
			Log.e("response", "response : " + response);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismiss ProgressDialog
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
				progressbarregister.setVisibility(View.GONE);
			}

			JSONObject responseObj;

			try {

				responseObj = new JSONObject(result);
				// "msg" selects the outcome: 1 means created, 2 means the email is already
				// registered, and any other number is a generic failure. A null or non-JSON
				// result, or a missing or non-numeric "msg", throws and ends in the catch block's
				// toast.
				int isLoggedIn = responseObj.getInt("msg");

				if (isLoggedIn == 1) {

					AlertDialog alertDialog = new AlertDialog.Builder(
							Register.this).create();
					alertDialog.setTitle("Account created");
					alertDialog
							.setMessage("Login with the registered email id and password");
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
							"Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// After the user acknowledges success, the screen closes and
									// returns to the previous activity.
									Register.this.finish();
								}
							});
					alertDialog.show();
					progressbarregister.setVisibility(View.GONE);
					createAccountButton.setEnabled(true);
					createAccountButton
							.setBackgroundResource(R.color.button_enable_color);

				} else if (isLoggedIn == 2) {
					// On a duplicate email, both password fields are cleared and the email field
					// is flagged, so the user can change the address and retype the password.
					passwordEditText.setText("");
					confirmPasswordEditText.setText("");
					emailIdEditText.setError("Email Id already exist");
					emailIdEditText.requestFocus();
					AlertDialog alertDialog = new AlertDialog.Builder(
							Register.this).create();
					alertDialog.setTitle("Account not created");
					alertDialog.setMessage("Email Id already exist.");
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
							"Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
					alertDialog.show();
					progressbarregister.setVisibility(View.GONE);
					createAccountButton.setEnabled(true);
					createAccountButton
							.setBackgroundResource(R.color.button_enable_color);

				} else {

					AlertDialog alertDialog = new AlertDialog.Builder(
							Register.this).create();
					alertDialog.setTitle("Account not created");
					alertDialog
							.setMessage("Something went wrong please try again.");
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
							"Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
					alertDialog.show();
					progressbarregister.setVisibility(View.GONE);
					createAccountButton.setEnabled(true);
					createAccountButton
							.setBackgroundResource(R.color.button_enable_color);
				}
			}

			catch (Exception e) {
				// Covers parse failures as well as an empty response, restoring the button and
				// hiding the progress bar the same way the dialog branches do.
				Toast.makeText(Register.this, "Something went wrong please try again.", Toast.LENGTH_SHORT).show();
				progressbarregister.setVisibility(View.GONE);
				createAccountButton.setEnabled(true);
				createAccountButton.setBackgroundResource(R.color.button_enable_color);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isItemSelected;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			isItemSelected = true;
			break;

		default:
			isItemSelected = super.onOptionsItemSelected(item);
		}

		return isItemSelected;
	}
}

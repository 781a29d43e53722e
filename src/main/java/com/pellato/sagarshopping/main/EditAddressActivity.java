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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.model.CustomerAddress;
import com.pellato.sagarshopping.ws.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Adds a new address when the "address_book_id" extra is "new", otherwise edits the locally stored
 * address with that id, and keeps the local database and default address id in step with the
 * server.
 */
public class EditAddressActivity extends Activity implements View.OnClickListener {

	private String add_id = "";
	String addr_id;

	CustomerAddress customerAddress = null;
	private EditText streetAddressEditText = null;
	private EditText areaEditText = null;
	
	String streetAddress;
	private CheckBox chkboxPrimaryAddress;
	
	private Button btnSave;
	private Button btnCancel;
	
    String url;
    String response;
    
    ProgressBar progressbareditaddr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);
		
		//get SharedPreferences 
		sp = getSharedPreferences("store_kirana_shared_preferences", Activity.MODE_PRIVATE);

		//get data passed via intent
		Intent intent = getIntent();

		//reference layout widgets at first
		setupUI();
		
		progressbareditaddr=(ProgressBar)findViewById(R.id.progressBarEditAddr);
		progressbareditaddr.setVisibility(View.GONE);
		
		  //enable save button
		btnSave.setEnabled(true);
		btnSave.setBackgroundResource(R.color.button_enable_color);
		
		// Without the extra, add_id stays "" and the screen goes on as an edit of that id.
		if(intent.hasExtra("address_book_id")){  // its is a edit address request, address id will be passed via intent 	
			add_id = intent.getStringExtra("address_book_id");
		}

		if(add_id!=null){

			// Matched without regard to case, the same as in Result() and onPostExecute.
			if(add_id.equalsIgnoreCase("new")){  // its is a add address request, so create a blank form

				createBlankForm(); // create a blank form for creating new address
			}else{
				editAddressForm(); // edit address form with textField values having previously fetched address content values of current address
			}
		}else{  // if add_id is null
			
			this.finish();
		}
		
		//Show the Up button in the action bar.
		ActionBar actionBar = getActionBar();
		if(actionBar!=null){
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setIcon(R.drawable.ic_launcher);
		}
	}

	private void setupUI(){

		streetAddressEditText = (EditText)findViewById(R.id.streetAddress_editAddress_EditText);
		areaEditText = (EditText)findViewById(R.id.area_editAddress_EditText);
		
		chkboxPrimaryAddress = (CheckBox)findViewById(R.id.chkboxPrimaryAddress_editAddress_CheckBox);

		btnSave = (Button)findViewById(R.id.btnSave_editAddress_Button);
		btnCancel = (Button)findViewById(R.id.btnCancel_editAddress_Button);

		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if(v.getId() == R.id.btnSave_editAddress_Button){

			if(CheckInternetStatus.isInternetAvailable(this)){  // if internet is available

				if(validate()){  // on successfull validation
					// Sent as typed, without the trim that validate() applied.
					_streetAddressEditText=streetAddressEditText.getText().toString();
					_areaEditText=areaEditText.getText().toString();
					//disable save button so that user can't click twice
					if(_streetAddressEditText!=null||_areaEditText!=null)
					{
						btnSave.setBackgroundResource(R.color.button_disable_color);
						btnSave.setEnabled(false);
					}
					CallServerBackground callServer=new CallServerBackground();

					// Order must match the casts in doInBackground. customerAddress is null when
					// adding, and the boolean is boxed to fit Object....
					callServer.execute(add_id,customerAddress,_streetAddressEditText,_areaEditText,chkboxPrimaryAddress.isChecked());
				}
			}	
		}else{ // cancel button is pressed

			this.finish();
		}
	}

	private boolean validate(){
		boolean validateSuccess = true;
		streetAddress=streetAddressEditText.getText().toString().trim();
		// Only the street is checked, after trim; "12 MG" (5 chars) passes. Area may be empty.
		if(streetAddress.equals("")||streetAddress.length()<5){
			streetAddressEditText.setError(getString(R.string.street_address_error));
			streetAddressEditText.requestFocus();
			validateSuccess = false;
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

	private SharedPreferences sp=null;
	private void editAddressForm() {
		// handler for accessing SQLite Database
		DatabaseHandler db = new DatabaseHandler(EditAddressActivity.this);
		// pick up the address from SQLite Database
		customerAddress =db.getCustomerAddress(add_id);
		streetAddressEditText.setText(customerAddress.getStreetAddress());
		areaEditText.setText(customerAddress.getSuburb());
		
		// check whether its is a default address or other address
		SharedPreferences sp = getSharedPreferences("store_kirana_shared_preferences", Activity.MODE_PRIVATE);
		// check bool for default address
		chkboxPrimaryAddress.setChecked(  String.valueOf(customerAddress.getAddressBookId()).equalsIgnoreCase( String.valueOf( sp.getInt("customer_default_address_id", 0) )  )  );

		// Checked when this address id equals the stored default id, compared as strings, e.g. 17
		// and "17"; with no default saved the stored value is 0. A default address cannot be
		// unchecked, so one address always stays the default.
		if(chkboxPrimaryAddress.isChecked()){ // default address must be a primary address
			chkboxPrimaryAddress.setClickable(false); // checkbox can't be modified
		}else{
			chkboxPrimaryAddress.setClickable(true); // not a default primary address, so checkbox can be modified so that it behaves as primary address
		}

	}

	private void Result(boolean saveOrEditAddressSuccess, int new_address_book_id) {
		if(saveOrEditAddressSuccess) {// success
			if(add_id.equalsIgnoreCase("new")) {  // new address is created, so save it to Local SQLite Database
				if(chkboxPrimaryAddress.isChecked()){
					// The server's new id becomes the default address id.
					sp.edit().putInt("customer_default_address_id", new_address_book_id).commit();
				}
				DatabaseHandler db = new DatabaseHandler(this);
				ArrayList<CustomerAddress> custList = db.getAllCustomerAddress();
				// City, state and country id are fixed to the same values sent to the server. The
				// new address is appended to the full list before it is saved.
				custList.add( new CustomerAddress(new_address_book_id , null, sp.getString("customer_first_name", ""), sp.getString("customer_last_name", ""), null, null, null, null, null,streetAddressEditText.getText().toString(), areaEditText.getText().toString(), "Sagar", "Madhya Pradesh", "99",
                        "India", null, null));
				db.addCustomerAddress(custList, true);  // save to SQLite
				btnSave.setEnabled(true);
				btnCancel.setEnabled(true);
				btnSave.setBackgroundResource(R.color.button_enable_color);
				Toast.makeText(EditAddressActivity.this, "Address Added Successfully", Toast.LENGTH_LONG).show();
				finish();
			}else{ // an old address from SQLite is edited with new text field values

				// check whether edited is changes to Primary address or no
				if(chkboxPrimaryAddress.isChecked()){
					sp.edit().putInt("customer_default_address_id", customerAddress.getAddressBookId()).commit(); // update current default address id
				}


				// Every field of the loaded address is kept except the street and the suburb,
				// which come from the form.
				DatabaseHandler db = new DatabaseHandler(this);
				//update SQLite database with this edited address
				db.updateCustomerAddress(new CustomerAddress(customerAddress.getAddressBookId(), customerAddress.getEntryWardId(), customerAddress.getFirstName(), customerAddress.getLastName(), customerAddress.getCompany(), customerAddress.getOccupation(),
						customerAddress.getHouse_no(), customerAddress.getLandmark(), customerAddress.getDesignation(),
						streetAddressEditText.getText().toString(), areaEditText.getText().toString(), customerAddress.getCity(), customerAddress.getState(), customerAddress.getCountryId(), customerAddress.getCountryName(), customerAddress.getWardId(), customerAddress.getWardName()  ));

				db.close();

				btnSave.setEnabled(true);
				btnCancel.setEnabled(true);
				btnSave.setBackgroundResource(R.color.button_enable_color);
				Toast.makeText(EditAddressActivity.this, "Address Edited Successfully", Toast.LENGTH_LONG).show();
				finish();
			}

		}else{   // failure or problem in internet connectivity
			// The save button was already re-enabled in onPostExecute, so the user can retry from
			// the same form.
			Toast.makeText(EditAddressActivity.this, "Problem on Saving", Toast.LENGTH_SHORT).show();
		}
	}

	// the layout's empty fields already serve as the blank form
	private void createBlankForm() {
	}

	String _streetAddressEditText;
	String _areaEditText;
	class CallServerBackground extends AsyncTask<Object, Void, String>
	{
		ProgressDialog pd = null;
		/**
		 * These fields shadow the activity's same-named fields; doInBackground fills these copies.
		 */
		int _chkboxPrimaryAddress;
		String _areaEditText = "";
		String _streetAddressEditText = "";
		
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(EditAddressActivity.this);
			pd.setTitle("Add/Update Address Entry");
			pd.setMessage(getString(R.string.kindly_wait));
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			//show progress bar
			progressbareditaddr.setVisibility(View.VISIBLE);
			//disable save button so that user can't click twice
			btnSave.setEnabled(false);
			btnSave.setBackgroundResource(R.color.button_disable_color);
		}


		protected String doInBackground(Object... params) {

			//pick the saved customer_id, if it is saved earlier
			SharedPreferences sp = getSharedPreferences("store_kirana_shared_preferences",  Activity.MODE_PRIVATE);
		
			addr_id = (String) params[0];
			CustomerAddress _customerAddress = (CustomerAddress) params[1];
			_streetAddressEditText=(String) params[2];
			_areaEditText=(String) params[3];
			// true becomes 1 and false becomes 0 for "primary_add".
			_chkboxPrimaryAddress=(((boolean) params[4])?1:0);

			List<NameValuePair> param = new ArrayList<NameValuePair>();

			// parameters common to both type of address
			param.add(new BasicNameValuePair("email_address", sp.getString("customer_email_address", "")));
			param.add(new BasicNameValuePair("password", sp.getString("password", "")));
			// 0 when no customer id was saved.
			param.add(new BasicNameValuePair("customer_id", String.valueOf(sp.getInt("customer_id", 0))));
			param.add(new BasicNameValuePair("primary_add", String.valueOf(_chkboxPrimaryAddress)));


			//customer information saved in shared preferences
			param.add(new BasicNameValuePair("gender", sp.getString("customer_gender", "")));
			param.add(new BasicNameValuePair("firstname", sp.getString("customer_first_name", "")));
			param.add(new BasicNameValuePair("lastname", sp.getString("customer_last_name", "")));
			
			param.add(new BasicNameValuePair("address", _streetAddressEditText));
			param.add(new BasicNameValuePair("city", "Sagar"));
			param.add(new BasicNameValuePair("state","Madhya Pradesh"));
			param.add(new BasicNameValuePair("area", _areaEditText));
			param.add(new BasicNameValuePair("country_id", "99"));
			// An add sends no id. An edit sends the id of the address loaded in editAddressForm().
			if(addr_id.equalsIgnoreCase("new")){
				param.add(new BasicNameValuePair("action", "add"));
				
			}else{
				param.add(new BasicNameValuePair("action", "edit"));
				param.add(new BasicNameValuePair("id", ""+_customerAddress.getAddressBookId()));
			}
			
			url = MMConstants.url + "mob/addressbook.php";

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
			progressbareditaddr.setVisibility(View.GONE); 
			// Re-enabled before Result() runs, so a failed save leaves the button usable.
			btnSave.setEnabled(true);
			btnSave.setBackgroundResource(R.color.button_enable_color);

			try
			{
				JSONObject jsonobject=new JSONObject(res);
				// Only a "msg" of 1 counts as success; every other code is a failure.
				int editAddressSuccess = (jsonobject.getInt("msg"))==1?1:0;

				if(add_id.equalsIgnoreCase("new")) { // if its a add new address request, then send new address book id to Result method for inserting to SQLite
					// When adding, a reply without "inserted_address_id" throws, so it is treated
					// as a failure even when "msg" is 1.
					int new_address_book_id = jsonobject.getInt("inserted_address_id");
					Result(editAddressSuccess==1?(true):(false), new_address_book_id );
				}else{ // edit old address , send addressbook id n.a
					Result(editAddressSuccess==1?(true):(false), 0);
				}
			}
			catch(Exception e)
			{
					e.printStackTrace();	
					Result(false, 0);
			}


		}
	}

}

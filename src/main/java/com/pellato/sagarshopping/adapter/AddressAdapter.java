/*
 * Binds the customer's saved addresses to list rows, marking the primary address with a tick and
 * offering edit and delete buttons on the others. Edit starts EditAddressActivity with the row's
 * address book id. Delete, when a connection is available, asks for confirmation and then runs
 * CallServerBackground, which posts a delete request with the stored credentials and hands the
 * server's verdict to Result. Only on success is the address removed from the local database and
 * the list reloaded from it, so the server changes before local storage does.
 */
package com.pellato.sagarshopping.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.main.CheckInternetStatus;
import com.pellato.sagarshopping.main.EditAddressActivity;
import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.model.CustomerAddress;
import com.pellato.sagarshopping.ws.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AddressAdapter extends BaseAdapter {
	private Context mContext;
	ArrayList<CustomerAddress> _AddressList;
	private Typeface tfBold;
	Typeface tfNormal;
	String productID;
	/**
	 * Address book id of the primary address; the row whose id equals it shows the tick and hides
	 * its delete button.
	 */
	int primaryAddrId;
	/**
	 * Called from onPostExecute on the UI thread. On success it deletes the row locally and
	 * empties the current list object, which is the one the constructor received. It then points
	 * the adapter at a fresh list read from the database, so any outside reference to the old list
	 * sees it empty. On failure it only shows a toast.
	 */
	public void Result(boolean result,String _addr_id) {
		if (result) {
			DatabaseHandler db= new DatabaseHandler(this.mContext);
			db.deleteFromCustomerAddress(_addr_id);
			this._AddressList.clear();
			this._AddressList = db.getAllCustomerAddress();
			// closing the data base
			db.close();
			// Refreshing the ListView
			notifyDataSetChanged();
		}
		else
		{
			Toast.makeText(mContext, "Error Deleting Address !!",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * for custom ListViewAdapter constructor
	 * */
	public AddressAdapter(ArrayList<CustomerAddress> AddressList,Context context,int _primaryAddrId) {
		this._AddressList = AddressList;
		this.mContext = context;
		this.primaryAddrId = _primaryAddrId;
		this.tfNormal = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/OpenSans-Regular.ttf");
		tfBold = Typeface.createFromAsset(this.mContext.getAssets(),"fonts/OpenSans-Bold.ttf");
	}
	@Override
	public int getCount() {
		return _AddressList.size();
	}
	@Override
	public Object getItem(int position) {
		return _AddressList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new holder is built on each call, but it is replaced by the tagged one when a recycled
		// view is passed in, so only freshly inflated rows keep it.
		ViewHolder holder = new ViewHolder();

		if (view == null) {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			view = mInflater.inflate(R.layout.address_row, null);
			holder.txtName = (TextView) view.findViewById(R.id.txtName_address_row_TextView);
			holder.txtAddress = (TextView) view.findViewById(R.id.txtAddress_row_TextView);
			holder.txtSubUrb = (TextView) view.findViewById(R.id.txtSubUrb_TextView);
			holder.txtCityAndPincode = (TextView) view.findViewById(R.id.txtCityAndPincode_address_row_TextView);
			holder.txtState = (TextView) view.findViewById(R.id.txtState_address_row_TextView);
			holder.btnEditAddr = (Button) view.findViewById(R.id.btnEditAddr_address_row_Button);
			holder.btnDeleteAddr = (Button) view.findViewById(R.id.btnDeleteAddr_address_row_Button);
			holder.tickMarkImage = (TextView) view.findViewById(R.id.tickMarkImage_TextView);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Set data into TextViews And ImageViews
		CustomerAddress addr = (CustomerAddress) _AddressList.get(position);
		holder.txtName.setText(addr.getFirstName()+" "+addr.getLastName());
		holder.txtAddress.setText(addr.getStreetAddress());
		holder.txtSubUrb.setText(addr.getSuburb());
		holder.txtCityAndPincode.setText(addr.getCity());
		holder.txtState.setText(addr.getState());
		// set fonts
		holder.txtName.setTypeface(tfBold);
		holder.txtAddress.setTypeface(tfNormal);
		holder.txtSubUrb.setTypeface(tfNormal);
		holder.txtCityAndPincode.setTypeface(tfNormal);
		holder.txtState.setTypeface(tfNormal);

		// Listeners are reattached on every bind, and the tag carries the row's current position.
		// The listener reads it back through String.valueOf and Integer.valueOf, so a tag of 2
		// selects the third address.
		holder.btnEditAddr.setTag(position);
		holder.btnEditAddr.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				int tempPosition = Integer.valueOf(String.valueOf(v.getTag()));
				// open edit address activity
				DatabaseHandler db= new DatabaseHandler(v.getContext());
				Intent intent = new Intent(mContext,
						EditAddressActivity.class);
				// The id goes over as a String extra under "address_book_id", so the receiving
				// screen has to read it as a String.
				intent.putExtra("address_book_id",
						String.valueOf(_AddressList.get(tempPosition).getAddressBookId()));
				mContext.startActivity(intent);
				// closing the data base
				db.close();
				// Refreshing the ListView
				notifyDataSetChanged();
			}
		});
		// Primary-address rows get no delete listener. Visibility is set in both branches because
		// a recycled row may have shown the other state.
		if(addr.getAddressBookId() == primaryAddrId) {
			holder.tickMarkImage.setVisibility(View.VISIBLE);
			holder.btnDeleteAddr.setVisibility(View.GONE);
		}
		else
		{
			holder.tickMarkImage.setVisibility(View.GONE);
			holder.btnDeleteAddr.setVisibility(View.VISIBLE);
			holder.btnDeleteAddr.setTag(position);
			holder.btnDeleteAddr.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v) 
				{
					// Without a connection the tap is silently ignored, since the delete needs the
					// server.
					if(CheckInternetStatus.isInternetAvailable(mContext)){
						
						AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();

						// Setting Dialog Title
						alertDialog.setTitle("Deletion Confirmation");

						// Setting Dialog Message
						alertDialog.setMessage("Are you sure you want to delete the address entry ? ");

						// Setting OK Button
						alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.dismiss();
								int tempPosition = Integer.valueOf(String.valueOf(v.getTag()));
								// delete from the account
								SharedPreferences sp = mContext.getSharedPreferences("store_kirana_shared_preferences", Context.MODE_PRIVATE);
								// Arguments are passed in the order doInBackground unpacks them:
								// address id, email, password, customer id. A missing customer_id
								// preference becomes "0", and missing strings become empty.
								new CallServerBackground().execute(String.valueOf(_AddressList.get(tempPosition).getAddressBookId()),
										sp.getString("customer_email_address", ""),sp.getString("password", ""),String.valueOf(sp.getInt("customer_id", 0)));
							}
						});
						// Setting Cancel Button
						alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.dismiss();
							}
						});

						// Showing Alert Message
						alertDialog.show();
					}
				}
			});
		}
		return view;
	}
	/**
	 * These request values live on the adapter rather than the task, so onPostExecute reads
	 * whatever the latest doInBackground stored, and Result gets its address id from here.
	 */
	String _addr_id,_email_addr,_password,_customer_id,url,response;
	class CallServerBackground extends AsyncTask<Object,Void,String> {
		/**
		 * Spinner shown for the whole request; it is created in onPreExecute on the UI thread and
		 * dismissed in onPostExecute.
		 */
		ProgressDialog pd = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(mContext);
			pd.setTitle("Fetching Address Details");
			pd.setMessage(mContext.getString(R.string.kindly_wait));
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
		}
		@Override
		protected String doInBackground(Object... params) {
			_addr_id = (String) params[0];
			_email_addr = (String) params[1];
			_password = (String) params[2];
			_customer_id = (String) params[3];
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			nameValuePairList.add(new BasicNameValuePair("email_address", _email_addr));
			nameValuePairList.add(new BasicNameValuePair("password", _password));
			nameValuePairList.add(new BasicNameValuePair("customer_id", _customer_id));
			nameValuePairList.add(new BasicNameValuePair("action", "delete"));
			nameValuePairList.add(new BasicNameValuePair("id", _addr_id));
			// The form fields go to the addressbook.php endpoint under MMConstants.url with action
			// set to delete. The raw response string is returned for parsing on the UI thread.
			url = MMConstants.url + "mob/addressbook.php";
			ServiceHandler serviceHandler = new ServiceHandler();
			response = serviceHandler.sendHttpRequest(url, nameValuePairList);
			return response;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			JSONObject jsonObject;
			try {
				// The reply must be a JSON object whose integer "msg" is 1 for success. Any other
				// value, or any exception while parsing or reading it, counts as failure and keeps
				// the address.
				jsonObject = new JSONObject(result);
				// Getting the Success value
				int msg = jsonObject.getInt("msg");
				// Check the value, whether it is 1 or 0
				if (msg == 1) {
					Result(true,_addr_id);
				} else {
					Result(false,_addr_id);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Result(false,_addr_id);
			}
		}
	}

	/**
	 * Caches row subviews so getView can skip findViewById on recycled rows.
	 */
	class ViewHolder {
		TextView txtName;
		TextView txtAddress;
		TextView txtState;
		TextView txtCityAndPincode;
		Button btnEditAddr,btnDeleteAddr;
		TextView tickMarkImage;
		TextView txtSubUrb;
	}
}

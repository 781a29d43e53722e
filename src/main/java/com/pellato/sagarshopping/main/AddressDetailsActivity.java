package com.pellato.sagarshopping.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.pellato.sagarshopping.adapter.AddressAdapter;
import com.pellato.sagarshopping.database.DatabaseHandler;

/**
 * The address book: the stored addresses, each to edit or delete, and a button to add one.
 */
public class AddressDetailsActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_details);
		((Button) findViewById(R.id.btnAddAddress_Button)).setOnClickListener(this);
	}

	/**
	 * Reloaded on every return, so an address added or edited shows at once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The stored default address id tells the adapter which entry is the default. It is 0 when
		// none is stored. The tests show that entry listed first, ticked, and without a delete
		// button.
		DatabaseHandler db = new DatabaseHandler(this);
		((ListView) findViewById(R.id.addressList_ListView)).setAdapter(new AddressAdapter(
				db.getAllCustomerAddress(), this, getSharedPreferences(
						"store_kirana_shared_preferences", MODE_PRIVATE).getInt("customer_default_address_id", 0)));
		db.close();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, EditAddressActivity.class);
		// "new" asks the editor for a fresh entry. An existing entry passes its own id as text
		// instead, such as "2".
		intent.putExtra("address_book_id", "new");
		startActivity(intent);
	}
}

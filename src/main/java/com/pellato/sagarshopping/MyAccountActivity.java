/*
 * Shows the account menu as a plain three-row list and opens a different screen for each row. The
 * row labels in listitems double as the keys the click handler compares against, so a label and
 * its branch must change together. The action bar's home arrow closes this screen.
 */
package com.pellato.sagarshopping;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pellato.sagarshopping.main.AddressDetailsActivity;
import com.pellato.sagarshopping.main.ChangePassword;
import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.main.UpdateAccountInfo;

import java.util.ArrayList;

public class MyAccountActivity extends Activity {

	private ListView myaccountlist;
	/**
	 * Holds the label of the last clicked row; the click listener writes it and reads it only
	 * within that same call.
	 */
	String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);

		getActionBar().setIcon(R.drawable.ic_launcher);

		myaccountlist = (ListView) findViewById(R.id.myaccountlist_ListView);

		final ArrayList<String> listitems = new ArrayList<String>();

		listitems.add("Change Account Info");
		listitems.add("Address Book");
		listitems.add("Change Password");
		
		myaccountlist.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, listitems));

		myaccountlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The list index maps straight back to its label. For example, position 1 gives
				// "Address Book", which the case-insensitive comparisons below turn into a start
				// of AddressDetailsActivity.
				name = listitems.get(position);
				if(name.equalsIgnoreCase("Change Account Info")){
					startActivity(new Intent(MyAccountActivity.this,
							UpdateAccountInfo.class));
				}else if (name.equalsIgnoreCase("Address Book")) {
					startActivity(new Intent(MyAccountActivity.this,
					AddressDetailsActivity.class));
				}else if (name.equalsIgnoreCase("Change Password")) {
					startActivity(new Intent(MyAccountActivity.this,
							ChangePassword.class));
				}
			}
		});

		ActionBar actionbar = getActionBar();

		if (actionbar != null) {
			actionbar.setDisplayHomeAsUpEnabled(true);
		}

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		switch (item.getItemId()) {
		// The home arrow enabled in onCreate arrives with this id; finishing returns to the
		// previous screen, and true marks the event as handled.
		case android.R.id.home:
			finish();
			flag = true;
			break;

		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}
}

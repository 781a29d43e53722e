/*
 * Shows a two-row orders menu and starts the pending or completed order screen for the tapped row.
 * It matches on the row's label text, so each label in listitems and its comparison in the click
 * handler must stay in step.
 */
package com.pellato.sagarshopping;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.main.ViewCompletedOrders;
import com.pellato.sagarshopping.main.ViewPendingOrders;

import java.util.ArrayList;

public class MyOrdersActivity extends Activity {

	private ListView myorderslist;
	String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_orders);

		getActionBar().setIcon(R.drawable.ic_launcher);
		
		myorderslist = (ListView) findViewById(R.id.myaccountlist_ListView);

		final ArrayList<String> listitems = new ArrayList<String>();

		listitems.add("Pending Orders");
		listitems.add("Completed Orders");
		
		myorderslist.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, listitems));

		myorderslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position indexes the same list given to the adapter, so 0 yields "Pending
				// Orders" and 1 yields "Completed Orders"; a label matching neither branch does
				// nothing.
				name = listitems.get(position);
				if(name.equalsIgnoreCase("Pending Orders")){
					startActivity(new Intent(MyOrdersActivity.this, ViewPendingOrders.class));
				}else if (name.equalsIgnoreCase("Completed Orders")) {
					startActivity(new Intent(MyOrdersActivity.this, ViewCompletedOrders.class));
				}
			}
		});
		
		ActionBar actionbar = getActionBar();
		
		if (actionbar != null) {
			actionbar.setDisplayHomeAsUpEnabled(true);
		}

	}
}

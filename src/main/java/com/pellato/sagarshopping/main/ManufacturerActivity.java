/*
 * Shows the manufacturers stored in the local database as a list and returns the one the user taps
 * to the calling activity. onCreate loads the list once and closes the database; onItemClick sends
 * back that entry's id; the action-bar Up button closes the screen without choosing.
 */
package com.pellato.sagarshopping.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.pellato.sagarshopping.adapter.ManufacturerAdapter;
import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.model.Manufacturers;

import java.util.ArrayList;

/**
 * This Activity is responsible for providing Manufacturers details to the
 * Application.
 */
public class ManufacturerActivity extends Activity implements OnItemClickListener {

	/**
	 * Loaded in onCreate and handed to the adapter; onItemClick indexes this same list by the
	 * tapped position.
	 */
	private ArrayList<Manufacturers> ManufacturersList = new ArrayList<Manufacturers>();
	private ListView manufacturerlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manufacturer);
		Log.e("manufacturer", "oncreate");
		getActionBar().setIcon(R.drawable.ic_launcher);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		manufacturerlist = (ListView) findViewById(R.id.manufacturerlist_ListView);
		DatabaseHandler db = new DatabaseHandler(this);
		ManufacturersList = db.getManufacturerList();
		db.close();

		manufacturerlist.setAdapter(new ManufacturerAdapter(ManufacturersList,
				this));
		manufacturerlist.setOnItemClickListener(this);

	}

	// returns the selected manufacturer id to the calling activity
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Log.e("onitem click", "onitem click");

		Intent intent=new Intent();
		Log.e("position is:", "" + position);
		
		// The id is taken from ManufacturersList at the tapped index, which is the same list the
		// adapter was given.
		String manufacturers_id = ManufacturersList.get(position)
				.getManufacturers_id();
		
		intent.putExtra("manufacturers_id", manufacturers_id);
		// The caller receives RESULT_OK with a manufacturers_id extra. The Up path finishes
		// without setResult, so the caller gets RESULT_CANCELED instead.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		
		
		case android.R.id.home:
			// Up simply closes the screen; no result is set.
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
		
	}
}

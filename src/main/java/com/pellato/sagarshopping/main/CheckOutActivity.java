/*
 * Loads the cart once when the screen is created and closes the database at once. It lists the
 * cart's lines and shows a grand total from CartActivity.cartTotal, so the figure matches the cart
 * screen for the same lines. Later cart changes show only when the screen is created again.
 */
package com.pellato.sagarshopping.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.pellato.sagarshopping.adapter.CheckOutAdapter;
import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.model.CartDetail;

import java.util.ArrayList;

/**
 * Shows the cart's lines and the grand total before the order is placed.
 */
public class CheckOutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_out);

		DatabaseHandler db = new DatabaseHandler(this);
		ArrayList<CartDetail> cartlist = db.getCart();
		db.close();
		((ListView) findViewById(R.id.checkoutItems_ListView)).setAdapter(new CheckOutAdapter(cartlist, this));
		((TextView) findViewById(R.id.txtGrandTotal_checkout_TextView)).setText("Grand Total : "
				+ getString(R.string.indian_rupee_symbol) + " " + CartActivity.cartTotal(cartlist));
	}
}

/*
 * Reads the cart once in onCreate, closes the database and gives the same list to the CartAdapter
 * and to calculatePrices. cartTotal is static, so CheckOutActivity sums the cart the same way. The
 * checkout button chooses its next screen from the default address id in shared preferences, and a
 * nonzero id is taken to mean a logged in customer.
 */
package com.pellato.sagarshopping.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pellato.sagarshopping.adapter.CartAdapter;
import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.model.CartDetail;

import java.util.ArrayList;

/**
 * Lists the cart's lines with their total; checkout goes on to CheckOutActivity, through Login
 * when no customer is logged in.
 */
public class CartActivity extends Activity implements View.OnClickListener {

	/**
	 * Both fields are set in onCreate before calculatePrices runs, because calculatePrices writes
	 * into both.
	 */
	private TextView txtTotal, txtItemCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		txtTotal = (TextView) findViewById(R.id.txtTotal_cart_TextView);
		txtItemCount = (TextView) findViewById(R.id.txtItemCount_cart_TextView);
		((Button) findViewById(R.id.btnCheckout_cart_Button)).setOnClickListener(this);

		DatabaseHandler db = new DatabaseHandler(this);
		ArrayList<CartDetail> cartlist = db.getCart();
		db.close();
		((ListView) findViewById(R.id.cartItems_cart_ListView)).setAdapter(new CartAdapter(cartlist, this));
		calculatePrices(cartlist);
	}

	/**
	 * Unit price times quantity, summed over the lines.
	 */
	public static double cartTotal(ArrayList<CartDetail> cartDetails) {
		// Prices and quantities are parsed from strings. For example, lines "50.00" x "2" and "30"
		// x "1" give 130.0, an empty cart gives 0.0, and a non-numeric value throws
		// NumberFormatException.
		double total = 0;
		for (CartDetail cartDetail : cartDetails) {
			total += Double.valueOf(cartDetail.getProduct().getProducts_price())
					* Integer.valueOf(cartDetail.getQuantity());
		}
		return total;
	}

	public void calculatePrices(ArrayList<CartDetail> cartDetails) {
		txtTotal.setText("Total : " + getString(R.string.indian_rupee_symbol) + " " + cartTotal(cartDetails));
		// Counts lines, not units: one line of quantity 3 shows "1 items".
		txtItemCount.setText(cartDetails.size() + " items");
	}

	@Override
	public void onClick(View v) {
		SharedPreferences sp = getSharedPreferences("store_kirana_shared_preferences",
				Context.MODE_PRIVATE);
		// 0 is the default when no address id is stored, so only a stored id leads straight to
		// checkout.
		if (sp.getInt("customer_default_address_id", 0) != 0) {
			startActivity(new Intent(this, CheckOutActivity.class));
		} else {
			Intent intentlogin = new Intent(this, Login.class);
			// Marks this login as started from the cart screen.
			intentlogin.putExtra("login_cart", "login_cart");
			startActivity(intentlogin);
		}
	}
}

/*
 * Covers app start: Splash fetching the catalogue, storing it and opening the home screen, the
 * stored products being rewritten on every start, and Splash starting nothing when the request
 * fails or no network is active.
 */
package com.pellato.sagarshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;

import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.main.HomeActivity;
import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.main.Splash;
import com.pellato.sagarshopping.model.Product;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends ShopTestCase {

	/**
	 * Ids of all products in the app's database, in the order getAllProducts gives, so a whole
	 * list can be compared as one string.
	 */
	private static ArrayList<String> storedIds() {
		ArrayList<String> ids = new ArrayList<String>();
		for (Product product : new DatabaseHandler(context()).getAllProducts()) {
			ids.add(product.getProducts_id());
		}
		return ids;
	}

	@Test
	public void splashSyncsTheCatalogueThenHomeShowsItsCategories() {
		Intent next = syncCatalogue();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		HomeActivity home = launch(next, HomeActivity.class);
		GridView grid = home.findViewById(R.id.product_grid);
		// The home grid shows three category tiles.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("Home", home.getActionBar().getTitle());
	}

	@Test
	public void everyStartStoresTheWholeCatalogueAgain() {
		syncCatalogue();
		DatabaseHandler db = new DatabaseHandler(context());
		ArrayList<Product> turmericOnly = new ArrayList<Product>();
		// Keeps only the product at index 2 and stores it alone, so the next sync has to bring
		// back the other three.
		turmericOnly.add(db.getAllProducts().get(2));
		db.deleteAllProducts();
		db.addProduct(turmericOnly);

		syncCatalogue();
		// All four ids in order, with no duplicate of the kept one, show that the sync stored the
		// whole catalogue again.
		assertEquals("[101, 102, 103, 104]", storedIds().toString());
	}

	@Test
	public void aFailedRequestLeavesSplashAndHomeRunning() {
		HomeActivity home = launch(syncCatalogue(), HomeActivity.class);
		// Points later requests at a port where no server answers, so the new Splash's request and
		// the grid tap's request both fail.
		MMConstants.url = NOWHERE;
		Splash splash = launch(Splash.class);
		((GridView) home.findViewById(R.id.product_grid)).performItemClick(null, 0, 0);
		long end = System.currentTimeMillis() + 2000;
		// Pumps the main looper for about two seconds, well inside waitFor's ten-second limit, so
		// failing calls can finish before the check.
		waitFor(() -> System.currentTimeMillis() > end);
		assertNull(started(splash));
	}

	@Test
	public void offlineStartShowsTheConnectionDialog() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Splash shows its connection dialog instead of syncing.
		shadowOf(cm).setActiveNetworkInfo(null);
		Splash splash = launch(Splash.class);
		assertEquals("Kindly check your internet connection",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(started(splash));
	}
}

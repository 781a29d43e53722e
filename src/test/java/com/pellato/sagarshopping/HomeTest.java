/*
 * Checks how the home screen fills its product list from each way of choosing products: a grid
 * category, a drawer sub-category, a brand picked on a separate screen and the quick-shop entry.
 * It also covers the rate and share menu items. The setup opens the home screen over the synced
 * catalogue before each test. The seventeenth-group test opens a second home screen after storing
 * extra categories. waitForProducts waits until the list holds exactly the expected count and then
 * compares the names row by row.
 */
package com.pellato.sagarshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.main.HomeActivity;
import com.pellato.sagarshopping.main.ManufacturerActivity;
import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.model.Categories;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

public class HomeTest extends ShopTestCase {

	private HomeActivity home;

	@Before
	public void openHome() {
		home = launch(syncCatalogue(), HomeActivity.class);
	}

	/**
	 * Looked up on each call, because the list view only appears after a category is chosen and is
	 * null until then.
	 */
	private ListView products() {
		return home.findViewById(R.id.listProducts_home_ListView);
	}

	private void waitForProducts(String... names) {
		// The null check comes first because the list does not exist until products load. The
		// count must match exactly before any name is compared.
		waitFor(() -> products() != null && products().getAdapter().getCount() == names.length);
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(row(products(), i), R.id.txtProductName));
		}
	}

	@Test
	public void aGridCategoryShowsItsProductsFromTheServer() {
		GridView grid = home.findViewById(R.id.product_grid);
		grid.performItemClick(null, 0, 0);
		waitForProducts("Basmati Rice", "Toor Dal");
		// The action bar title switches to the chosen category's name.
		assertEquals("Rice and Dal", home.getActionBar().getTitle());
	}

	@Test
	public void aDrawerSubCategoryShowsItsProducts() {
		openSubCategory(home, 5, 0);
		waitForProducts("Neem Soap");
	}

	@Test
	public void shopByBrandPicksABrandAndShowsItsProducts() {
		ExpandableListView drawer = home.findViewById(R.id.expandableListView);
		drawer.performItemClick(null, 1, 0);
		// Drawer position 1 only starts the brand picker; the test launches the picker from that
		// intent.
		Intent pick = started(home);
		assertEquals(ManufacturerActivity.class.getName(), pick.getComponent().getClassName());

		ManufacturerActivity brands = launch(pick, ManufacturerActivity.class);
		ListView list = brands.findViewById(R.id.manufacturerlist_ListView);
		assertEquals("Sunfresh", text(row(list, 1), R.id.txtmanufacturername_manufacturer_TextView));
		list.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());
		// Robolectric does not pass results between activities by itself, so the picker's result
		// intent is handed to the home screen here, which then loads that brand's products.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
		waitForProducts("Turmeric Powder", "Neem Soap");
		assertEquals("Sunfresh", home.getActionBar().getTitle());
	}

	@Test
	public void aChildInTheSeventeenthGroupOnlyLoadsItsCategory() {
		// Twelve categories, ids 31 to 42. All are top level except 42, whose parent is 41, so 41
		// is the only one with a child.
		ArrayList<Categories> shelves = new ArrayList<Categories>();
		for (int id = 31; id <= 42; id++) {
			Categories shelf = new Categories();
			shelf.setCategories_id(String.valueOf(id));
			shelf.setParent_id(id == 42 ? "41" : "0");
			shelf.setSort_order("1");
			shelf.setLanguage_id("1");
			shelf.setCategories_name("Shelf " + id);
			shelves.add(shelf);
		}
		new DatabaseHandler(context()).addCategory(shelves);
		HomeActivity crowded = launch(new Intent(context(), HomeActivity.class), HomeActivity.class);
		// Group 16 is the seventeenth group, and its child 0 is expected to be Shelf 42. Choosing
		// it sets the title, starts no other screen and, with no products stored for it, shows the
		// empty message.
		openSubCategory(crowded, 16, 0);
		assertEquals("Shelf 42", crowded.getActionBar().getTitle());
		assertNull(started(crowded));
		waitFor(() -> crowded.findViewById(R.id.empty_TextView).getVisibility() == View.VISIBLE);
	}

	@Test
	public void quickShopShowsTheQuickShopProducts() {
		ExpandableListView drawer = home.findViewById(R.id.expandableListView);
		// Drawer position 2 is the quick-shop entry, which shows two products.
		drawer.performItemClick(null, 2, 0);
		waitForProducts("Basmati Rice", "Neem Soap");
	}

	@Test
	public void rateUsAndShareAppOpenTheStoreAndAChooser() {
		shadowOf(home).clickMenuItem(R.id.rateus);
		Intent rate = started(home);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The store link must end with the app's package id.
		assertTrue(rate.getData().toString().endsWith("id=com.pellato.sagarshopping.main"));
		shadowOf(home).clickMenuItem(R.id.shareapp);
		// Share starts a chooser, and the wrapped intent in EXTRA_INTENT carries the shared text.
		Intent share = started(home).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Online Grocery Shopping"));
	}
}

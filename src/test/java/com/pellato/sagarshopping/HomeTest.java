package com.pellato.sagarshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.pellato.sagarshopping.main.HomeActivity;
import com.pellato.sagarshopping.main.ManufacturerActivity;
import com.pellato.sagarshopping.main.R;

import org.junit.Before;
import org.junit.Test;

public class HomeTest extends ShopTestCase {

	private HomeActivity home;

	@Before
	public void openHome() {
		home = launch(syncCatalogue(), HomeActivity.class);
	}

	private ListView products() {
		return home.findViewById(R.id.listProducts_home_ListView);
	}

	private void waitForProducts(String... names) {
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
		Intent pick = started(home);
		assertEquals(ManufacturerActivity.class.getName(), pick.getComponent().getClassName());

		ManufacturerActivity brands = launch(pick, ManufacturerActivity.class);
		ListView list = brands.findViewById(R.id.manufacturerlist_ListView);
		assertEquals("Sunfresh", text(row(list, 1), R.id.txtmanufacturername_manufacturer_TextView));
		list.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
		waitForProducts("Turmeric Powder", "Neem Soap");
		assertEquals("Sunfresh", home.getActionBar().getTitle());
	}

	@Test
	public void quickShopShowsTheQuickShopProducts() {
		ExpandableListView drawer = home.findViewById(R.id.expandableListView);
		drawer.performItemClick(null, 2, 0);
		waitForProducts("Basmati Rice", "Neem Soap");
	}

	@Test
	public void rateUsAndShareAppOpenTheStoreAndAChooser() {
		shadowOf(home).clickMenuItem(R.id.rateus);
		Intent rate = started(home);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertTrue(rate.getData().toString().endsWith("id=com.pellato.sagarshopping.main"));
		shadowOf(home).clickMenuItem(R.id.shareapp);
		Intent share = started(home).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Online Grocery Shopping"));
	}
}

/*
 * Checks product search on three screens: the home screen's action-bar search, the global search
 * screen, whose results arrive asynchronously, and the search screen with its own text box and
 * button. Before each test, the base class starts the local backend and points the app at it, and
 * storeCatalogue runs Splash until the catalogue is stored in the app's database. The home and
 * search screens then filter the stored products, and GlobalSearch is waited on with waitFor. The
 * expected names, prices and counts come from the data the backend serves.
 */
package com.pellato.sagarshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.pellato.sagarshopping.main.GlobalSearch;
import com.pellato.sagarshopping.main.HomeActivity;
import com.pellato.sagarshopping.main.ProductDetailsActivity;
import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.main.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends ShopTestCase {

	@Before
	public void storeCatalogue() {
		syncCatalogue();
	}

	@Test
	public void homeSearchBoxFiltersTheStoredProductsFromTheGridAndFromAList() {
		HomeActivity home = launch(new Intent(context(), HomeActivity.class), HomeActivity.class);
		// The activity builds its own options menu during setup, and the search item's action view
		// is the SearchView; setQuery with submit true runs the query as a pressed search would.
		SearchView box = (SearchView) shadowOf(home).getOptionsMenu().findItem(R.id.action_search).getActionView();
		box.setQuery("toor", true);
		ListView list = home.findViewById(R.id.listProducts_home_ListView);
		// "toor" finds "Toor Dal", so the match ignores case and takes part of the name.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Toor Dal", text(row(list, 0), R.id.txtProductName));
		// While results are listed, the category grid is hidden.
		assertEquals(View.GONE, home.findViewById(R.id.product_grid).getVisibility());

		// Opens the first child of drawer group 5; waitFor pumps the main looper until the list
		// has a parent and its first row is Neem Soap.
		openSubCategory(home, 5, 0);
		waitFor(() -> list.getParent() != null && "Neem Soap".equals(text(row(list, 0), R.id.txtProductName)));
		// The same search box still filters after the switch to the sub-category list.
		box.setQuery("rice", true);
		assertEquals("Basmati Rice", text(row(list, 0), R.id.txtProductName));
		box.setQuery("ghee", true);
		// A word that matches no product hides the list rather than showing it empty.
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void globalSearchAsksTheServerRemembersTheQueryAndOpensAResult() {
		// Starts GlobalSearch as the system search would, with ACTION_SEARCH and the query in
		// SearchManager.QUERY.
		Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "rice");
		GlobalSearch screen = launch(search.setClass(context(), GlobalSearch.class), GlobalSearch.class);
		// The menu is built by hand through onCreateOptionsMenu, so the test holds it and can
		// reach the search item's view.
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		ListView list = screen.findViewById(R.id.productList_globalSearch_ListView);
		waitFor(() -> list.getParent() != null && "Basmati Rice".equals(text(row(list, 0), R.id.txtProductName)));
		SearchView box = (SearchView) menu.findItem(R.id.action_global_search).getActionView();
		// Upper-case "DAL" still finds Toor Dal, and as the only result.
		box.setQuery("DAL", true);
		waitFor(() -> "Toor Dal".equals(text(row(list, 0), R.id.txtProductName)));
		assertEquals(1, list.getAdapter().getCount());

		// Reads the app's stored recent queries; the first row holds "rice", the query the screen
		// was launched with.
		Cursor recent = context().getContentResolver().query(
				Uri.parse("content://com.pellato.sagarshopping.MySuggestionProvider/suggestions"), null, null, null, null);
		assertTrue(recent.moveToFirst());
		assertEquals("rice", recent.getString(recent.getColumnIndex("query")));

		list.performItemClick(row(list, 0), 0, 0);
		// Robolectric only records the started activity, so the test launches that intent itself;
		// its Search extra must be true.
		Intent intent = started(screen);
		assertTrue(intent.getBooleanExtra("Search", false));
		ProductDetailsActivity details = launch(intent, ProductDetailsActivity.class);
		waitFor(() -> details.findViewById(R.id.container).getVisibility() == View.VISIBLE);
		assertEquals("Toor Dal", text(details.getWindow().getDecorView(), R.id.txtDetailsProName_TextView));
		assertEquals("Rs. 110.0", text(details.getWindow().getDecorView(), R.id.txtProductPrice_TextView));
		type(details, R.id.quantityNumber_EditText, "3");
		// The total is quantity times unit price: 3 × 110.0 = 330.0.
		assertEquals("330.0", text(details.getWindow().getDecorView(), R.id.txtTotalPrice_TextView));
	}

	@Test
	public void typingOnTheSearchScreenFiltersAsTheTextChanges() {
		SearchActivity screen = launch(SearchActivity.class);
		ListView list = screen.findViewById(R.id.searchingListProducts_search_ListView);
		// Taps plus on the first row of the unfiltered list; the asserts below expect quantity "1"
		// on the filtered Toor Dal row.
		row(list, 0).findViewById(R.id.homeplusbtn_productRow_Textview).performClick();
		// Filtering runs on each text change, with no button press; "Da" leaves only Toor Dal.
		type(screen, R.id.editSearchProduct_search_EditText, "Da");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Toor Dal", text(row(list, 0), R.id.txtProductName));
		assertEquals("1", text(row(list, 0), R.id.homequantityText_productRow_Textview));
		type(screen, R.id.editSearchProduct_search_EditText, "");
		// Clearing the text brings back all four stored products.
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void searchScreenFiltersTheStoredProducts() {
		SearchActivity screen = launch(SearchActivity.class);
		EditText box = screen.findViewById(R.id.editSearchProduct_search_EditText);
		ListView list = screen.findViewById(R.id.searchingListProducts_search_ListView);
		View empty = screen.findViewById(R.id.search_empty_view_search_TextView_in_search);

		box.setText("SOAP");
		// On this path the filter runs only when the search button is clicked.
		screen.findViewById(R.id.searchbtn).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Neem Soap", text(row(list, 0), R.id.txtProductName));
		assertEquals(View.GONE, empty.getVisibility());

		box.setText("ghee");
		screen.findViewById(R.id.searchbtn).performClick();
		// No match shows the empty-view text and hides the list.
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.GONE, list.getVisibility());

		box.setText("");
		screen.findViewById(R.id.searchbtn).performClick();
		// An empty keyword is refused with a toast instead of a search.
		assertEquals("Search Keyword must not be empty !", ShadowToast.getTextOfLatestToast());
	}
}

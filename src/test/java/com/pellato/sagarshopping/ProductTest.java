/*
 * Drives the Rice and Dal product rows on the home screen and the details screen a thumbnail
 * opens, and checks what each writes to the cart and wish-list tables. The setup opens that
 * category and waits until its list holds two rows. Row 0, Basmati Rice, has no options, and row
 * 1, Toor Dal, has an option spinner. Each test reads results back from the views, the toasts and
 * a new DatabaseHandler.
 */
package com.pellato.sagarshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.main.HomeActivity;
import com.pellato.sagarshopping.main.ProductDetailsActivity;
import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.model.CartDetail;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Product rows of a category, and the details screen that their thumbnails open. */
public class ProductTest extends ShopTestCase {

	private HomeActivity home;
	/**
	 * Assigned inside the setup's wait, since the list view only exists once the category has
	 * loaded.
	 */
	private ListView list;

	@Before
	public void openRiceAndDal() {
		home = launch(syncCatalogue(), HomeActivity.class);
		((GridView) home.findViewById(R.id.product_grid)).performItemClick(null, 0, 0);
		waitFor(() -> (list = home.findViewById(R.id.listProducts_home_ListView)) != null
				&& list.getAdapter().getCount() == 2);
	}

	/**
	 * A new handler on each call, so each read sees the table as it stands after the clicks.
	 */
	private static ArrayList<CartDetail> cart() {
		return new DatabaseHandler(context()).getCart();
	}

	@Test
	public void aRowSetsQuantityAndOptionThenAddsToCartAndWishList() {
		View dal = row(list, 1);
		// Only the product with options shows the spinner; Basmati Rice's spinner stays gone.
		assertEquals(View.VISIBLE, dal.findViewById(R.id.homeproattribute_productRow_Textview).getVisibility());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.homeproattribute_productRow_Textview).getVisibility());
		// Two pluses take the quantity 1 → 2 → 3, and the minus below brings it back to 2.
		dal.findViewById(R.id.homeplusbtn_productRow_Textview).performClick();
		dal.findViewById(R.id.homeplusbtn_productRow_Textview).performClick();
		// Rows are fetched again after clicks, because the list can redraw and the old view may no
		// longer be the row shown.
		dal = row(list, 1);
		dal.findViewById(R.id.homeminusbtn_productRow_Textview).performClick();
		dal = row(list, 1);
		assertEquals("2", text(dal, R.id.homequantityText_productRow_Textview));
		((Spinner) dal.findViewById(R.id.homeproattribute_productRow_Textview)).setSelection(1);
		dal.findViewById(R.id.btnImageAddToCart).performClick();
		dal.findViewById(R.id.wishListLogo_productRow_Textview).performClick();

		assertEquals("102", cart().get(0).getProducts_id());
		assertEquals("2", cart().get(0).getQuantity());
		// Option position 1 is stored as option id 8, together with the quantity 2 set on the row.
		assertEquals("8", cart().get(0).getId());
		// The badge counts cart lines, one here.
		assertEquals("1", text(home.getWindow().getDecorView(), R.id.badgetext_home_TextView));
		assertEquals("102", new DatabaseHandler(context()).getWishList().get(0).getProducts_id());
	}

	@Test
	public void quantityStaysAtLeastOne() {
		View rice = row(list, 0);
		// At quantity 1, minus is refused with a toast and the quantity stays 1.
		rice.findViewById(R.id.homeminusbtn_productRow_Textview).performClick();
		assertEquals("Minimum Quantity must be 1 !", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(row(list, 0), R.id.homequantityText_productRow_Textview));
	}

	@Test
	public void aThumbnailOpensTheDetailsWhichAddToCartAndWishList() {
		row(list, 1).findViewById(R.id.imgProductThumb_productRow_Imageview).performClick();
		Intent intent = started(home);
		// A thumbnail opens the details with the Search flag false.
		assertFalse(intent.getBooleanExtra("Search", false));
		ProductDetailsActivity details = launch(intent, ProductDetailsActivity.class);
		View screen = details.getWindow().getDecorView();
		assertEquals("Toor Dal", text(screen, R.id.txtDetailsProName_TextView));
		assertEquals("Annapurna Foods", text(screen, R.id.txtProductBrand_TextView));
		assertEquals("Pack", text(screen, R.id.lblProductAttribute_TextView));
		((Spinner) details.findViewById(R.id.spProductAttribute)).setSelection(1);
		((EditText) details.findViewById(R.id.quantityNumber_EditText)).setText("3");
		// Option 1 at quantity 3 costs 330.0, so 110.0 each.
		assertEquals("330.0", text(screen, R.id.txtTotalPrice_TextView));
		details.findViewById(R.id.btnImageAddToCart).performClick();
		details.findViewById(R.id.btnImageAddToWishList_Button).performClick();
		// Clearing the quantity and adding again is refused, which leaves the earlier line at
		// quantity 3.
		type(details, R.id.quantityNumber_EditText, "");
		details.findViewById(R.id.btnImageAddToCart).performClick();
		assertEquals("quantity must be greater than 0", ShadowToast.getTextOfLatestToast());

		assertEquals("3", cart().get(0).getQuantity());
		assertEquals("8", cart().get(0).getId());
		assertTrue(new DatabaseHandler(context()).getWishList().get(0).getProducts_id().equals("102"));
	}

	@Test
	public void detailsShowTheSavingWhenTheMrpIsHigher() {
		row(list, 0).findViewById(R.id.imgProductThumb_productRow_Imageview).performClick();
		ProductDetailsActivity details = launch(started(home), ProductDetailsActivity.class);
		View screen = details.getWindow().getDecorView();
		// MRP 350.0 over price 320.0 gives a saving of 350 − 320 = 30.0. With that line shown, the
		// plain price row is hidden, and so is the option row for this product without options.
		assertEquals("Rs. 350.0 320.0  You Save: Rs.30.0", text(screen, R.id.striketxt_TextView));
		assertEquals(View.GONE, details.findViewById(R.id.tblRowProductPrice).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.tblProductAttribute).getVisibility());
	}
}

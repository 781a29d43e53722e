/*
 * Drives the cart, checkout and wish list through the app's screens and its local database. The
 * @Before method fills the cart the same way before each test, so the totals, item counts and cart
 * indexes asserted below all build on those three units. The cart tests read totals off the cart
 * and checkout screens after button clicks. The wish-list tests store product ids in the database,
 * open the wish list and check how its rows change the cart. Results are read back both from the
 * views and from a new DatabaseHandler.
 */
package com.pellato.sagarshopping;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.main.CartActivity;
import com.pellato.sagarshopping.main.CheckOutActivity;
import com.pellato.sagarshopping.main.HomeActivity;
import com.pellato.sagarshopping.main.Login;
import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.main.WishListActivity;
import com.pellato.sagarshopping.model.CartDetail;

import org.junit.Before;
import org.junit.Test;

/** The cart, checkout through login, and the wish list. */
public class CartTest extends ShopTestCase {

	/**
	 * Kept so the cart test can press this screen's cart button and open the intent it starts.
	 */
	private HomeActivity homeActivity;

	/** Two of Basmati Rice from the category Rice and Dal, then one of Turmeric Powder from Spices. */
	@Before
	public void fillCartFromTwoCategories() {
		// Rice and Dal is grid position 0. The product list only exists after that click, so the
		// code waits for it instead of reading it at once.
		homeActivity = launch(syncCatalogue(), HomeActivity.class);
		((GridView) homeActivity.findViewById(R.id.product_grid)).performItemClick(null, 0, 0);
		waitFor(() -> homeActivity.findViewById(R.id.listProducts_home_ListView) != null);
		ListView list = homeActivity.findViewById(R.id.listProducts_home_ListView);
		// Plus on the first row raises its quantity from 1 to 2 before the add, which gives the
		// cart its two Basmati Rice.
		row(list, 0).findViewById(R.id.homeplusbtn_productRow_Textview).performClick();
		row(list, 0).findViewById(R.id.btnImageAddToCart).performClick();

		// Drawer group 4, child 1 reloads the same list view. The wait holds until its first row
		// reads Turmeric Powder, so the add-to-cart click lands on the new category and not on a
		// row left from the old one.
		openSubCategory(homeActivity, 4, 1);
		waitFor(() -> list.getParent() != null && "Turmeric Powder".equals(text(row(list, 0), R.id.txtProductName)));
		row(list, 0).findViewById(R.id.btnImageAddToCart).performClick();
	}

	@Test
	public void cartTotalFollowsPlusMinusAndDelete() {
		// Pressing the cart button only records an intent; the cart screen is then launched from
		// that started intent.
		homeActivity.findViewById(R.id.btnCart_home_TextView).performClick();
		CartActivity cart = launch(started(homeActivity), CartActivity.class);
		View screen = cart.getWindow().getDecorView();
		ListView list = cart.findViewById(R.id.cartItems_cart_ListView);
		assertEquals("Basmati Rice", text(row(list, 0), R.id.txtCartProductName_cartRow_TextView));
		// 685.0 is 2 × 320 for the rice plus 45 for one turmeric; those unit prices follow from
		// the totals below.
		assertEquals("Total : \u20b9 685.0", text(screen, R.id.txtTotal_cart_TextView));

		// Plus on the turmeric row adds 45: 685 + 45 = 730.
		row(list, 1).findViewById(R.id.cartplusbtn_cartRow_TextView).performClick();
		assertEquals("Total : \u20b9 730.0", text(screen, R.id.txtTotal_cart_TextView));
		// Minus on the rice row takes it from 2 to 1: 730 − 320 = 410.
		row(list, 0).findViewById(R.id.cartminusbtn_cartRow_TextView).performClick();
		assertEquals("Total : \u20b9 410.0", text(screen, R.id.txtTotal_cart_TextView));
		// A second minus at quantity 1 leaves the total at 410, so the line keeps a floor of 1
		// rather than being removed.
		row(list, 0).findViewById(R.id.cartminusbtn_cartRow_TextView).performClick();
		assertEquals("Total : \u20b9 410.0", text(screen, R.id.txtTotal_cart_TextView));
		// Deleting the rice line leaves turmeric alone at quantity 2, 2 × 45 = 90, and the last
		// line checks that quantity in the database as well.
		row(list, 0).findViewById(R.id.btnCartDelete_cartRow_TextView).performClick();
		assertEquals("Total : \u20b9 90.0", text(screen, R.id.txtTotal_cart_TextView));
		assertEquals("1 items", text(screen, R.id.txtItemCount_cart_TextView));
		assertEquals("2", new DatabaseHandler(context()).getCart().get(0).getQuantity());
	}

	@Test
	public void checkoutGoesThroughLoginThenShowsTheCartAndItsTotal() {
		// Opened directly without logging in, so checkout first has to send the user to the login
		// screen.
		CartActivity cart = launch(CartActivity.class);
		cart.findViewById(R.id.btnCheckout_cart_Button).performClick();
		Intent login = started(cart);
		// The extra marks the login as coming from the cart; its key and its value are the same
		// string.
		assertEquals("login_cart", login.getStringExtra("login_cart"));

		Login screen = submitLogin(launch(login, Login.class), "asha@example.com", "secret1");
		// One-element array so the lambda can keep the intent the login screen starts once its
		// reply arrives.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = started(screen)) != null);
		CheckOutActivity checkout = launch(next[0], CheckOutActivity.class);
		ListView list = checkout.findViewById(R.id.checkoutItems_ListView);
		// The checkout rows repeat the setup's cart: 2 × 320 = 640 for the rice, and a grand total
		// of 640 + 45 = 685.
		assertEquals(" x 2", text(row(list, 0), R.id.quantity_checkoutRow_TextView));
		assertEquals("\u20b9 640.0", text(row(list, 0), R.id.txtCartProductDetails_checkoutRow_TextView));
		assertEquals("Grand Total : \u20b9 685.0", text(checkout.getWindow().getDecorView(), R.id.txtGrandTotal_checkout_TextView));

		// After the successful login above, the same button goes straight to the checkout screen
		// instead of Login.
		cart.findViewById(R.id.btnCheckout_cart_Button).performClick();
		assertEquals(CheckOutActivity.class.getName(), started(cart).getComponent().getClassName());
	}

	/** Opens the wish list holding these products. */
	private static WishListActivity openWishList(String... productIds) {
		// Ids are written to the wish-list table before the launch so the screen finds them when
		// it loads.
		for (String productId : productIds) {
			new DatabaseHandler(context()).addToWishList(productId);
		}
		return launch(WishListActivity.class);
	}

	@Test
	public void wishListShowsTheServersDetailsRemovesAndAddsToCart() {
		// Ids 102 and 104 show as Toor Dal and Neem Soap only after the screen's data loads, hence
		// the wait on the adapter.
		WishListActivity wishList = openWishList("102", "104");
		ListView list = wishList.findViewById(R.id.WishListItems_ListView);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("Toor Dal", text(row(list, 0), R.id.txtProductName));
		assertEquals("Neem Soap", text(row(list, 1), R.id.txtProductName));

		// Deleting row 0 removes 102 from both the adapter and the table, which leaves 104 first.
		row(list, 0).findViewById(R.id.btnWishListDelete).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("104", new DatabaseHandler(context()).getWishList().get(0).getProducts_id());
		row(list, 0).findViewById(R.id.btnImageAddToCart).performClick();
		// The badge reads 3 because the setup already put two lines in the cart and Neem Soap adds
		// a third.
		assertEquals("3", text(wishList.getWindow().getDecorView(), R.id.badgetext_home_TextView));
		wishList.findViewById(R.id.btnCart_home_TextView).performClick();
		assertEquals(CartActivity.class.getName(), started(wishList).getComponent().getClassName());
	}

	@Test
	public void wishListRowsKeepTheirOwnQuantityAndOption() {
		WishListActivity wishList = openWishList("101", "102");
		ListView list = wishList.findViewById(R.id.WishListItems_ListView);
		// Waits on the child views, not the adapter, because the test clicks buttons inside those
		// views.
		waitFor(() -> list.getChildCount() == 2);

		// Raising row 0 (101) and then deleting it checks that its quantity does not carry over to
		// the row that moves up.
		list.getChildAt(0).findViewById(R.id.homeplusbtn_productRow_Textview).performClick();
		list.getChildAt(0).findViewById(R.id.btnWishListDelete).performClick();
		waitFor(() -> list.getChildCount() == 1);
		View dal = list.getChildAt(0);
		// The remaining row, product 102, still shows its own quantity of 1.
		assertEquals("1", text(dal, R.id.homequantityText_productRow_Textview));

		((Spinner) dal.findViewById(R.id.homeproattribute_productRow_Textview)).setSelection(1);
		// With option position 1 chosen, plus takes the quantity to 2; the wait covers the list
		// being redrawn.
		dal.findViewById(R.id.homeplusbtn_productRow_Textview).performClick();
		waitFor(() -> "2".equals(text(list.getChildAt(0), R.id.homequantityText_productRow_Textview)));
		list.getChildAt(0).findViewById(R.id.btnImageAddToCart).performClick();
		// Index 2 is the first line after the setup's two. Option position 1 of product 102 is
		// stored as id 8.
		CartDetail line = new DatabaseHandler(context()).getCart().get(2);
		assertEquals("102", line.getProducts_id());
		assertEquals("8", line.getId());
	}
}

/*
 * Tests DatabaseHandler, the catalogue parse in Splash, a product row's price text and the form
 * checks directly, mostly without walking through the screens. Each test gets a new handler from
 * db() and reads its results straight from the tables or the views. Cart writes go through the
 * addToCart helper. The form tests open one screen, submit bad input and read the error set on the
 * field.
 */
package com.pellato.sagarshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.pellato.sagarshopping.adapter.ProductAdapter;
import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.main.EditAddressActivity;
import com.pellato.sagarshopping.main.ForgotPassword;
import com.pellato.sagarshopping.main.Login;
import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.main.Register;
import com.pellato.sagarshopping.main.Splash;
import com.pellato.sagarshopping.model.CartDetail;
import com.pellato.sagarshopping.model.CustomerAddress;
import com.pellato.sagarshopping.model.Product;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules that the jobs rest on: the local tables, the catalogue parse and the forms' checks. */
public class RulesTest extends ShopTestCase {

	private static DatabaseHandler db() {
		return new DatabaseHandler(context());
	}

	private static void addToCart(int productId, String quantity, String option) {
		// The handler's addToCart takes only the quantity and option, so the product id has to be
		// put in this static field first.
		MMConstants.GLOBAL_PRODUCT_ID = productId;
		db().addToCart(quantity, option);
	}

	@Test
	public void addingAProductToTheCartAgainOverwritesItsQuantity() {
		// Same product and no option twice: one line, with the later quantity 5 replacing 2.
		addToCart(101, "2", "");
		addToCart(101, "5", "");
		assertEquals(1, db().getCart().size());
		assertEquals("5", db().getCart().get(0).getQuantity());

		// Product 102 with options 7 and 8 makes two lines. The second add with option 8 replaces
		// 3 with 4 and leaves option 7 at 1.
		addToCart(102, "1", "7");
		addToCart(102, "3", "8");
		addToCart(102, "4", "8");
		assertEquals("1 7", db().getCart().get(1).getQuantity() + " " + db().getCart().get(1).getId());
		assertEquals("4 8", db().getCart().get(2).getQuantity() + " " + db().getCart().get(2).getId());
		db().updateCart(new CartDetail("101", "6", null, null));
		assertEquals("6", db().getCart().get(0).getQuantity());
	}

	@Test
	public void aStoredProductWithoutOptionsReadsBackInTheCart() {
		Product soap = new Product();
		soap.setProducts_id("104");
		soap.setProducts_name("Neem Soap");
		ArrayList<Product> products = new ArrayList<Product>();
		products.add(soap);
		db().addProduct(products);
		addToCart(104, "1", "");
		// The cart line carries the stored product, read back with its name.
		assertEquals("Neem Soap", db().getCart().get(0).getProduct().getProducts_name());
	}

	@Test
	public void theBranchesTableIsThereToRead() {
		// Reading the branches table works and returns no rows.
		assertEquals(0, db().getAllBranches().size());
	}

	@Test
	public void aSavingShowsInAnyLocale() {
		Locale locale = Locale.getDefault();
		// German formatting writes decimals with a comma. The expected text keeps dots, so the
		// row's price text must not follow the default locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			Product turmeric = new Product();
			turmeric.setProducts_id("103");
			turmeric.setProducts_price("44.5000");
			turmeric.setProducts_mrp("50.0000");
			ArrayList<Product> products = new ArrayList<Product>();
			products.add(turmeric);
			View row = new ProductAdapter(products, context()).getView(0, null, null);
			// The saving is 50.0 − 44.5 = 5.5, with the four-decimal prices shown to one decimal.
			assertEquals("\u20b9  44.5  50.0 Save 5.5", text(row, R.id.txtprice_productRow_Textview));
		} finally {
			// The default locale is restored even when the assertion fails, so later tests run in
			// the usual locale.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void anUpdateAsksOnlyForWhatChangedSinceTheNewestStoredDates() {
		syncCatalogue();
		// The update is requested with these two dates as the newest stored ones. The wait ends
		// once the product table no longer holds the synced catalogue's count.
		Robolectric.buildActivity(Splash.class).get().getLatestData("2026-03-01 10:00:00", "2026-03-10 09:00:00");
		waitFor(() -> db().getAllProducts().size() < 4);
		// After the update the table holds one product, Toor Dal.
		assertEquals(1, db().getAllProducts().size());
		assertEquals("Toor Dal", db().getAllProducts().get(0).getProducts_name());
	}

	@Test
	public void aCartWhoseFirstRowHasNoProductReadsAsEmpty() {
		// With product id 0 in the first row, the cart reads as empty even though a line for 101
		// follows.
		addToCart(0, "1", "");
		addToCart(101, "1", "");
		assertEquals(0, db().getCart().size());
	}

	@Test
	public void aProductIsInTheWishListOnce() {
		// Adding 104 twice leaves one row, and deleting it empties the list.
		db().addToWishList("104");
		db().addToWishList("104");
		assertEquals(1, db().getWishList().size());
		db().deleteFromWishList("104");
		assertEquals(0, db().getWishList().size());
	}

	@Test
	public void theDefaultAddressTradesPlacesWithTheFirst() {
		ArrayList<CustomerAddress> addresses = new ArrayList<CustomerAddress>();
		for (int id : new int[] { 4, 7, 9 }) {
			CustomerAddress address = new CustomerAddress();
			address.setAddressBookId(id);
			addresses.add(address);
		}
		// Addresses are stored in the order 4, 7, 9.
		db().addCustomerAddress(addresses, true);
		// With 9 as the default, 9 and the first address 4 swap places, giving 9, 7, 4.
		prefs().edit().putInt("customer_default_address_id", 9).commit();
		ArrayList<CustomerAddress> shown = db().getAllCustomerAddress();
		assertEquals(9, shown.get(0).getAddressBookId());
		assertEquals(7, shown.get(1).getAddressBookId());
		assertEquals(4, shown.get(2).getAddressBookId());
		// The return value counts deleted rows: none for an empty id, one for 7.
		assertEquals(0, db().deleteFromCustomerAddress(""));
		assertEquals(1, db().deleteFromCustomerAddress("7"));
	}

	@Test
	public void productsKeepTheirOptionsOrNone() {
		syncCatalogue();
		// Toor Dal (102) keeps its two options, the second being 2 kg. Basmati Rice (101) reads
		// back an empty option list rather than null.
		assertEquals(2, db().getProductDetail(102).getProduct_attr().size());
		assertEquals("2 kg", db().getProductDetail(102).getProduct_attr().get(1).getText());
		assertEquals(0, db().getProductDetail(101).getProduct_attr().size());
	}

	@Test
	public void aCatalogueReplyMissingAKeyStoresNothing() {
		Splash splash = Robolectric.buildActivity(Splash.class).get();
		// This reply lacks the Wards key. After it and the next reply, no product and no ward is
		// stored.
		splash.parseData("{\"Store Kirana\":{\"Product\":[],\"Categories\":[],\"Manufacturer\":[]}}", null, "yes");
		splash.parseData("{\"Store Kirana\":{\"Product\":[{\"products_id\":\"1\"}],\"Categories\":[],"
				+ "\"Manufacturer\":[],\"Wards\":[]}}", null, "no");
		assertEquals(0, db().getAllProducts().size());
		assertEquals(0, db().getWardList().size());
	}

	@Test
	public void loginNeedsAnEmail() {
		// The email is cleared on the screen logIn returns, so the check fails on the email alone.
		Login login = logIn("secret1");
		type(login, R.id.emailId_logIn_EditText, "");
		login.findViewById(R.id.logIn_Button).performClick();
		assertEquals("Email Id is required", error(login, R.id.emailId_logIn_EditText));
	}

	@Test
	public void registerNeedsTheSamePasswordTwice() {
		Register register = launch(Register.class);
		type(register, R.id.password_EditText, "ravi123");
		type(register, R.id.confirmPassword_register_EditText, "ravi124");
		// One failed submit reports each bad field, here the password mismatch and the short first
		// name, and leaves the button enabled for another try.
		register.findViewById(R.id.createAccount_Button).performClick();
		assertEquals("Passwords do not match", error(register, R.id.confirmPassword_register_EditText));
		assertEquals("First name must have at least 2 letters", error(register, R.id.firstName_EditText));
		assertTrue(register.findViewById(R.id.createAccount_Button).isEnabled());
	}

	@Test
	public void anAddressNeedsAStreet() {
		EditAddressActivity screen = launch(new Intent(context(), EditAddressActivity.class)
				.putExtra("address_book_id", "new"), EditAddressActivity.class);
		// 12 has two characters, under the five the street needs.
		type(screen, R.id.streetAddress_editAddress_EditText, "12");
		screen.findViewById(R.id.btnSave_editAddress_Button).performClick();
		assertEquals("Street address must have at least 5 letters", error(screen, R.id.streetAddress_editAddress_EditText));
	}

	@Test
	public void forgotPasswordNeedsAProperEmail() {
		ForgotPassword screen = launch(ForgotPassword.class);
		// Without an @ the email is refused, and the button stays enabled.
		type(screen, R.id.emailIdForgotPassword_EditText, "asha.example.com");
		screen.findViewById(R.id.resetPassword_Button).performClick();
		assertEquals("Enter a proper Email Id", error(screen, R.id.emailIdForgotPassword_EditText));
		assertTrue(screen.findViewById(R.id.resetPassword_Button).isEnabled());
	}
}

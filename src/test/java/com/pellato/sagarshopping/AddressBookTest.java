/*
 * Each test logs in, which stores two addresses with ids 1 and 2 and makes 1 the default. Each
 * test then opens the address book through a controller, so it can pause and resume the screen.
 * Edits and additions go through the EditAddressActivity intent that the book starts, and results
 * are checked both in the list rows and in the DatabaseHandler table.
 */
package com.pellato.sagarshopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.main.AddressDetailsActivity;
import com.pellato.sagarshopping.main.EditAddressActivity;
import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.model.CustomerAddress;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AddressBookTest extends ShopTestCase {

	/**
	 * The controller is kept so a test can pause and resume the screen. onResume rebuilds the list
	 * from the database.
	 */
	private ActivityController<AddressDetailsActivity> book;
	/**
	 * Captured once at setup; a test that needs the rows after a resume reads the list again.
	 */
	private ListView list;

	@Before
	public void openAddressBook() {
		logIn();
		book = Robolectric.buildActivity(AddressDetailsActivity.class).setup();
		list = book.get().findViewById(R.id.addressList_ListView);
	}

	private static ArrayList<CustomerAddress> stored() {
		return new DatabaseHandler(context()).getAllCustomerAddress();
	}

	/**
	 * Waiting until the edit screen finishes means the save has completed before the test checks
	 * anything.
	 */
	private static void save(EditAddressActivity edit, String street, String area) {
		((EditText) edit.findViewById(R.id.streetAddress_editAddress_EditText)).setText(street);
		((EditText) edit.findViewById(R.id.area_editAddress_EditText)).setText(area);
		edit.findViewById(R.id.btnSave_editAddress_Button).performClick();
		waitFor(edit::isFinishing);
	}

	@Test
	public void theDefaultAddressComesFirstAndCannotBeDeleted() {
		// The default address, "12 Station Road", comes first with the tick shown and no delete
		// button, while the other row can be deleted.
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("12 Station Road", text(first, R.id.txtAddress_row_TextView));
		assertEquals(View.VISIBLE, first.findViewById(R.id.tickMarkImage_TextView).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.btnDeleteAddr_address_row_Button).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.btnDeleteAddr_address_row_Button).getVisibility());
	}

	@Test
	public void anAddedAddressShowsInTheAddressBook() {
		book.get().findViewById(R.id.btnAddAddress_Button).performClick();
		Intent add = started(book.get());
		// "new" tells the edit screen to add an entry instead of loading one.
		assertEquals("new", add.getStringExtra("address_book_id"));
		save(launch(add, EditAddressActivity.class), "7 Gandhi Chowk", "Tilakganj");
		// Without this pause and resume the list would still show two rows, because only onResume
		// reloads it.
		book.pause().resume();
		ListView shown = book.get().findViewById(R.id.addressList_ListView);
		assertEquals(3, shown.getAdapter().getCount());
		assertEquals("7 Gandhi Chowk", text(row(shown, 2), R.id.txtAddress_row_TextView));
		// The city row shows "Sagar" although only the street and the area were typed.
		assertEquals("Sagar", text(row(shown, 2), R.id.txtCityAndPincode_address_row_TextView));
	}

	@Test
	public void anEditedAddressIsSavedAndCanBecomeTheDefault() {
		row(list, 1).findViewById(R.id.btnEditAddr_address_row_Button).performClick();
		Intent edit = started(book.get());
		// The id of the row's address travels as a string extra.
		assertEquals("2", edit.getStringExtra("address_book_id"));
		EditAddressActivity screen = launch(edit, EditAddressActivity.class);
		assertEquals("4 Katra Bazaar", ((EditText) screen.findViewById(R.id.streetAddress_editAddress_EditText)).getText().toString());
		// Ticking the primary box makes this address the default when it is saved.
		screen.findViewById(R.id.chkboxPrimaryAddress_editAddress_CheckBox).performClick();
		save(screen, "5 Katra Bazaar", "Gopalganj");
		assertEquals("5 Katra Bazaar", new DatabaseHandler(context()).getCustomerAddress("2").getStreetAddress());
		assertEquals(2, prefs().getInt("customer_default_address_id", 0));
		// Once it is the default, the second address is returned first from the table.
		assertEquals("5 Katra Bazaar", stored().get(0).getStreetAddress());
	}

	@Test
	public void aDeletedAddressLeavesTheAddressBook() {
		row(list, 1).findViewById(R.id.btnDeleteAddr_address_row_Button).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete the address entry ? ", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Deletion finishes after the click returns, so the test polls until the table holds one
		// row.
		waitFor(() -> stored().size() == 1);
		assertEquals(1, list.getAdapter().getCount());
		// The row left is the default address, id 1.
		assertEquals(1, stored().get(0).getAddressBookId());
	}
}

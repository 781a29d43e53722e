/*
 * Drives the account screens under Robolectric against the backend at MMConstants.url. Each test
 * checks two things: what the app stored locally, in shared preferences and the DatabaseHandler
 * tables, and what the server now holds. Server state is read through serverLogin, which posts to
 * mob/login.php directly and bypasses the screens. Requests finish after the click returns, so the
 * tests poll with waitFor before asserting on dialogs, toasts or stored values. The fresh
 * registrations receive ids 4 and 5.
 */
package com.pellato.sagarshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.database.DatabaseHandler;
import com.pellato.sagarshopping.main.AddressDetailsActivity;
import com.pellato.sagarshopping.main.ChangePassword;
import com.pellato.sagarshopping.main.EditAddressActivity;
import com.pellato.sagarshopping.main.ForgotPassword;
import com.pellato.sagarshopping.main.HomeActivity;
import com.pellato.sagarshopping.main.Login;
import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.main.Register;
import com.pellato.sagarshopping.main.UpdateAccountInfo;
import com.pellato.sagarshopping.model.CustomerAddress;
import com.pellato.sagarshopping.ws.ServiceHandler;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in and out, register, forgot and change password, account details and the account list. */
public class AccountTest extends ShopTestCase {

	/**
	 * Call this only once a dialog exists, after waitForDialog. With no dialog,
	 * getLatestAlertDialog gives null and this line throws.
	 */
	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * The answer dialog appears only after the background request ends, so the test polls until
	 * one is shown.
	 */
	private static void waitForDialog() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	/**
	 * The reply is checked by substring: "msg":1 means the login was accepted and "msg":0 that it
	 * was refused. A failed request returns null, and the callers' contains then throws.
	 */
	private String serverLogin(String email, String password) {
		return new ServiceHandler().sendHttpRequest(MMConstants.url + "mob/login.php", Arrays.asList(
				new BasicNameValuePair("email_address", email), new BasicNameValuePair("password", password)));
	}

	@Test
	public void loginStoresTheCustomerAndAddressesAndIsRemembered() {
		logIn();
		assertEquals("Asha", prefs().getString("customer_first_name", ""));
		assertEquals(1, prefs().getInt("customer_default_address_id", 0));
		assertEquals(2, new DatabaseHandler(context()).getAllCustomerAddress().size());

		// Launched again while still logged in, Login must finish by itself instead of asking for
		// credentials.
		Login again = launch(new Intent(context(), Login.class).putExtra("login_home", "login_home"), Login.class);
		waitFor(again::isFinishing);
	}

	@Test
	public void aWrongPasswordShowsTheErrorAndStoresNothing() {
		logIn("wrong1");
		waitForDialog();
		assertEquals("Email Id or Password is invalid", dialogMessage());
		// A refused login must leave no customer id and no addresses behind.
		assertFalse(prefs().contains("customer_id"));
		assertEquals(0, new DatabaseHandler(context()).getAllCustomerAddress().size());
	}

	@Test
	public void logoutFromTheHomeMenuClearsTheCustomer() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, syncCatalogue()).setup().recreate().get();
		logIn();
		// Storing a wish list entry first lets the check below prove that logout empties the wish
		// list too.
		new DatabaseHandler(context()).addToWishList("101");
		shadowOf(home).clickMenuItem(R.id.logout);
		assertEquals("Logged out Successfully", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().contains("customer_id"));
		assertEquals(0, new DatabaseHandler(context()).getAllCustomerAddress().size());
		assertEquals(0, new DatabaseHandler(context()).getWishList().size());
	}

	/** Registers on the screen with the ward at this position of its list; returns the answer shown. */
	private static String register(String email, int ward) {
		// The ward argument is a position in the spinner, not a ward id.
		Register register = launch(Register.class);
		type(register, R.id.firstName_EditText, "Ravi");
		type(register, R.id.lastName_EditText, "Kumar");
		type(register, R.id.emailId_EditText, email);
		type(register, R.id.area_EditText, "Tilakganj");
		type(register, R.id.landMarkEditText, "Near the temple");
		type(register, R.id.mobileNumber_EditText, "9425099999");
		type(register, R.id.password_EditText, "ravi123");
		type(register, R.id.confirmPassword_register_EditText, "ravi123");
		((Spinner) register.findViewById(R.id.wardNameSpinner)).setSelection(ward);
		register.findViewById(R.id.createAccount_Button).performClick();
		waitForDialog();
		String answer = dialogMessage();
		// Clearing the shadow makes the next call wait for its own dialog instead of reading this
		// one.
		ShadowAlertDialog.reset();
		return answer;
	}

	@Test
	public void registerCreatesAnAccountOnceForAnEmailWithItsOwnIdAndWard() {
		syncCatalogue();
		assertEquals("Login with the registered email id and password", register("ravi@example.com", 1));
		// The second attempt with the same email is refused even though it picks another ward.
		assertEquals("Email Id already exist.", register("ravi@example.com", 2));
		// Because the refused attempt created nothing, this account gets id 5, right after Ravi's
		// 4.
		assertEquals("Login with the registered email id and password", register("meera@example.com", 2));
		String ravi = serverLogin("ravi@example.com", "ravi123");
		// Spinner position 1 stored Ravi's ward as Gopalganj on the server.
		assertTrue(ravi.contains("\"customer_id\":4") && ravi.contains("\"ward_name\":\"Gopalganj\""));
		assertTrue(serverLogin("meera@example.com", "ravi123").contains("\"customer_id\":5"));

		submitLogin(launch(Login.class), "meera@example.com", "ravi123");
		// Logging in again as Meera stores her details locally; the test polls until customer_id
		// becomes 5.
		waitFor(() -> prefs().getInt("customer_id", 0) == 5);
		CustomerAddress address = new DatabaseHandler(context()).getAllCustomerAddress().get(0);
		// Spinner position 2 comes back as ward id "3", while the ward name holds the area typed
		// on the form.
		assertEquals("3", address.getWardId());
		assertEquals("Tilakganj", address.getWardName());
	}

	@Test
	public void forgotPasswordAnswersForKnownAndUnknownAddresses() {
		ForgotPassword screen = launch(ForgotPassword.class);
		type(screen, R.id.emailIdForgotPassword_EditText, "nobody@example.com");
		screen.findViewById(R.id.resetPassword_Button).performClick();
		waitForDialog();
		assertEquals("Email Id is invalid", dialogMessage());
		// Cleared so the next waitForDialog sees the second answer.
		ShadowAlertDialog.reset();

		type(screen, R.id.emailIdForgotPassword_EditText, "asha@example.com");
		screen.findViewById(R.id.resetPassword_Button).performClick();
		waitForDialog();
		assertEquals("Password reset successfully. Check your mail box for new password.", dialogMessage());
		// After a reset, the old password "secret1" must no longer log in.
		assertTrue(serverLogin("asha@example.com", "secret1").contains("\"msg\":0"));
	}

	/**
	 * Logs in, then submits the given old password with "fresh22" as both the new and the
	 * confirmed password. It does not wait; each caller decides what to wait for.
	 */
	private static ChangePassword changePassword(String oldPassword) {
		logIn();
		ChangePassword screen = launch(ChangePassword.class);
		type(screen, R.id.oldPassword_EditText, oldPassword);
		type(screen, R.id.newPassword_EditText, "fresh22");
		type(screen, R.id.confirmPassword_EditText, "fresh22");
		screen.findViewById(R.id.changePassword_Button).performClick();
		return screen;
	}

	@Test
	public void changePasswordChangesItOnTheServer() {
		changePassword("secret1");
		waitForDialog();
		assertEquals("Password changed successfully.", dialogMessage());
		assertTrue(serverLogin("asha@example.com", "fresh22").contains("\"msg\":1"));
	}

	@Test
	public void aPasswordChangeThatTheServerRefusesKeepsTheStoredPassword() {
		logIn();
		// The local copy now matches the old password typed below, so the screen's own check
		// passes, but the server still holds "secret1" and refuses the change.
		prefs().edit().putString("password", "stale99").commit();
		ChangePassword screen = launch(ChangePassword.class);
		type(screen, R.id.oldPassword_EditText, "stale99");
		type(screen, R.id.newPassword_EditText, "fresh22");
		type(screen, R.id.confirmPassword_EditText, "fresh22");
		screen.findViewById(R.id.changePassword_Button).performClick();
		waitForDialog();
		// A refused change must not overwrite the stored password with the new one.
		assertEquals("stale99", prefs().getString("password", ""));
	}

	/** Sends a filled form whose request fails; the form must say so and take the button again. */
	private static void sendFails(Activity screen, int button, String message) {
		// Resetting first means the toast read below can only come from this send.
		ShadowToast.reset();
		screen.findViewById(button).performClick();
		// The button stays disabled while the request is in flight and comes back only when it
		// ends.
		assertFalse(screen.findViewById(button).isEnabled());
		waitFor(() -> screen.findViewById(button).isEnabled());
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFormWhoseRequestFailsCanBeSentAgain() throws Exception {
		// Every screen is opened and filled while the real backend still answers, before
		// MMConstants.url is redirected.
		syncCatalogue();
		logIn();
		ChangePassword change = launch(ChangePassword.class);
		type(change, R.id.oldPassword_EditText, "secret1");
		type(change, R.id.newPassword_EditText, "fresh22");
		type(change, R.id.confirmPassword_EditText, "fresh22");
		UpdateAccountInfo update = launch(UpdateAccountInfo.class);
		Register register = launch(Register.class);
		type(register, R.id.firstName_EditText, "Ravi");
		type(register, R.id.lastName_EditText, "Kumar");
		type(register, R.id.emailId_EditText, "ravi@example.com");
		type(register, R.id.area_EditText, "Tilakganj");
		type(register, R.id.landMarkEditText, "Near the temple");
		type(register, R.id.mobileNumber_EditText, "9425099999");
		type(register, R.id.password_EditText, "ravi123");
		type(register, R.id.confirmPassword_register_EditText, "ravi123");
		ForgotPassword forgot = launch(ForgotPassword.class);
		type(forgot, R.id.emailIdForgotPassword_EditText, "asha@example.com");
		EditAddressActivity address = launch(new Intent(context(), EditAddressActivity.class)
				.putExtra("address_book_id", "new"), EditAddressActivity.class);
		type(address, R.id.streetAddress_editAddress_EditText, "7 Gandhi Chowk");
		type(address, R.id.area_editAddress_EditText, "Tilakganj");

		String again = "Something went wrong please try again.";
		// Port 0 takes any free port. Every path answers {"msg":0}, a well-formed refusal rather
		// than a failed request.
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/", exchange -> {
			byte[] body = "{\"msg\":0}".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		refusing.start();
		// The trailing slash is needed because the endpoints are appended to url without one.
		// Since url is static, the change reaches every later request.
		MMConstants.url = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/";
		sendFails(change, R.id.changePassword_Button, again);
		// Only the button's return is awaited here; no message is checked for the refused update.
		update.findViewById(R.id.updateAccount_Button).performClick();
		waitFor(() -> update.findViewById(R.id.updateAccount_Button).isEnabled());
		refusing.stop(0);

		// From here on, requests fail outright, and each form must report the failure and become
		// sendable again.
		MMConstants.url = NOWHERE;
		sendFails(launch(Login.class), R.id.logIn_Button, again);
		sendFails(register, R.id.createAccount_Button, again);
		sendFails(forgot, R.id.resetPassword_Button, again);
		sendFails(change, R.id.changePassword_Button, again);
		sendFails(update, R.id.updateAccount_Button, again);
		// The address form reports its failure with its own message.
		sendFails(address, R.id.btnSave_editAddress_Button, "Problem on Saving");
	}

	@Test
	public void changePasswordNeedsTheCurrentPassword() {
		// A wrong old password is caught on the screen: the field shows the error and the stored
		// password stays "secret1".
		ChangePassword screen = changePassword("secret2");
		assertEquals("Old password is wrong", error(screen, R.id.oldPassword_EditText));
		assertEquals("secret1", prefs().getString("password", ""));
	}

	@Test
	public void updateAccountInfoShowsAndSavesTheDetails() {
		logIn();
		UpdateAccountInfo screen = launch(UpdateAccountInfo.class);
		assertEquals("Asha", ((EditText) screen.findViewById(R.id.firstName_UpdateAccountInfo_EditText)).getText().toString());
		// Shows the date of birth in the day-month-year form that the server details produce.
		assertEquals("12-Apr-1990", ((EditText) screen.findViewById(R.id.dobEditText)).getText().toString());
		type(screen, R.id.firstName_UpdateAccountInfo_EditText, "Ashima");
		screen.findViewById(R.id.updateAccount_Button).performClick();
		waitForDialog();
		// The expected text ends with a space, and assertEquals matches it exactly.
		assertEquals("Account updated successfully. ", dialogMessage());
		assertEquals("Ashima", prefs().getString("customer_first_name", ""));
		// The new first name must reach both the local preferences and the server.
		assertTrue(serverLogin("asha@example.com", "secret1").contains("\"customer_first_name\":\"Ashima\""));
	}

	@Test
	public void myAccountListOpensEachScreen() {
		HomeActivity home = launch(syncCatalogue(), HomeActivity.class);
		logIn();
		shadowOf(home).clickMenuItem(R.id.myaccount);
		MyAccountActivity account = launch(started(home), MyAccountActivity.class);
		ListView list = account.findViewById(R.id.myaccountlist_ListView);
		// List positions 0 to 2 must open these three screens in this order.
		Class<?>[] screens = { UpdateAccountInfo.class, AddressDetailsActivity.class, ChangePassword.class };
		for (int i = 0; i < screens.length; i++) {
			// No row view is passed; position i is also given as the row id.
			list.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), started(account).getComponent().getClassName());
		}
	}
}

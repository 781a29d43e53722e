package com.pellato.sagarshopping;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.main.HomeActivity;
import com.pellato.sagarshopping.main.Login;
import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.main.Splash;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.backend.ShopBackend;

/**
 * Runs each test against a fresh backend replacement on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {

	/** An address where no server answers. */
	protected static final String NOWHERE = "http://127.0.0.1:1/";

	/**
	 * A new backend for every test, so changes from one test never reach the next.
	 */
	protected ShopBackend backend;

	@Before
	public void startBackend() throws Exception {
		backend = ShopBackend.start();
		// Every request the app makes goes to this address, so it must be set before any activity
		// launches.
		MMConstants.url = backend.url();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, while background calls go on. */
	protected static void waitFor(BooleanSupplier condition) {
		// Gives up after 10 seconds, failing with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The main looper is paused, so posted callbacks run only when it is idled; the sleep
			// gives background threads real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Rethrown unchecked because BooleanSupplier and this method declare no checked
				// exceptions.
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T launch(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	protected static <T extends Activity> T launch(Intent intent, Class<T> type) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs Splash until it opens the home screen, so that the catalogue is stored; returns that intent. */
	protected static Intent syncCatalogue() {
		Splash splash = launch(Splash.class);
		// An array, because the lambda may capture only effectively final locals.
		Intent[] next = new Intent[1];
		// Each started intent is returned only once, so the one found is kept here.
		waitFor(() -> (next[0] = started(splash)) != null);
		// Drops any dialogs shown during start-up, so a later getLatestAlertDialog sees only the
		// test's own.
		ShadowAlertDialog.reset();
		return next[0];
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The error a form shows on a field, or null. */
	protected static String error(Activity activity, int id) {
		CharSequence error = ((EditText) activity.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	/** Logs a customer in on a login screen. */
	protected static Login submitLogin(Login login, String email, String password) {
		type(login, R.id.emailId_logIn_EditText, email);
		type(login, R.id.password_logIn_EditText, password);
		login.findViewById(R.id.logIn_Button).performClick();
		return login;
	}

	protected static Login logIn(String password) {
		return submitLogin(launch(Login.class), "asha@example.com", password);
	}

	protected static SharedPreferences prefs() {
		return context().getSharedPreferences("store_kirana_shared_preferences", Context.MODE_PRIVATE);
	}

	protected static Login logIn() {
		Login login = logIn("secret1");
		// getInt gives 0 until the login has stored the customer id.
		waitFor(() -> prefs().getInt("customer_id", 0) == 3);
		return login;
	}

	/** Taps a sub-category in the home screen's drawer. */
	protected static void openSubCategory(HomeActivity home, int group, int child) {
		ExpandableListView drawer = home.findViewById(R.id.expandableListView);
		// A child has a flat position only while its group is expanded.
		drawer.expandGroup(group);
		drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	/** The row that a list shows at a position, laid out as the list would. */
	protected static View row(ListView list, int position) {
		// A null convertView makes a new row on each call; that row is not attached to the list.
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The next activity that this one started, or null. */
	protected static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}

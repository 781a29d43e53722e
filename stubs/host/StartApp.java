/*
 * Starts the app as a device would, with Robolectric as its host: the backend replacement from
 * stubs/backend runs on this machine, the launcher activity Splash syncs the catalogue and opens the
 * home screen, and what that screen shows is printed. Run it with the README's start command.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.pellato.sagarshopping.adapter.ExpandableDetails;
import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.main.HomeActivity;
import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.main.Splash;
import com.pellato.sagarshopping.model.Categories;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.ShopBackend;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		CloseGuard.setEnabled(false);
		ShopBackend backend = ShopBackend.start();
		MMConstants.url = backend.url();
		System.out.println("Backend replacement at " + backend.url());
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent home = null;
		for (long end = System.currentTimeMillis() + 20000; home == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			home = shadowOf(splash).getNextStartedActivity();
		}
		if (home == null) {
			throw new AssertionError("Splash did not open the home screen");
		}
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		System.out.println("Home screen: " + activity.getActionBar().getTitle());
		ExpandableListAdapter drawer = ((ExpandableListView) activity.findViewById(R.id.expandableListView))
				.getExpandableListAdapter();
		for (int i = 0; i < drawer.getGroupCount(); i++) {
			System.out.println("  drawer: " + ((ExpandableDetails) drawer.getGroup(i)).getDrawerSectionNames()
					+ (drawer.getChildrenCount(i) > 0 ? " (" + drawer.getChildrenCount(i) + " sub-categories)" : ""));
		}
		GridView grid = activity.findViewById(R.id.product_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			System.out.println("  category: " + ((Categories) grid.getAdapter().getItem(i)).getCategories_name());
		}
		backend.stop();
	}
}

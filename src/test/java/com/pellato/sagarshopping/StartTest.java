package com.pellato.sagarshopping;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.pellato.sagarshopping.main.HomeActivity;
import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.main.Splash;

import org.junit.Test;

public class StartTest extends ShopTestCase {

	@Test
	public void splashSyncsTheCatalogueThenHomeShowsItsCategories() {
		Splash splash = launch(Splash.class);
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = started(splash)) != null);
		assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());

		HomeActivity home = launch(next[0], HomeActivity.class);
		GridView grid = home.findViewById(R.id.product_grid);
		assertEquals(3, grid.getAdapter().getCount());
	}
}

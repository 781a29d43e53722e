/*
 * Walks the signed-in customer's order screens: from the My Orders list into the pending or
 * completed list, then into one order's lines, totals and status history. It also checks the
 * points screen. openOrder does the shared walk and its checks, so each order test only adds what
 * differs. One test changes the password first and then repeats the walk, and another opens the
 * detail screen directly and recreates it.
 */
package com.pellato.sagarshopping;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pellato.sagarshopping.main.ChangePassword;
import com.pellato.sagarshopping.main.MyPoints;
import com.pellato.sagarshopping.main.OrderDetailActivity;
import com.pellato.sagarshopping.main.R;
import com.pellato.sagarshopping.main.ViewCompletedOrders;
import com.pellato.sagarshopping.main.ViewPendingOrders;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** My orders, their details, and my points. */
public class OrdersTest extends ShopTestCase {

	@Before
	public void logInFirst() {
		logIn();
	}

	/** Opens an order list from My Orders, checks its one row and spinner, and opens that order's details. */
	private OrderDetailActivity openOrder(int position, Class<? extends android.app.Activity> type, int listId,
			int spinnerId, String orderId, String total) {
		// Position 0 of the My Orders list opens the pending orders and position 1 the completed
		// ones, as the callers pass.
		MyOrdersActivity orders = launch(MyOrdersActivity.class);
		((ListView) orders.findViewById(R.id.myaccountlist_ListView)).performItemClick(null, position, position);
		android.app.Activity screen = launch(started(orders), type);
		ListView list = screen.findViewById(listId);
		// The adapter is only set once the orders load, so the row count is read after that.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("# " + orderId, text(row(list, 0), R.id.order_id));
		assertEquals("\u20b9 " + total, text(row(list, 0), R.id.order_total));
		// Each list screen hides its own spinner once loading ends, which is why the caller passes
		// the spinner's id.
		assertEquals(View.GONE, screen.findViewById(spinnerId).getVisibility());
		list.performItemClick(null, 0, 0);
		Intent detail = started(screen);
		// The row click passes the order id as an int extra, so the string id is parsed to
		// compare.
		assertEquals(Integer.parseInt(orderId), detail.getIntExtra("orders_id", 0));
		OrderDetailActivity activity = launch(detail, OrderDetailActivity.class);
		ListView products = activity.findViewById(R.id.product_orderDetail_ListView);
		// The details screen fills two lists, the order's products and its status history. The
		// history list may not exist yet, hence the null check before its adapter.
		waitFor(() -> products.getAdapter() != null && activity.findViewById(R.id.orderHistory) != null
				&& ((ListView) activity.findViewById(R.id.orderHistory)).getAdapter() != null);
		return activity;
	}

	@Test
	public void aPendingOrderShowsItsLinesTotalsAndHistory() {
		OrderDetailActivity detail = openOrder(0, ViewPendingOrders.class, R.id.view_pending_order_ListView,
				R.id.progressBarPendingOrder, "5001", "875.00");
		ListView products = detail.findViewById(R.id.product_orderDetail_ListView);
		assertEquals(2, products.getAdapter().getCount());
		// Row 1 is the second of the order's two product lines.
		View line = row(products, 1);
		assertEquals("Toor Dal", text(line, R.id.txtProductName));
		assertEquals("215.00", text(line, R.id.txtFinalPrice_productInfo_TextView));
		View screen = detail.getWindow().getDecorView();
		assertEquals("\u20b9 855.00", text(screen, R.id.subtotal_orderDetail_TextView));
		assertEquals("\u20b9 875.00", text(screen, R.id.total_orderDetail_TextView));
		assertEquals("Cash on Delivery", text(screen, R.id.paymethod_orderDetail_TextView));
		// The first history entry of a pending order is its Pending status.
		assertEquals("Pending", text(row(detail.findViewById(R.id.orderHistory), 0), R.id.txtstatustxt_orderHistory_TextView));
	}

	@Test
	public void aCompletedOrderShowsItsDetails() {
		OrderDetailActivity detail = openOrder(1, ViewCompletedOrders.class, R.id.view_order_ListView,
				R.id.progressBarViewCompletedOrder, "4990", "110.00");
		ListView history = detail.findViewById(R.id.orderHistory);
		// The completed order has two history entries, the second being Delivered.
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("Delivered", text(row(history, 1), R.id.txtstatustxt_orderHistory_TextView));
		assertEquals("Neem Soap", text(row(detail.findViewById(R.id.product_orderDetail_ListView), 0), R.id.txtProductName));
	}

	@Test
	public void anOrderStillShowsAfterItsScreenIsRecreated() {
		Intent order = new Intent(context(), OrderDetailActivity.class).putExtra("orders_id", 4990);
		// Built with the order id extra and then recreated, so the history has to load again on
		// the rebuilt screen.
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, order).setup().recreate().get();
		waitFor(() -> detail.findViewById(R.id.orderHistory) != null
				&& ((ListView) detail.findViewById(R.id.orderHistory)).getAdapter() != null);
		assertEquals(2, ((ListView) detail.findViewById(R.id.orderHistory)).getAdapter().getCount());
	}

	@Test
	public void anOrderOpensForAPasswordWithSigns() {
		ChangePassword change = launch(ChangePassword.class);
		type(change, R.id.oldPassword_EditText, "secret1");
		// + and & have special meaning in URL-encoded form data. The test checks that order
		// screens still load once the stored password contains them.
		type(change, R.id.newPassword_EditText, "se+cr&t1");
		type(change, R.id.confirmPassword_EditText, "se+cr&t1");
		change.findViewById(R.id.changePassword_Button).performClick();
		// Waits until the new password is saved in the preferences before opening the orders.
		waitFor(() -> "se+cr&t1".equals(prefs().getString("password", "")));
		openOrder(1, ViewCompletedOrders.class, R.id.view_order_ListView, R.id.progressBarViewCompletedOrder, "4990", "110.00");
	}

	@Test
	public void myPointsShowsTheBalanceAndItsValue() {
		MyPoints points = launch(MyPoints.class);
		View screen = points.getWindow().getDecorView();
		waitFor(() -> !text(screen, R.id.shoppingPointBalFromJsonTextView).isEmpty());
		// 120 points are valued at ₹12.00, that is 0.10 per point.
		assertEquals(": 120 Points", text(screen, R.id.shoppingPointBalFromJsonTextView));
		assertEquals(": \u20b9 12.00", text(screen, R.id.valuedAtFromJsonTextView));
	}
}

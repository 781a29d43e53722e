package com.pellato.sagarshopping.model;

import android.widget.Spinner;

/**
 * The state of one product row: its product, the quantity chosen and the row's option spinner.
 */
public class ProductAdapterDetails {

	private Product product;
	/**
	 * Quantity is text and is the only value that changes. The product and the row's own spinner
	 * view stay fixed for the row.
	 */
	private String quantity;
	private Spinner spinner;

	public ProductAdapterDetails(Product _product, String _quantity, Spinner _spinner) {
		this.product = _product;
		this.quantity = _quantity;
		this.spinner = _spinner;
	}

	public Product getProduct() {
		return product;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public Spinner getSpinner() {
		return spinner;
	}
}

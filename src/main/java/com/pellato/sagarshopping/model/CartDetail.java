package com.pellato.sagarshopping.model;

/**
 * One cart row: the product id, its quantity, the chosen option id and the stored product.
 */
public class CartDetail {

	private String products_id;
	/**
	 * Quantity stays as text, but cartTotal parses it as an integer, so it must always hold
	 * whole-number text.
	 */
	private String quantity;
	private String id;
	private Product product;

	public CartDetail(String _products_id, String _quantity, String _id, Product _product) {
		this.products_id = _products_id;
		this.quantity = _quantity;
		this.id = _id;
		this.product = _product;
	}

	public String getProducts_id() {
		return products_id;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getId() {
		return id;
	}

	public Product getProduct() {
		return product;
	}
}

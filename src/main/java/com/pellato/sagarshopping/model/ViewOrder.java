/*
 * Filled through setters after the no-arg constructor, so any field that is never set stays null,
 * or 0 for orderId. Only the id is numeric; the date, total, status and product count are kept as
 * strings and are not parsed here.
 */
package com.pellato.sagarshopping.model;

/**
 * One row of the order history: id, purchase date, total, status and product count.
 */
public class ViewOrder {

	private int orderId;
	private String datePurchased;
	private String orderTotal;
	private String orderStatus;
	private String productsCount;

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getDatePurchased() {
		return datePurchased;
	}

	public void setDatePurchased(String datePurchased) {
		this.datePurchased = datePurchased;
	}

	public String getOrderTotal() {
		return orderTotal;
	}

	public void setOrderTotal(String orderTotal) {
		this.orderTotal = orderTotal;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getProductsCount() {
		return productsCount;
	}

	public void setProductsCount(String productsCount) {
		this.productsCount = productsCount;
	}
}

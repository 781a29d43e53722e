/*
 * Pairs a product id with a Product for a wish-list entry. The id and the Product's own
 * products_id are stored separately and are not kept in step.
 */
package com.pellato.sagarshopping.model;

public class WishListDetail {

	private String products_id;
	private Product product=new Product();
	
	
	/**
	 * Leaves product as the empty Product from the field initializer, so it is not null.
	 */
	public WishListDetail(String _product_id) {
		this.products_id = _product_id;
	}
	
	public WishListDetail(String _product_id, Product _product) {
		this.products_id = _product_id;
		this.product = _product;
	}
	
	public Product getProduct() {
		return product;
	}
	public void setProduct(Product product) {
		this.product = product;
	}
	public String getProducts_id() {
		return products_id;
	}
	public void setProducts_id(String products_id) {
		this.products_id = products_id;
	}
	
}

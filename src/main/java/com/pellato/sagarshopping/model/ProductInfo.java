package com.pellato.sagarshopping.model;

import java.util.ArrayList;

/**
 * One product line of an order: quantity, name, chosen attributes and final price.
 */
public class ProductInfo {

	private String quantity;
	private String name;
	private ArrayList<String> attributes;
	private String final_price;

	/**
	 * The attributes list is stored by reference, so later changes the caller makes to that list
	 * show here too.
	 */
	public ProductInfo(String _quantity, String _name, ArrayList<String> _attributes, String _final_price) {
		this.quantity = _quantity;
		this.name = _name;
		this.attributes = _attributes;
		this.final_price = _final_price;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getName() {
		return name;
	}

	public String getFinal_price() {
		return final_price;
	}
}

/*
 * Holds one option as strings that are fixed by the constructor. Only id, name and text can be
 * read back; the option id, price and prefix stay inside the object.
 */
package com.pellato.sagarshopping.model;

/**
 * One option of a product, as sent in its product_attr array.
 */
public class ProductAttribute {

	private String id;
	private String optionid;
	private String name;
	private String text;
	private String optionprice;
	private String optionprefix;

	public ProductAttribute(String _id, String _optionid, String _name, String _text,
			String _optionprice, String _optionprefix) {
		this.id = _id;
		this.optionid = _optionid;
		this.name = _name;
		this.text = _text;
		this.optionprice = _optionprice;
		this.optionprefix = _optionprefix;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}
}

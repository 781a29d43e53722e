/*
 * Pairs a ward id with its name, both strings that stay null until their setters run.
 */
package com.pellato.sagarshopping.model;

public class Ward {

	private String ward_id;
	private String ward_name;

	public String getWard_id() {
		return ward_id;
	}

	public void setWard_id(String ward_id) {
		this.ward_id = ward_id;
	}

	public String getWard_name() {
		return ward_name;
	}

	public void setWard_name(String ward_name) {
		this.ward_name = ward_name;
	}
}

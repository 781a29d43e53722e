/*
 * Holds one drawer group for CategoryAdaptor: an id, the section name whose exact text picks the
 * row style, and the child list that supplies the rows under it. It is a plain mutable holder with
 * no checks.
 */
package com.pellato.sagarshopping.adapter;

import java.util.List;

public class ExpandableDetails {

	private String drawerId;
	private String drawerSectionNames;
	/**
	 * Kept by reference, not copied; CategoryAdaptor reads its size and elements directly.
	 */
	private List<ExpandableChildDetail> categoriesList;

	/**
	 * Leaves all fields null until the setters are called.
	 */
	public ExpandableDetails() { 

	}

	public ExpandableDetails(final String drawerId, final String drawerName,final List<ExpandableChildDetail> _categoriesList) {
		this.drawerId = drawerId;
		drawerSectionNames = drawerName;
		categoriesList = _categoriesList;
	}

	public String getDrawerId() {
		return drawerId;
	}
	public void setDrawerId(String drawerId) {
		this.drawerId = drawerId;
	}

	public List<ExpandableChildDetail> getCategoriesList() {
		return this.categoriesList;
	}
	public void setCategoriesList(List<ExpandableChildDetail> categoriesList) {
		this.categoriesList = categoriesList;
	}

	public String getDrawerSectionNames() {
		return drawerSectionNames;
	}

	public void setDrawerSectionNames(String drawerSectionNames) {
		this.drawerSectionNames = drawerSectionNames;
	}
	
}

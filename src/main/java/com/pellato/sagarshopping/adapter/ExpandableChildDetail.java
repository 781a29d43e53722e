package com.pellato.sagarshopping.adapter;

/**
 * One child row of a drawer group: a category (or manufacturer) id and its name.
 */
public class ExpandableChildDetail {

	private int categoryId;
	private String categoryName;

	public ExpandableChildDetail() {
	}

	/**
	 * The id arrives as text and is parsed here, so a null or non-numeric id throws
	 * NumberFormatException and no row is built.
	 */
	public ExpandableChildDetail(String _categoryId, String _categoryName) {
		this.categoryId = Integer.parseInt(_categoryId);
		this.categoryName = _categoryName;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}

/*
 * Holds one category as strings and, through a second constructor, one section of a navigation
 * drawer with its child entries. The record fields are read and written through getter and setter
 * pairs and start null after the no-argument constructor. The drawer fields are set only by the
 * three-argument constructor and have no accessors here, so only code in this package can read
 * them. Nothing is parsed or validated: ids, sort order and dates all stay text.
 */
package com.pellato.sagarshopping.model;

import com.pellato.sagarshopping.adapter.ExpandableChildDetail;

import java.util.List;

public class Categories {

	/**
	 * Ids are text, so compare them with equals rather than ==, since two equal ids can be
	 * distinct String objects.
	 */
	private String        categories_id;
	private String        categories_image;
	private String        parent_id;
	/**
	 * Sort order is text, so sorting by it as strings puts "10" before "9"; parse it to an int to
	 * get numeric order.
	 */
	private String        sort_order;
	private String        date_added;
	private String        last_modified;
	private String        language_id;
	private String        categories_name;
	private String        categories_description;
	private String        categories_seo_title;
	private String        categories_seo_description;
	private String        categories_seo_keywords;
	/**
	 * The three drawer fields are package-private and have no getters or setters in this class; a
	 * Categories made with the no-argument constructor leaves them null.
	 */
	String drawerId;
	String drawerSectionNames;
	/**
	 * The list is stored as passed, not copied, so later changes to the caller's list show up
	 * here.
	 */
	List<ExpandableChildDetail> categoriesList;
	    
		/**
		 * Sets only the drawer fields; every category record field stays null until its setter
		 * runs.
		 */
		public Categories(String _drawerId, String _drawerSectionNames, List<ExpandableChildDetail> _categoriesList)
		{
			this.drawerId = _drawerId;
			this.drawerSectionNames = _drawerSectionNames;
			this.categoriesList = _categoriesList;
		}
		
		
		/**
		 * Leaves every field null; callers fill it in through the setters.
		 */
		public Categories() {
		}

		public String getLast_modified()
	    {
	        return last_modified;
	    }
	    
	    public void setLast_modified(String last_modified)
	    {
	        this.last_modified = last_modified;
	    }
	    
	    public String getDate_added()
	    {
	        return date_added;
	    }
	    
	    public void setDate_added(String date_added)
	    {
	        this.date_added = date_added;
	    }
	    
	   
	    
	    public String getSort_order()
	    {
	        return sort_order;
	    }
	    
	    public void setSort_order(String sort_order)
	    {
	        this.sort_order = sort_order;
	    }
	    
	    public String getParent_id()
	    {
	        return parent_id;
	    }
	    
	    public void setParent_id(String parent_id)
	    {
	        this.parent_id = parent_id;
	    }
	    
	    public String getCategories_image()
	    {
	        return categories_image;
	    }
	    
	    public void setCategories_image(String categories_image)
	    {
	        this.categories_image = categories_image;
	    }
	    
	    public String getCategories_description()
	    {
	        return categories_description;
	    }
	    
	    public void setCategories_description(String categories_description)
	    {
	        this.categories_description = categories_description;
	    }
	    
	    public String getCategories_seo_title()
	    {
	        return categories_seo_title;
	    }
	    
	    public void setCategories_seo_title(String categories_seo_title)
	    {
	        this.categories_seo_title = categories_seo_title;
	    }
	    
	    public String getCategories_seo_description()
	    {
	        return categories_seo_description;
	    }
	    
	    public void setCategories_seo_description(String categories_seo_description)
	    {
	        this.categories_seo_description = categories_seo_description;
	    }
	    
	    public String getCategories_seo_keywords()
	    {
	        return categories_seo_keywords;
	    }
	    
	    public void setCategories_seo_keywords(String categories_seo_keywords)
	    {
	        this.categories_seo_keywords = categories_seo_keywords;
	    }
	    
	    public String getCategories_id()
	    {
	        return categories_id;
	    }
	    
	    public void setCategories_id(String categories_id)
	    {
	        this.categories_id = categories_id;
	    }
	    
	    public String getLanguage_id()
	    {
	        return language_id;
	    }
	    
	    public void setLanguage_id(String language_id)
	    {
	        this.language_id = language_id;
	    }
	    
	    public String getCategories_name()
	    {
	        return categories_name;
	    }
	    
	    public void setCategories_name(String categories_name)
	    {
	        this.categories_name = categories_name;
	    }
}

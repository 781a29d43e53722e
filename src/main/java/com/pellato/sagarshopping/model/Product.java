/*
 * Holds one product as strings, plus a list of ProductAttribute objects and a separate text form
 * of the attributes. Most getters return fields exactly as stored. The price and MRP getters
 * instead re-format a numeric string through Double, and fall back to the raw text when it does
 * not parse. Only the implicit no-argument constructor exists, so every field starts null until it
 * is set.
 */
package com.pellato.sagarshopping.model;

import java.util.ArrayList;

public class Product
{
	private String       products_name;
	private String       products_id;
	private String       products_model;
	private String       products_image;
	private String       products_price;
	private String       products_date_added;
	private String       products_last_modified;
	private String       products_date_available;
	private String       products_mrp;
    private String       products_status;
    private String       products_ready_to_ship;
    private String       products_mini_description;
    private String category_id;
    private String manufacturers_id;
    private String products_rating;
    
    
    public String getProducts_mini_description() {
		return this.products_mini_description;
	}

	public void setProducts_mini_description(String products_mini_description) {
		this.products_mini_description = products_mini_description;
	}

	/**
	 * Returns the stored text form only; it is kept apart from product_attr and is never derived
	 * from it.
	 */
	public String getProduct_attrString() {
		return this.product_attrString;
	}

	public void setProduct_attrString(String product_attrString) {
		this.product_attrString = product_attrString;
	}
    
   /**
    * Returns the MRP re-formatted by Double: "100" gives "100.0", "99.50" gives "99.5" and " 5 "
    * gives "5.0". Values of ten million or more switch to exponent form, so "12000000" gives
    * "1.2E7". A null field, or text that is not a number, makes Double.valueOf throw, and the
    * catch then returns the stored value unchanged, null included.
    */
   public String getProducts_mrp()
    {
    	try
    	{
    		return Double.valueOf(products_mrp).toString();
    	}
    	catch(Exception e)
    	{
    		return products_mrp;
    	}
    }

    /**
     * Stores the text as given; formatting happens only on read, so the stored string can differ
     * from what getProducts_mrp returns.
     */
    public void setProducts_mrp(String products_mrp)
    {
        this.products_mrp = products_mrp;
    }
   
    public String getProducts_ready_to_ship()
    {
        return products_ready_to_ship;
    }

    public void setProducts_ready_to_ship(String products_ready_to_ship)
    {
        this.products_ready_to_ship = products_ready_to_ship;
    }

    
    

	/**
	 * Setting product_attr leaves product_attrString alone, and the reverse is also true; callers
	 * must keep the two in step themselves.
	 */
	private ArrayList<ProductAttribute>  product_attr;
	private String product_attrString;
	
	
	public ArrayList<ProductAttribute> getProduct_attr()
    {
        return product_attr;
    }

    /**
     * Keeps the list reference passed in, so later changes to that list are visible through
     * getProduct_attr.
     */
    public void setProduct_attr(ArrayList<ProductAttribute> product_attr)
    {
        this.product_attr = product_attr;
    }
    public String getProducts_name()
    {
        return products_name;
    }

    public void setProducts_name(String products_name)
    {
        this.products_name = products_name;
    }

    public String getProducts_id()
    {
        return products_id;
    }

    public void setProducts_id(String products_id)
    {
        this.products_id = products_id;
    }

    public String getProducts_model()
    {
        return products_model;
    }

    public void setProducts_model(String products_model)
    {
        this.products_model = products_model;
    }

    public String getProducts_image()
    {
        return products_image;
    }
    
    public void setProducts_image(String products_image)
    {
        this.products_image = products_image;
    }
    
    /**
     * Follows the same rule as getProducts_mrp, using Double.parseDouble: "250" gives "250.0", so
     * display code sees a ".0" on whole prices. A non-number such as "N/A", or null, comes back
     * exactly as stored.
     */
    public String getProducts_price()
    {
    	try
    	{
    		Double p=Double.parseDouble(products_price);
    		return p.toString();
    	}
    	catch(Exception e)
    	{
    		return products_price;
    	}
       
    }

    public void setProducts_price(String products_price)
    {
        this.products_price = products_price;
    }
    
    public String getProducts_date_added()
    {
        return products_date_added;
    }

    public void setProducts_date_added(String products_date_added)
    {
        this.products_date_added = products_date_added;
    }
    
    public String getProducts_last_modified()
    {
        return products_last_modified;
    }

    public void setProducts_last_modified(String products_last_modified)
    {
        this.products_last_modified = products_last_modified;
    }
    
    public String getProducts_date_available()
    {
        return products_date_available;
    }

    public void setProducts_date_available(String products_date_available)
    {
        this.products_date_available = products_date_available;
    }
    
    public String getProducts_status()
    {
        return products_status;
    }

    public void setProducts_status(String products_status)
    {
        this.products_status = products_status;
    }
    public String getManufacturers_id()
    {
        return manufacturers_id;
    }

    public void setManufacturers_id(String manufacturers_id)
    {
        this.manufacturers_id = manufacturers_id;
    }
    
    public String getCategory_id()
    {
        return category_id;
    }

    public void setCategory_id(String category_id)
    {
        this.category_id = category_id;
    }

    public void setProducts_rating(String products_rating) {
		this.products_rating = products_rating;
	}

    public String getProducts_rating() {
		return products_rating;
	}
}

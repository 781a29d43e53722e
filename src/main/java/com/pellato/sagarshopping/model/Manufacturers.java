/*
 * Holds one manufacturer's record as plain strings: id, name, image, added and modified dates, and
 * an SEO title. Only the implicit no-argument constructor exists, so every field starts null until
 * its setter runs. Getters return values exactly as stored, with no parsing or checks.
 */
package com.pellato.sagarshopping.model;

public class Manufacturers {

	private String manufacturers_id;
	private String manufacturers_name;
	private String manufacturers_image;
    /**
     * Dates are kept as text and no format is enforced, so any string is accepted.
     */
    private String date_added;
    private String last_modified;
    private String manufacturers_seo_title;
	
    
    public String getManufacturers_id()
    {
        return manufacturers_id;
    }

    public void setManufacturers_id(String manufacturers_id)
    {
        this.manufacturers_id=manufacturers_id;
    }
    
	
    public String getManufacturers_name()
    {
        return manufacturers_name;
    }

    public void setManufacturers_name(String manufacturers_name)
    {
        this.manufacturers_name=manufacturers_name;
    }
    
    public String getManufacturers_image()
    {
        return manufacturers_image;
    }

    public void setManufacturers_image(String manufacturers_image)
    {
        this.manufacturers_image=manufacturers_image;
    }
    
   
    
    public String getDate_added()
    {
        return date_added;
    }

    public void setDate_added(String date_added)
    {
        this.date_added=date_added;
    }
    
    public String getLast_modified()
    {
        return last_modified;
    }

    public void setLast_modified(String last_modified)
    {
        this.last_modified=last_modified;
    }
    
    public String getManufacturers_seo_title()
    {
        return manufacturers_seo_title;
    }

    public void setManufacturers_seo_title(String manufacturers_seo_title)
    {
        this.manufacturers_seo_title=manufacturers_seo_title;
    }
    
    
}

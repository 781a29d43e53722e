/*
 * Holds a list of Product records, returned and replaced as the same list reference through
 * getProductDetail and setProductDetail.
 */
package com.pellato.sagarshopping.model;

import java.util.List;

public class MyMobile
{
	 private List<Product> Product;

	    public List<Product> getProductDetail(){
	        return Product;
	    }

	    public void setProductDetail(List<Product> Product){
	        this.Product = Product;
	    }
}

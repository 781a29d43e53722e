/*
 * Exposes one public MyMobile field with no accessors; it starts null.
 */
package com.pellato.sagarshopping.model;

public class ProductWrapper
{

    public MyMobile mymobile;
}

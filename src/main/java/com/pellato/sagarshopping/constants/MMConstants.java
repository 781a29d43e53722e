package com.pellato.sagarshopping.constants;

/**
 * The backend's address and the values that screens hand to each other.
 */
public class MMConstants {

	/** Base address of the shop's backend; every call and image URL starts with it. */
	public static String url = "https://www.sagarshopping.com/";

	/** The product that the cart, wish list and details screens act on. */
	public static int GLOBAL_PRODUCT_ID;
	public static String GLOBAL_PRODUCT_NAME;

	/** Appended to url; the newest stored product date follows it, then "&mlsd=" and the manufacturer date. */
	public static String getLatestProduct = "mob/catalogue.php?plsd=";

	/**
	 * Each of these builds its address on every call, so a later change to url reaches every
	 * request made after it. The tests rely on this to point the app at another server.
	 */
	public static String getPrducts() {
		return url + "mob/catalogue.php";
	}

	public static String getProductByCategoryId() {
		return url + "mob/catalogue.php?categories_id=";
	}

	public static String getProductByManufacturerId() {
		return url + "mob/catalogue.php?manufacturers_id=";
	}

	public static String getQuickshopid() {
		return url + "mob/catalogue.php?quickshop_id=";
	}
}

/*
 * Keeps the shopping app's local data in one SQLite file under the app's databases directory. It
 * holds catalogue tables (products, categories, manufacturers, wards, branches), which the add
 * methods fill from lists by counting rows with the same id and then updating or inserting, plus
 * the cart, wish list and customer addresses. Most methods get a handle from the helper, run one
 * query or a batch of writes, and close the handle before returning. The fields myDataBase,
 * selectQuery, query, strLatestDate and ManufacturerName are overwritten on each call, so only the
 * database keeps anything between calls. Read methods map cursor columns to model setters by
 * position. getCart and getWishList run a getProductDetail query for each row to attach product
 * data.
 */
package com.pellato.sagarshopping.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pellato.sagarshopping.adapter.ExpandableChildDetail;
import com.pellato.sagarshopping.constants.MMConstants;
import com.pellato.sagarshopping.model.CartDetail;
import com.pellato.sagarshopping.model.Categories;
import com.pellato.sagarshopping.model.CustomerAddress;
import com.pellato.sagarshopping.model.Manufacturers;
import com.pellato.sagarshopping.model.Product;
import com.pellato.sagarshopping.model.ProductAttribute;
import com.pellato.sagarshopping.model.Ward;
import com.pellato.sagarshopping.model.WishListDetail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate the first time the file is opened with
 * a schema version below DATABASE_VERSION, and calls onUpgrade when that constant is raised above
 * the stored version.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static String DATABASE_NAME = "storeKirana.sqlite";

	/**
	 * Reassigned by most methods to the handle they are using and closed at their end; close()
	 * also closes whatever handle it holds last.
	 */
	private SQLiteDatabase myDataBase;

	/**
	 * Kept to build the database path and, in getAllCustomerAddress, to read the default-address
	 * preference.
	 */
	private final Context _context;

	/**
	 * Scratch strings: each method that uses one assigns it before reading it, so no value carries
	 * over from an earlier call.
	 */
	String ManufacturerName, query;
	String strLatestDate, selectQuery;

	/**
	 * The helper is given an absolute file path as its name, and the same path is stored in
	 * DATABASE_NAME. This lets the direct SQLiteDatabase.openDatabase calls in createDatabase,
	 * checkDatabase and openDatabase open the very file the helper manages. For example, a files
	 * dir of /data/data/app/files has the parent /data/data/app, which gives
	 * /data/data/app/databases/storeKirana.sqlite.
	 */
	public DatabaseHandler(Context context) {
		super(context,
				context.getFilesDir().getParentFile().getPath()
						+ "/databases/storeKirana.sqlite", null, DATABASE_VERSION);
		this._context = context;
		// DATABASE_NAME is static, so each new instance overwrites the path for every instance;
		// all instances build the same string from their context.
		DATABASE_NAME = _context.getFilesDir().getParentFile().getPath()
				+ "/databases/storeKirana.sqlite";

	}

	/**
	 * Called when the database is created for the first time. Creates the tables.
	 *
	 * @param db The database.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no primary key, so products_id stays unique only because addProduct counts
		// first and then updates or inserts. product_attr holds JSON array text that
		// getAllProducts and getProductDetail parse into ProductAttribute lists.
		String Create_Product_Table = "CREATE TABLE IF NOT EXISTS products(products_id INT(11) NOT NULL, products_model VARCHAR(100) DEFAULT NULL, products_price DECIMAL(15,4), products_mrp DECIMAL(15,4), products_image VARCHAR(64) DEFAULT NULL, products_mini_description VARCHAR(100) DEFAULT NULL, products_date_available DATETIME DEFAULT NULL, products_last_modified DATETIME DEFAULT NULL, products_date_added DATETIME, manufacturers_id INT(11) DEFAULT NULL, products_status TINYINT(1), products_ready_to_ship TINYINT(1), products_rating INTEGER DEFAULT 0, category_id INTEGER DEFAULT 0 , products_name VARCHAR(100) NOT NULL, product_attr VARCHAR(20) DEFAULT NULL);";

		db.execSQL(Create_Product_Table);

		// A parent_id of 0 marks a top-level category: getParentCategories selects those rows, and
		// getallCategories and getChildCategories read the others.
		String Create_Category_Table = "CREATE TABLE IF NOT EXISTS categories_description(categories_id int(11) NOT NULL DEFAULT '0', categories_image VARCHAR(64) DEFAULT NULL, parent_id int(11) NOT NULL DEFAULT '0', sort_order int(11) NOT NULL, date_added DATETIME, last_modified DATETIME, language_id int(11) NOT NULL DEFAULT '1', categories_name varchar(32) NOT NULL, categories_description longtext, categories_seo_title varchar(80) DEFAULT NULL, categories_seo_description longtext, categories_seo_keywords longtext);";

		db.execSQL(Create_Category_Table);

		String Create_Manufacturer_Table = "CREATE TABLE IF NOT EXISTS manufacturers(manufacturers_id int(11) NOT NULL, manufacturers_name varchar(32) NOT NULL, manufacturers_image varchar(64) DEFAULT NULL, date_added datetime DEFAULT NULL, last_modified datetime DEFAULT NULL, manufacturers_seo_title varchar(80) DEFAULT NULL);";
		db.execSQL(Create_Manufacturer_Table);

		String Create_Ward_Table = "CREATE TABLE IF NOT EXISTS wards(ward_id int(11) NOT NULL, ward_name varchar(32) NOT NULL);";
		db.execSQL(Create_Ward_Table);

		// The id column holds the attribute choice of a cart line, so one product can have several
		// rows that differ only in id; updateCart and addToCart match on both columns.
		String Create_Cart_Table = "CREATE TABLE IF NOT EXISTS cart (products_id INT(11) NOT NULL, quantity INT NOT NULL, id INT(11));";
		db.execSQL(Create_Cart_Table);

		// Only product ids are stored here; getWishList looks up the rest of each product in the
		// products table.
		String Create_Wishlist_Table = "CREATE TABLE IF NOT EXISTS addtowishlist (products_id INT(11) NOT NULL); ";
		db.execSQL(Create_Wishlist_Table);

		// Both ward id columns are text. address_book_id defaults to 0, and getAllCustomerAddress
		// compares that value with the stored default-address id.
		String Create_Customer_Address_Table = "CREATE TABLE IF NOT EXISTS customer_address(address_book_id int(11) NOT NULL DEFAULT '0', entry_ward_id VARCHAR(11) DEFAULT NULL, firstname VARCHAR(64) DEFAULT NULL, lastname VARCHAR(64) DEFAULT NULL, company VARCHAR(64) DEFAULT NULL, occupation VARCHAR(64) DEFAULT NULL, house_no VARCHAR(64) DEFAULT NULL, landmark VARCHAR(64) DEFAULT NULL, designation VARCHAR(64) DEFAULT NULL, street_address VARCHAR(64) DEFAULT NULL, suburb VARCHAR(64) DEFAULT NULL, city VARCHAR(64) DEFAULT NULL, state VARCHAR(64) DEFAULT NULL, country_id VARCHAR(64) DEFAULT NULL, country_name VARCHAR(64) DEFAULT NULL, ward_id VARCHAR(64) DEFAULT NULL, ward_name VARCHAR(64) DEFAULT NULL ) ";

		db.execSQL(Create_Customer_Address_Table);

		// Read by getAllBranches; none of the add methods here write to it.
		db.execSQL("CREATE TABLE IF NOT EXISTS branches(branch_id int(11) NOT NULL, branch_name varchar(32) NOT NULL);");

	}

	/**
	 * Called when the database needs to be upgraded. Re-runs the database
	 * check and creation.
	 *
	 * @param db         The database.
	 * @param oldVersion The old database version.
	 * @param newVersion The new database version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Leaves the schema alone: createDatabase only checks that the file opens or creates an
		// empty file, so tables from onCreate stay as they were. An IOException is only logged.
		try {
			createDatabase();
		} catch (IOException e) {
			Log.e("DatabaseHandler onUpgrade", "Exception : " + e.getMessage());
		}
	}

	/**
	 * Close any open database object.
	 */
	@Override
	public synchronized void close() {
		// Guards against the case where no method has assigned the field yet.
		if (myDataBase != null)
			myDataBase.close();

		// Lets the helper close its own cached database as well as the field's handle.
		super.close();
	}

	/**
	 * Opens the database if it exists, otherwise creates an empty one.
	 */
	public void createDatabase() throws IOException {


		// A file that opens read-write is reopened and closed again. Otherwise an empty file is
		// created. No tables are created here, because the helper's onCreate adds them when it
		// first opens a file whose schema version is still 0.
		boolean dbExist = checkDatabase();

		if (dbExist) {


			openDatabase();
		} else {
			try {
				// CREATE_IF_NECESSARY makes the file if absent; the second open with
				// OPEN_READWRITE confirms it can be written, and both handles are closed at once.
				myDataBase = SQLiteDatabase.openDatabase(DATABASE_NAME, null,
						SQLiteDatabase.CREATE_IF_NECESSARY);
				myDataBase.close();
				myDataBase = SQLiteDatabase.openDatabase(DATABASE_NAME, null,
						SQLiteDatabase.OPEN_READWRITE
				);
				myDataBase.close();


			} catch (Exception e) {
				// Any failure is only printed, so the method returns normally and callers cannot
				// tell that no file was made.
				e.printStackTrace();

			}
		}
	}

	/**
	 * Check if the database file already exists and can be opened.
	 *
	 * @return true if it exists, false if it doesn't
	 */
	public boolean checkDatabase() {

		SQLiteDatabase checkDB = null;

		try {
			// OPEN_READWRITE without CREATE_IF_NECESSARY fails with SQLiteException when the file
			// is missing or unreadable; that exception is printed and checkDB stays null.
			checkDB = SQLiteDatabase.openDatabase(DATABASE_NAME, null,
					SQLiteDatabase.OPEN_READWRITE
			);
		} catch (SQLiteException e) {
			// database doesn't exist yet.
			e.printStackTrace();

		}

		if (checkDB != null) {
			checkDB.close();
		}

		// True only when the open above succeeded; the handle has already been closed, so nothing
		// stays open after the check.
		return checkDB != null ? true : false;
	}

	/**
	 * Sets the quantity, product id and id of the matching cart rows, then returns the whole cart
	 * freshly read by getCart.
	 */
	public ArrayList<CartDetail> updateCart(CartDetail cartdetail) {
		ContentValues values = new ContentValues();
		values.put("products_id", cartdetail.getProducts_id());
		values.put("quantity", cartdetail.getQuantity());
		values.put("id", cartdetail.getId());

		SQLiteDatabase db = this.getWritableDatabase();

		query = "UPDATE cart SET quantity = " + cartdetail.getQuantity()
				+ " WHERE products_id = " + cartdetail.getProducts_id()
				+ " AND id = " + cartdetail.getId();
		// With a null or empty attribute id, the update matches on product id alone, so every cart
		// row of that product takes the new values. For example, product 7 with rows id 1 and id 2
		// ends with both rows set to the same quantity and id.
		if (cartdetail.getId() == null || cartdetail.getId().equalsIgnoreCase(""))
			db.update("cart", values,
					"products_id = ?", new String[] { String.valueOf(cartdetail.getProducts_id()) });
		else
			db.update("cart", values, "products_id = ? AND id = ?",
					new String[] { String.valueOf(cartdetail.getProducts_id()), cartdetail.getId() });

		// Closed before getCart, which opens and closes its own handle.
		db.close();
		return getCart();
	}

	/**
	 * The product id is taken from MMConstants.GLOBAL_PRODUCT_ID, not from a parameter, so callers
	 * must set that value before calling. An existing row for the same product and attribute gets
	 * its quantity replaced, not added to.
	 */
	public void addToCart(String quantity, String attr_id) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("products_id", Integer.valueOf(MMConstants.GLOBAL_PRODUCT_ID));
		values.put("quantity", quantity);
		values.put("id", attr_id);

		// The IN list holds one bound value, so it acts as an equality test on id. For example,
		// with attr_id "5" it counts the rows of the current product whose id is 5.
		selectQuery = "Select count(*) From cart where products_id = "
				+ MMConstants.GLOBAL_PRODUCT_ID + " AND id IN ( ? )";
		myDataBase = this.getReadableDatabase();
		// String.valueOf turns a null attr_id into the text "null", which is then bound as the
		// value to match.
		Cursor cursor = myDataBase.rawQuery(selectQuery, new String[] { String.valueOf(attr_id) });
		// count(*) always returns exactly one row, so the loop runs once and picks either the
		// update or the insert.
		if (cursor.moveToFirst()) {
			do {
				if (Integer.valueOf(cursor.getString(0)) > 0)
					db.update("cart", values, "products_id = ? AND id = ?",
							new String[] { String.valueOf(MMConstants.GLOBAL_PRODUCT_ID), String.valueOf(attr_id) });
				else
					db.insert("cart", null, values);

			} while (cursor.moveToNext());
		}

		cursor.close();
		myDataBase.close();
		db.close();
	}

	/**
	 * Opens and closes at once, so it only confirms that the file can be opened read-write; an
	 * SQLiteException is printed, not passed on.
	 */
	public void openDatabase() throws SQLException, IOException {
		try {
			myDataBase = SQLiteDatabase.openDatabase(DATABASE_NAME, null,
					SQLiteDatabase.OPEN_READWRITE
			);
			myDataBase.close();
		} catch (SQLiteException e) {
			e.printStackTrace();

		}

	}

	public void deleteAllProducts() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("products", null, null);
		db.close();
	}

	/**
	 * An update keyed by the same id writes back the same value, so adding a product twice still
	 * leaves a single row.
	 */
	public void addToWishList(String pro_id) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("products_id", pro_id);

		selectQuery = "Select count(*) From addtowishlist where products_id=?";
		myDataBase = this.getReadableDatabase();
		Cursor cursor = myDataBase.rawQuery(selectQuery, new String[] { String.valueOf(pro_id) });
		if (cursor.moveToFirst()) {
			do {
				if (Integer.valueOf(cursor.getString(0)) > 0)
					db.update("addtowishlist", values, "products_id=?",
							new String[] { String.valueOf(pro_id) });
				else
					db.insert("addtowishlist", null, values);

			} while (cursor.moveToNext());
		}

		cursor.close();
		myDataBase.close();
		db.close();
	}

	/**
	 * Removes every cart row for the product, whatever its attribute id; a null or empty id is a
	 * no-op.
	 */
	public void deleteFromCart(String productId) {

		if (productId != null && !productId.equals("")) {

			SQLiteDatabase db = this.getWritableDatabase();
			db.delete("cart", "products_id=?", new String[] { productId });
			db.close();
		}
	}

	/**
	 * A null or empty id skips the delete without opening the database.
	 */
	public void deleteFromWishList(String productId) {

		if (productId != null && !productId.equals("")) {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete("addtowishlist", "products_id=?", new String[] { productId });
			db.close();
		}

	}

	/**
	 * Passing null as the where clause deletes every row. The delete methods below clear one whole
	 * table each in the same way.
	 */
	public void deleteCart() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("cart", null, null);
		db.close();
	}

	public void deleteWishList() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("addtowishlist", null, null);
		db.close();
	}

	public void deleteAllCtaegories() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("categories_description", null, null);
		db.close();
	}

	public void deleteManufacturer() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("manufacturers", null, null);
		db.close();
	}

	public void deleteWard() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("wards", null, null);
		db.close();
	}

	public void deleteCustomerAddress() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("customer_address", null, null);
		db.close();
	}

	/**
	 * Columns come back in table order: products_id, quantity, id. Each row becomes a CartDetail
	 * with a product loaded by getProductDetail.
	 */
	public ArrayList<CartDetail> getCart() {
		selectQuery = "Select * From cart";
		myDataBase = this.getReadableDatabase();
		Cursor cursor = myDataBase.rawQuery(selectQuery, null);
		ArrayList<CartDetail> resultList = new ArrayList<CartDetail>();
		// The list is filled only when the first row's products_id is above 0. If the first row
		// holds 0, the result is empty even when later rows exist. Integer.valueOf throws on
		// non-numeric ids.
		if (cursor.moveToFirst() && Integer.valueOf(cursor.getString(0)) > 0) {
			do {
				resultList.add(new CartDetail(cursor.getString(0), cursor
						.getString(1), cursor.getString(2),
						getProductDetail(Integer.valueOf(cursor.getString(0)))));
			} while (cursor.moveToNext());
		}

		cursor.close();
		myDataBase.close();
		return resultList;
	}

	/**
	 * Unlike getCart, this has no positive-id check. Each stored id must parse as an integer,
	 * because getProductDetail is called with it for every row.
	 */
	public ArrayList<WishListDetail> getWishList() {
		selectQuery = "Select * From addtowishlist";
		myDataBase = this.getReadableDatabase();
		Cursor cursor = myDataBase.rawQuery(selectQuery, null);
		ArrayList<WishListDetail> resultList = new ArrayList<WishListDetail>();
		if (cursor.moveToFirst()) {
			do {
				resultList
						.add(new WishListDetail(cursor.getString(0),
								getProductDetail(Integer.valueOf(cursor
										.getString(0)))));
			} while (cursor.moveToNext());
		}

		cursor.close();
		myDataBase.close();
		return resultList;
	}

	/**
	 * Each product is counted by products_id and then updated or inserted, so the same list can be
	 * applied again and existing rows stay unique.
	 */
	public void addProduct(ArrayList<Product> productList) {

		SQLiteDatabase db = this.getWritableDatabase();

		for (Product product : productList) {
			ContentValues values = new ContentValues();
			values.put("products_id", product.getProducts_id());
			values.put("products_model", product.getProducts_model());
			values.put("products_price", product.getProducts_price());
			values.put("products_mrp", product.getProducts_mrp());
			values.put("products_image", product.getProducts_image());
			values.put("products_mini_description",
					product.getProducts_mini_description());
			values.put("products_date_available",
					product.getProducts_date_available());
			values.put("products_last_modified",
					product.getProducts_last_modified());
			values.put("products_date_added", product.getProducts_date_added());
			values.put("manufacturers_id", product.getManufacturers_id());
			values.put("products_status", product.getProducts_status());
			values.put("products_ready_to_ship",
					product.getProducts_ready_to_ship());
			values.put("products_rating", product.getProducts_rating());
			values.put("category_id", product.getCategory_id());
			values.put("products_name", product.getProducts_name());
			values.put("product_attr", product.getProduct_attrString());

			// The id is joined into the SQL text. For example, products_id 42 gives "Select
			// count(*) From products where products_id=42"; a count of 1 updates that row and 0
			// inserts a new one.
			selectQuery = "Select count(*) From products where products_id="
					+ product.getProducts_id();
			myDataBase = this.getReadableDatabase();
			Cursor cursor = myDataBase.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					if (Integer.parseInt(cursor.getString(0)) > 0) {
						db.update("products", values, "products_id="
								+ product.getProducts_id(), null);
					} else {
						db.insert("products", null, values);
					}
				} while (cursor.moveToNext());
			} else {
				// Reached only if the count query returns no row at all; the new product is then
				// inserted.
				db.insert("products", null, values);
			}
			// The cursor is closed each pass; the write handle stays open for the whole list and
			// is closed once after the loop.
			cursor.close();
		}
		db.close();
	}

	/**
	 * Same count-then-update-or-insert pattern as addProduct, keyed by categories_id.
	 */
	public void addCategory(ArrayList<Categories> categoryList) {
		SQLiteDatabase db = this.getWritableDatabase();

		for (Categories category : categoryList) {
			ContentValues values = new ContentValues();
			values.put("categories_id", category.getCategories_id());
			values.put("categories_image", category.getCategories_image());
			values.put("parent_id", category.getParent_id());
			values.put("sort_order", category.getSort_order());
			values.put("date_added", category.getDate_added());
			values.put("last_modified", category.getLast_modified());
			values.put("language_id", category.getLanguage_id());
			values.put("categories_name", category.getCategories_name());
			values.put("categories_description",
					category.getCategories_description());
			values.put("categories_seo_title",
					category.getCategories_seo_title());
			values.put("categories_seo_description", category.getCategories_seo_description());
			values.put("categories_seo_keywords", category.getCategories_seo_keywords());

			selectQuery = "Select count(*) From categories_description where categories_id="
					+ category.getCategories_id();
			myDataBase = this.getReadableDatabase();
			Cursor cursor = myDataBase.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					if (Integer.parseInt(cursor.getString(0)) > 0) {
						db.update("categories_description", values,
								"categories_id=" + category.getCategories_id(),
								null);
					} else {
						db.insert("categories_description", null, values);
					}
				} while (cursor.moveToNext());
			} else {
				db.insert("categories_description", null, values);
			}
			cursor.close();
		}
		db.close();
	}

	/**
	 * Same count-then-update-or-insert pattern, keyed by manufacturers_id.
	 */
	public void addManufacturer(ArrayList<Manufacturers> manufacturersList) {
		SQLiteDatabase db = this.getWritableDatabase();

		for (Manufacturers manufacturer : manufacturersList) {
			ContentValues values = new ContentValues();
			values.put("manufacturers_id", manufacturer.getManufacturers_id());
			values.put("manufacturers_name",
					manufacturer.getManufacturers_name());
			values.put("manufacturers_image",
					manufacturer.getManufacturers_image());
			values.put("date_added", manufacturer.getDate_added());
			values.put("last_modified", manufacturer.getLast_modified());
			values.put("manufacturers_seo_title",
					manufacturer.getManufacturers_seo_title());

			selectQuery = "Select count(*) From manufacturers where manufacturers_id="
					+ manufacturer.getManufacturers_id();
			myDataBase = this.getReadableDatabase();
			Cursor cursor = myDataBase.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					if (Integer.parseInt(cursor.getString(0)) > 0) {
						db.update("manufacturers", values,
								"manufacturers_id="
										+ manufacturer.getManufacturers_id(),
								null);
					} else {
						db.insert("manufacturers", null, values);
					}
				} while (cursor.moveToNext());
			} else {
				db.insert("manufacturers", null, values);
			}
			cursor.close();
		}
		db.close();
	}

	/**
	 * Same count-then-update-or-insert pattern, keyed by ward_id.
	 */
	public void addWards(ArrayList<Ward> wardsList) {
		SQLiteDatabase db = this.getWritableDatabase();

		for (Ward ward : wardsList) {
			ContentValues values = new ContentValues();
			values.put("ward_id", ward.getWard_id());
			values.put("ward_name", ward.getWard_name());

			selectQuery = "Select count(*) From wards where ward_id="
					+ ward.getWard_id();
			myDataBase = this.getReadableDatabase();
			Cursor cursor = myDataBase.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					if (Integer.parseInt(cursor.getString(0)) > 0) {
						db.update("wards", values,
								"ward_id=" + ward.getWard_id(), null);
					} else {
						db.insert("wards", null, values);
					}
				} while (cursor.moveToNext());
			} else {
				db.insert("wards", null, values);
			}
			cursor.close();
		}
		db.close();
	}

	/**
	 * Returns id and name pairs for every category at any level, in table order.
	 */
	public List<ExpandableChildDetail> getAllCategories() {
		List<ExpandableChildDetail> resultList = new ArrayList<ExpandableChildDetail>();
		selectQuery = "Select categories_id,categories_name From categories_description";
		myDataBase = this.getReadableDatabase();
		Cursor cursor = myDataBase.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				resultList.add(new ExpandableChildDetail(cursor.getString(0),
						cursor.getString(1)));
			} while (cursor.moveToNext());
		}
		cursor.close();
		myDataBase.close();
		return resultList;
	}

	// Top-level categories for the ExpandableListView
	public LinkedHashMap<String, String> getParentCategories() {

		// LinkedHashMap keeps the cursor's order; if two top-level rows share an id, the later
		// name replaces the earlier one under that key.
		LinkedHashMap<String, String> parentCategoriesList = new LinkedHashMap<String, String>();
		selectQuery = "Select categories_id,categories_name From categories_description WHERE parent_id = 0";
		myDataBase = this.getReadableDatabase();
		Cursor cursor = myDataBase.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				parentCategoriesList.put(cursor.getString(0),
						cursor.getString(1));
			} while (cursor.moveToNext());
		}
		cursor.close();
		myDataBase.close();
		return parentCategoriesList;

	}

	public List<ExpandableChildDetail> getChildCategories(String _parentId) {
		List<ExpandableChildDetail> childCategoriyList = new ArrayList<ExpandableChildDetail>();

		// A parent id of "0" returns an empty list without querying, since top-level rows come
		// from getParentCategories. A null _parentId throws here.
		if (!_parentId.equalsIgnoreCase("0")) {

			selectQuery = "Select categories_id,categories_name From categories_description WHERE parent_id = ?";
			myDataBase = this.getReadableDatabase();
			Cursor cursor = myDataBase.rawQuery(selectQuery, new String[] { _parentId });
			if (cursor.moveToFirst()) {
				do {
					childCategoriyList.add(new ExpandableChildDetail(cursor
							.getString(0), cursor.getString(1)));
				} while (cursor.moveToNext());
			}
			cursor.close();
			myDataBase.close();
		}
		return childCategoriyList;
	}

	/**
	 * Manufacturer ids and names are stored in ExpandableChildDetail through its category setters.
	 * Integer.parseInt throws on an id that is not numeric.
	 */
	public List<ExpandableChildDetail> getAllManufacturers() {
		List<ExpandableChildDetail> resultList = new ArrayList<ExpandableChildDetail>();
		selectQuery = "Select manufacturers_id,manufacturers_name From manufacturers";
		myDataBase = this.getReadableDatabase();
		Cursor cursor = myDataBase.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				ExpandableChildDetail childSection = new ExpandableChildDetail();
				childSection.setCategoryId(Integer.parseInt(cursor.getString(0)));
				childSection.setCategoryName(cursor.getString(1));
				resultList.add(childSection);
			} while (cursor.moveToNext());
		}
		cursor.close();
		myDataBase.close();
		return resultList;
	}

	public ArrayList<Manufacturers> getManufacturerList() {
		ArrayList<Manufacturers> resultList = new ArrayList<Manufacturers>();

		// Only four columns are read, so the dates stay unset on the returned Manufacturers
		// objects.
		selectQuery = "Select manufacturers_id , manufacturers_name , manufacturers_image , manufacturers_seo_title From manufacturers";
		myDataBase = this.getReadableDatabase();
		Cursor cursor = myDataBase.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Manufacturers manufacturer = new Manufacturers();
				manufacturer.setManufacturers_id(cursor.getString(0));
				manufacturer.setManufacturers_name(cursor.getString(1));
				manufacturer.setManufacturers_image(cursor.getString(2));
				manufacturer.setManufacturers_seo_title(cursor.getString(3));

				resultList.add(manufacturer);
			} while (cursor.moveToNext());
		}

		cursor.close();
		myDataBase.close();
		return resultList;
	}

	public ArrayList<Ward> getWardList() {
		ArrayList<Ward> resultList = new ArrayList<Ward>();

		// The list is also written to the error log before it is returned.
		selectQuery = "Select ward_id , ward_name From wards";
		myDataBase = this.getReadableDatabase();
		Cursor cursor = myDataBase.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Ward ward = new Ward();
				ward.setWard_id(cursor.getString(0));
				ward.setWard_name(cursor.getString(1));

				resultList.add(ward);
			} while (cursor.moveToNext());
		}

		cursor.close();
		myDataBase.close();
		Log.e("wardList", "WardList " + resultList);
		return resultList;
	}

	public LinkedHashMap<String, String> getWards() {
		// Keys are ward ids and values are names, in query order; a repeated id keeps the last
		// name.
		LinkedHashMap<String, String> wardList = new LinkedHashMap<String, String>();
		selectQuery = "Select ward_id , ward_name From wards";
		myDataBase = this.getReadableDatabase();
		Cursor cursor = myDataBase.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				wardList.put(cursor.getString(0), cursor.getString(1));
			} while (cursor.moveToNext());
		}
		cursor.close();
		myDataBase.close();
		return wardList;
	}

	/**
	 * Same mapping as getAllManufacturers, using the branches table.
	 */
	public List<ExpandableChildDetail> getAllBranches() {
		List<ExpandableChildDetail> listBranches = new ArrayList<ExpandableChildDetail>();
		selectQuery = "Select branch_id,branch_name From branches";
		myDataBase = this.getReadableDatabase();
		Cursor cursor = myDataBase.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				ExpandableChildDetail childSection = new ExpandableChildDetail();
				childSection.setCategoryId(Integer.parseInt(cursor.getString(0)));
				childSection.setCategoryName(cursor.getString(1));
				listBranches.add(childSection);
			} while (cursor.moveToNext());
		}
		cursor.close();
		myDataBase.close();
		return listBranches;
	}

	public ArrayList<Categories> getallCategories() {

		ArrayList<Categories> categories = new ArrayList<Categories>();
		// Only rows whose parent_id is not '0', sorted by sort_order. Columns map by position:
		// parent, id, image, name.
		selectQuery = "Select parent_id,categories_id,categories_image , categories_name From categories_description where parent_id <> '0' order By sort_order";
		Log.e("query is :" ,""+selectQuery);
		myDataBase = this.getReadableDatabase();
		Cursor cursor = myDataBase.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Categories category = new Categories();
				category.setParent_id(cursor.getString(0));
				category.setCategories_id(cursor.getString(1));
				category.setCategories_image(cursor.getString(2));
				category.setCategories_name(cursor.getString(3));

				categories.add(category);
			} while (cursor.moveToNext());
		}

		cursor.close();
		myDataBase.close();
		return categories;
	}

	public ArrayList<Product> getAllProducts() {

		ArrayList<Product> products = new ArrayList<Product>();
		// Fifteen columns are listed; the setter calls below read them by index 0 to 14, so this
		// order and those indexes must change together.
		selectQuery = "Select products_id , products_model , products_image , products_mini_description , products_price , products_mrp , products_date_added , products_last_modified , products_date_available , products_status , manufacturers_id , category_id , products_rating , products_name , product_attr From products";

		myDataBase = this.getReadableDatabase();
		Cursor cursor = myDataBase.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Product product = new Product();
				product.setProducts_id(cursor.getString(0));
				product.setProducts_model(cursor.getString(1));
				product.setProducts_image(cursor.getString(2));
				product.setProducts_mini_description(cursor.getString(3));
				product.setProducts_price(cursor.getString(4));
				product.setProducts_mrp(cursor.getString(5));
				product.setProducts_date_added(cursor.getString(6));
				product.setProducts_last_modified(cursor.getString(7));
				product.setProducts_date_available(cursor.getString(8));
				product.setProducts_status(cursor.getString(9));
				product.setManufacturers_id(cursor.getString(10));
				product.setCategory_id(cursor.getString(11));
				product.setProducts_rating(cursor.getString(12));
				product.setProducts_name(cursor.getString(13));
				product.setProduct_attrString(cursor.getString(14));

				ArrayList<ProductAttribute> proAttrlist = new ArrayList<ProductAttribute>();
				// A null or empty product_attr gives an empty attribute list, never null.
				if (cursor.getString(14) != null && !cursor.getString(14).equalsIgnoreCase("")) {
					try {
						JSONArray arr = new JSONArray(cursor.getString(14));
						proAttrlist.clear();
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);

							// Each JSON element needs all six keys. For example,
							// [{"id":"1","optionid":"2","name":"n","text":"t","optionprice":"0","optionprefix":"+"}]
							// gives one ProductAttribute. A missing key throws, and the catch
							// keeps the elements added before the failure.
							proAttrlist.add(new ProductAttribute(obj.getString("id"), obj.getString("optionid"), obj.getString("name"),
									obj.getString("text"), obj.getString("optionprice"), obj.getString("optionprefix")));
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					product.setProduct_attr(proAttrlist);
				} else {
					product.setProduct_attr(proAttrlist);
				}
				products.add(product);
			} while (cursor.moveToNext());
		}
		cursor.close();
		myDataBase.close();
		return products;
	}

	/**
	 * Fills only id, name, price and image; the other Product fields stay unset.
	 */
	public ArrayList<Product> getProductImageByManufacturers(int manufactureId) {

		ArrayList<Product> products = new ArrayList<Product>();
		selectQuery = "Select products_id,products_name , products_price , products_image From products Where manufacturers_id = "
				+ manufactureId;
		myDataBase = this.getReadableDatabase();
		Cursor cursor = myDataBase.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Product product = new Product();
				product.setProducts_id(cursor.getString(0));
				product.setProducts_name(cursor.getString(1));
				product.setProducts_price(cursor.getString(2));
				product.setProducts_image(cursor.getString(3));

				products.add(product);
			} while (cursor.moveToNext());
		}
		cursor.close();
		myDataBase.close();
		return products;
	}

	/**
	 * Same partial fill as getProductImageByManufacturers, filtered by category_id.
	 */
	public ArrayList<Product> getProductImageByType(int categoryId) {

		ArrayList<Product> products = new ArrayList<Product>();
		selectQuery = "Select products_id,products_name , products_price , products_image From products Where category_id = "
				+ categoryId;
		myDataBase = this.getReadableDatabase();
		Cursor cursor = myDataBase.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Product product = new Product();
				product.setProducts_id(cursor.getString(0));
				product.setProducts_name(cursor.getString(1));
				product.setProducts_price(cursor.getString(2));
				product.setProducts_image(cursor.getString(3));

				products.add(product);
			} while (cursor.moveToNext());
		}
		cursor.close();
		myDataBase.close();
		return products;
	}

	/**
	 * With no matching row, this returns a new Product with no fields set, never null. If several
	 * rows share the id, the last row's values remain.
	 */
	public Product getProductDetail(int productID) {

		Product product = new Product();
		selectQuery = "Select products_id , products_name , products_price , products_mrp , products_image , manufacturers_id , products_rating , product_attr From products Where products_id = "
				+ productID + ";";
		myDataBase = this.getReadableDatabase();
		Cursor cursor = myDataBase.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				product.setProducts_id(cursor.getString(0));
				product.setProducts_name(cursor.getString(1));
				product.setProducts_price(cursor.getString(2));
				product.setProducts_mrp(cursor.getString(3));
				product.setProducts_image(cursor.getString(4));
				product.setManufacturers_id(cursor.getString(5));
				product.setProducts_rating(cursor.getString(6));
				product.setProduct_attrString(cursor.getString(7));

				// The attribute list is rebuilt on each row, so only the last row's attributes end
				// up on the product; parsing follows the same six-key rule as getAllProducts.
				ArrayList<ProductAttribute> proAttrlist = new ArrayList<ProductAttribute>();
				if (cursor.getString(7) != null && !cursor.getString(7).equalsIgnoreCase("")) {
					try {
						JSONArray arr = new JSONArray(cursor.getString(7));
						proAttrlist.clear();
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);

							proAttrlist.add(new ProductAttribute(obj.getString("id"), obj.getString("optionid"), obj.getString("name"),
									obj.getString("text"), obj.getString("optionprice"), obj.getString("optionprefix")));
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					product.setProduct_attr(proAttrlist);
				} else {
					product.setProduct_attr(proAttrlist);
				}

			} while (cursor.moveToNext());
		}
		cursor.close();
		myDataBase.close();
		return product;
	}

	public String getLatestProductModifiedDate() {
		strLatestDate = null;
		// The filter drops rows holding the literal text "null", and max ignores SQL NULLs. The
		// aggregate always returns one row, so an empty table yields null. For text dates, max
		// picks the largest value in string order.
		selectQuery = "select max(products_last_modified) from products where products_last_modified !='null'";
		myDataBase = this.getReadableDatabase();
		Cursor cursor = myDataBase.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				strLatestDate = cursor.getString((0));
			} while (cursor.moveToNext());
		}
		cursor.close();
		myDataBase.close();
		return strLatestDate;
	}

	public String getLatestManufactrerModifiedDate() {
		strLatestDate = null;
		// Same rule as getLatestProductModifiedDate, using the manufacturers table's
		// last_modified.
		selectQuery = "select max(last_modified) from manufacturers where  last_modified !='null'";
		myDataBase = this.getReadableDatabase();
		Cursor cursor = myDataBase.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				strLatestDate = cursor.getString((0));
			} while (cursor.moveToNext());
		}
		cursor.close();
		myDataBase.close();
		return strLatestDate;
	}

	public String getManufacturer(int manufactureId) {

		// Stays null when no manufacturer has the id; if several match, the last name read is
		// returned.
		ManufacturerName = null;
		selectQuery = "Select manufacturers_name From manufacturers Where manufacturers_id = "
				+ manufactureId;
		myDataBase = this.getReadableDatabase();
		Cursor cursor = myDataBase.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				ManufacturerName = cursor.getString(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		myDataBase.close();
		return ManufacturerName;
	}

	/**
	 * With deleteOld true, the table is cleared first and the list replaces it. Otherwise each
	 * address is inserted with no existence check, so adding an id again creates a duplicate row.
	 */
	public void addCustomerAddress(
			ArrayList<CustomerAddress> customerAddressList, boolean deleteOld) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (deleteOld) {
			db.delete("customer_address", null, null);
		}
		for (CustomerAddress customerAddress : customerAddressList) {
			ContentValues values = new ContentValues();
			values.put("address_book_id", customerAddress.getAddressBookId());
			values.put("entry_ward_id", customerAddress.getEntryWardId());
			values.put("firstname", customerAddress.getFirstName());
			values.put("lastname", customerAddress.getLastName());
			values.put("company", customerAddress.getCompany());
			values.put("occupation", customerAddress.getOccupation());
			values.put("house_no", customerAddress.getHouse_no());
			values.put("landmark", customerAddress.getLandmark());
			values.put("designation", customerAddress.getDesignation());
			values.put("street_address", customerAddress.getStreetAddress());
			values.put("suburb", customerAddress.getSuburb());
			values.put("city", customerAddress.getCity());
			values.put("state", customerAddress.getState());
			values.put("country_id", customerAddress.getCountryId());
			values.put("country_name", customerAddress.getCountryName());
			values.put("ward_id", customerAddress.getWardId());
			values.put("ward_name", customerAddress.getWardName());

			db.insert("customer_address", null, values);
		}
		db.close();
	}

	public int updateCustomerAddress(CustomerAddress customerAddress) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("address_book_id", customerAddress.getAddressBookId());
		values.put("entry_ward_id", customerAddress.getEntryWardId());
		values.put("firstname", customerAddress.getFirstName());
		values.put("lastname", customerAddress.getLastName());
		values.put("company", customerAddress.getCompany());
		values.put("occupation", customerAddress.getOccupation());
		values.put("house_no", customerAddress.getHouse_no());
		values.put("landmark", customerAddress.getLandmark());
		values.put("designation", customerAddress.getDesignation());
		values.put("street_address", customerAddress.getStreetAddress());
		values.put("suburb", customerAddress.getSuburb());
		values.put("city", customerAddress.getCity());
		values.put("state", customerAddress.getState());
		values.put("country_id", customerAddress.getCountryId());
		values.put("country_name", customerAddress.getCountryName());
		values.put("ward_id", customerAddress.getWardId());
		values.put("ward_name", customerAddress.getWardName());
		int i = 0;

		// Returns the number of rows changed, so 0 means no row had that address_book_id; the id
		// is joined into the where text.
		i = db.update("customer_address", values, "address_book_id="
				+ customerAddress.getAddressBookId(), null);
		db.close();
		return i;
	}

	public CustomerAddress getCustomerAddress(String add_id) {

		// Stays null when no row matches; only the first matching row is used. Integer.valueOf
		// throws if address_book_id is not numeric.
		CustomerAddress result = null;
		SQLiteDatabase db = this.getReadableDatabase();
		selectQuery = "Select address_book_id , entry_ward_id , firstname , lastname , company , occupation , house_no , landmark , designation , street_address , suburb , city , state , country_id , country_name , ward_id , ward_name From customer_address WHERE address_book_id = ?";
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(add_id) });

		if (cursor.moveToFirst()) {

			result = new CustomerAddress(Integer.valueOf(cursor.getString(0)),
					cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6),
					cursor.getString(7), cursor.getString(8),
					cursor.getString(9), cursor.getString(10),
					cursor.getString(11), cursor.getString(12),
					cursor.getString(13), cursor.getString(14),
					cursor.getString(15), cursor.getString(16));
		}
		cursor.close();
		db.close();
		return result;
	}

	// Returns all addresses with the default address moved to the front
	public ArrayList<CustomerAddress> getAllCustomerAddress() {

		SQLiteDatabase db = this.getReadableDatabase();
		selectQuery = "Select address_book_id , entry_ward_id , firstname , lastname , company , occupation , house_no , landmark , designation , street_address , suburb , city , state , country_id , country_name , ward_id , ward_name From customer_address";
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<CustomerAddress> resultList = new ArrayList<CustomerAddress>();
		if (cursor.moveToFirst()) {
			do {

				resultList
						.add(new CustomerAddress(
								Integer.valueOf(cursor.getString(0)), cursor
								.getString(1), cursor.getString(2),
								cursor.getString(3), cursor.getString(4),
								cursor.getString(5), cursor.getString(6),
								cursor.getString(7), cursor.getString(8),
								cursor.getString(9), cursor.getString(10),
								cursor.getString(11), cursor.getString(12),
								cursor.getString(13), cursor.getString(14),
								cursor.getString(15), cursor.getString(16)));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		SharedPreferences sp = _context.getSharedPreferences(
				"store_kirana_shared_preferences", Context.MODE_PRIVATE);
		// The default id is read from the app's private preferences and is 0 when it was never
		// stored, so an address with id 0 (the column default) is then treated as the default.
		int def = sp.getInt("customer_default_address_id", 0);
		// Swaps the default with the first element instead of shifting the rest. For example, ids
		// [3,5,7] with default 7 give [7,5,3]. With no match or an empty list, the order stays as
		// queried.
		for (int i = 0; i < resultList.size(); i++) {
			if (resultList.get(i).getAddressBookId() == def) {
				CustomerAddress temp = resultList.get(i);
				CustomerAddress temp0 = resultList.get(0);
				resultList.set(0, temp);
				resultList.set(i, temp0);
				break;
			}
		}
		return resultList;
	}

	/**
	 * Returns the count of deleted rows; a null or empty id returns 0 without opening the
	 * database.
	 */
	public int deleteFromCustomerAddress(String _addr_id) {
		int i = 0;
		if (_addr_id != null && !_addr_id.equals("")) {
			SQLiteDatabase db = this.getWritableDatabase();
			i = db.delete("customer_address", "address_book_id=?", new String[] { _addr_id });
			db.close();
		}
		return i;

	}

}

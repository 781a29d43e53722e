/*
 * Stand-in for the shop's PHP backend (the catalogue feed, the "mob/*.php" calls and the images), which
 * is not to be had here. A small HTTP server on this machine, written from what the app sends and what
 * it reads from each reply. It serves shop-data.json and images/ beside this folder and keeps, while it
 * runs, what the calls change: accounts, passwords, account details and addresses.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopBackend {

	private final File dir;
	private final JSONObject data;
	private final HttpServer server;

	private ShopBackend(File dir) throws IOException, JSONException {
		this.dir = dir;
		data = new JSONObject(new String(Files.readAllBytes(new File(dir, "shop-data.json").toPath()),
				StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** Starts a backend with the data in stubs/backend, on a free port of this machine. */
	public static ShopBackend start() throws IOException, JSONException {
		return new ShopBackend(new File("stubs/backend"));
	}

	/** The base address that MMConstants.url takes. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		String type = "text/html; charset=UTF-8";
		try {
			Map<String, String> p = params(exchange);
			if (path.startsWith("/images/") && new File(dir, path).isFile()) {
				body = Files.readAllBytes(new File(dir, path).toPath());
				type = "image/png";
			} else {
				JSONObject reply = reply(path, p);
				if (reply == null) {
					status = 404;
					body = "not found".getBytes(StandardCharsets.UTF_8);
				} else {
					body = reply.toString().getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (JSONException e) {
			status = 500;
			body = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	/** The query's and the posted form's fields together. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : (exchange.getRequestURI().getRawQuery() + "&" + form).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private synchronized JSONObject reply(String path, Map<String, String> p) throws JSONException {
		switch (path) {
		case "/mob/catalogue.php":
			return catalogue(p);
		case "/mob/productList.php":
			return productList(p);
		case "/mob/login.php":
			return login(p);
		case "/mob/account.php":
			return register(p);
		case "/mob/accountedit.php":
			return accountEdit(p);
		case "/mob/changepassword.php":
			return changePassword(p);
		case "/mob/forgotpassword.php":
			return forgotPassword(p);
		case "/mob/addressbook.php":
			return addressBook(p);
		case "/mob/vieworders.php":
			return viewOrders(p);
		case "/mob/orderdetail.php":
			return orderDetail(p);
		case "/mob/checkpoints.php":
			return checkPoints(p);
		default:
			return null;
		}
	}

	private static JSONObject msg(int msg) throws JSONException {
		return new JSONObject().put("msg", msg);
	}

	private static JSONObject store(String key, Object value) throws JSONException {
		return new JSONObject().put("Store Kirana", new JSONObject().put(key, value));
	}

	private static String money(double amount) {
		return String.format(Locale.US, "%.2f", amount);
	}

	/**
	 * Products filtered by the category, manufacturer or quick shop asked for, or by the newest
	 * product date the app holds ("plsd"); manufacturers by the newest manufacturer date ("mlsd").
	 */
	private JSONObject catalogue(Map<String, String> p) throws JSONException {
		JSONArray products = new JSONArray();
		JSONArray all = data.getJSONArray("products");
		JSONArray quickshop = p.containsKey("quickshop_id")
				? data.getJSONObject("quickshop").optJSONArray(p.get("quickshop_id")) : null;
		for (int i = 0; i < all.length(); i++) {
			JSONObject product = all.getJSONObject(i);
			if (matches(p, "categories_id", product.getString("category_id"))
					&& matches(p, "manufacturers_id", product.getString("manufacturers_id"))
					&& (quickshop == null ? !p.containsKey("quickshop_id")
							: contains(quickshop, product.getString("products_id")))
					&& newer(p, "plsd", product.getString("products_last_modified"))) {
				products.put(product);
			}
		}
		JSONArray manufacturers = new JSONArray();
		JSONArray allManufacturers = data.getJSONArray("manufacturers");
		for (int i = 0; i < allManufacturers.length(); i++) {
			if (newer(p, "mlsd", allManufacturers.getJSONObject(i).getString("last_modified"))) {
				manufacturers.put(allManufacturers.getJSONObject(i));
			}
		}
		JSONObject store = new JSONObject().put("Product", products)
				.put("Categories", data.getJSONArray("categories")).put("Manufacturer", manufacturers)
				.put("Wards", data.getJSONArray("wards"));
		return new JSONObject().put("Store Kirana", store);
	}

	private static boolean contains(JSONArray array, String value) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			if (array.getString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static boolean matches(Map<String, String> p, String key, String value) {
		return !p.containsKey(key) || p.get(key).equals(value);
	}

	private static boolean newer(Map<String, String> p, String key, String date) {
		return !p.containsKey(key) || date.compareTo(p.get(key)) > 0;
	}

	/** By a comma-separated list of ids ("productsid"), or by a word in the name ("keyword"). */
	private JSONObject productList(Map<String, String> p) throws JSONException {
		JSONArray products = new JSONArray();
		JSONArray all = data.getJSONArray("products");
		String keyword = p.getOrDefault("keyword", "").trim().toLowerCase(Locale.US);
		List<String> ids = Arrays.asList(p.getOrDefault("productsid", "").split(","));
		for (int i = 0; i < all.length(); i++) {
			JSONObject product = all.getJSONObject(i);
			if (ids.contains(product.getString("products_id")) || (!keyword.isEmpty()
					&& product.getString("products_name").toLowerCase(Locale.US).contains(keyword))) {
				products.put(product);
			}
		}
		return store("Product", products);
	}

	private JSONObject product(String id) throws JSONException {
		JSONArray all = data.getJSONArray("products");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("products_id").equals(id)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONObject customerByEmail(String email) throws JSONException {
		JSONArray customers = data.getJSONArray("customers");
		for (int i = 0; i < customers.length(); i++) {
			if (customers.getJSONObject(i).getString("email_address").equalsIgnoreCase(email)) {
				return customers.getJSONObject(i);
			}
		}
		return null;
	}

	/** The customer whose e-mail and password these are, and whose id too where one is sent. */
	private JSONObject authenticated(Map<String, String> p, String passwordKey) throws JSONException {
		JSONObject customer = customerByEmail(p.getOrDefault("email_address", ""));
		if (customer == null || !customer.getString("password").equals(p.get(passwordKey))
				|| (p.containsKey("customer_id")
						&& !p.get("customer_id").equals(String.valueOf(customer.getInt("customer_id"))))) {
			return null;
		}
		return customer;
	}

	private JSONObject login(Map<String, String> p) throws JSONException {
		JSONObject c = authenticated(p, "password");
		if (c == null) {
			return msg(0);
		}
		return msg(1).put("customer_id", c.getInt("customer_id"))
				.put("customer_gender", c.getString("gender"))
				.put("customer_first_name", c.getString("firstname"))
				.put("customer_last_name", c.getString("lastname"))
				.put("customer_shopping_points", String.valueOf(c.getInt("shopping_points")))
				.put("pointvalues", data.getString("point_value")).put("customer_dob", c.getString("dob"))
				.put("customer_mobile_no", c.getString("mobileno"))
				.put("customer_telephone_no", c.getString("telephoneno"))
				.put("customer_default_address_id", c.getInt("default_address_id"))
				.put("customer_addresses", c.getJSONArray("addresses"));
	}

	/** msg 1: created; 2: the e-mail has an account; 0: a required field is missing. */
	private JSONObject register(Map<String, String> p) throws JSONException {
		for (String key : new String[] { "email_address", "firstname", "lastname", "password" }) {
			if (p.getOrDefault(key, "").isEmpty()) {
				return msg(0);
			}
		}
		if (customerByEmail(p.get("email_address")) != null) {
			return msg(2);
		}
		JSONArray customers = data.getJSONArray("customers");
		int addressId = nextAddressId();
		JSONObject address = new JSONObject().put("address_book_id", addressId)
				.put("entry_ward_id", p.getOrDefault("wardid", "")).put("firstname", p.get("firstname"))
				.put("lastname", p.get("lastname")).put("company", p.getOrDefault("company", ""))
				.put("occupation", p.getOrDefault("occupation", "")).put("house_no", p.getOrDefault("houseno", ""))
				.put("landmark", p.getOrDefault("landmark", ""))
				.put("designation", p.getOrDefault("designation", ""))
				.put("street_address", p.getOrDefault("street_address", ""))
				.put("suburb", p.getOrDefault("suburb", "")).put("city", "").put("state", "")
				.put("country_id", "").put("country_name", "").put("ward_id", p.getOrDefault("wardid", ""))
				.put("ward_name", wardName(p.getOrDefault("wardid", "")));
		int customerId = 0;
		for (int i = 0; i < customers.length(); i++) {
			customerId = Math.max(customerId, customers.getJSONObject(i).getInt("customer_id"));
		}
		customers.put(new JSONObject().put("customer_id", customerId + 1)
				.put("email_address", p.get("email_address")).put("password", p.get("password"))
				.put("gender", p.getOrDefault("gender", " ").substring(0, 1).toLowerCase(Locale.US))
				.put("firstname", p.get("firstname")).put("lastname", p.get("lastname")).put("dob", "")
				.put("mobileno", p.getOrDefault("telephone", "")).put("telephoneno", "")
				.put("shopping_points", 0).put("default_address_id", addressId)
				.put("addresses", new JSONArray().put(address)));
		return msg(1);
	}

	private String wardName(String wardId) throws JSONException {
		JSONArray wards = data.getJSONArray("wards");
		for (int i = 0; i < wards.length(); i++) {
			if (wards.getJSONObject(i).getString("ward_id").equals(wardId)) {
				return wards.getJSONObject(i).getString("ward_name");
			}
		}
		return "";
	}

	private int nextAddressId() throws JSONException {
		int max = 0;
		JSONArray customers = data.getJSONArray("customers");
		for (int i = 0; i < customers.length(); i++) {
			JSONArray addresses = customers.getJSONObject(i).getJSONArray("addresses");
			for (int j = 0; j < addresses.length(); j++) {
				max = Math.max(max, addresses.getJSONObject(j).getInt("address_book_id"));
			}
		}
		return max + 1;
	}

	/** msg 1: updated; 3: the login sent does not hold. */
	private JSONObject accountEdit(Map<String, String> p) throws JSONException {
		JSONObject c = authenticated(p, "password");
		if (c == null) {
			return msg(3);
		}
		c.put("gender", p.get("gender")).put("firstname", p.get("firstname")).put("lastname", p.get("lastname"))
				.put("dob", p.get("dob")).put("mobileno", p.get("mobileno")).put("telephoneno", p.get("telephoneno"));
		return msg(1);
	}

	/** msg 1: changed; 3: the old password or the login does not hold, so the app asks to log in. */
	private JSONObject changePassword(Map<String, String> p) throws JSONException {
		JSONObject c = authenticated(p, "old_password");
		if (c == null) {
			return msg(3);
		}
		c.put("password", p.get("new_password"));
		return msg(1);
	}

	/** A known e-mail gets a new password, which a real shop mails; here it is printed. */
	private JSONObject forgotPassword(Map<String, String> p) throws JSONException {
		JSONObject c = customerByEmail(p.getOrDefault("email_address", ""));
		if (c == null) {
			return msg(0);
		}
		String password = UUID.randomUUID().toString().substring(0, 8);
		c.put("password", password);
		System.out.println("ShopBackend: new password for " + c.getString("email_address") + ": " + password);
		return msg(1);
	}

	/** action add (with inserted_address_id), edit or delete; msg 1 when done. */
	private JSONObject addressBook(Map<String, String> p) throws JSONException {
		JSONObject c = authenticated(p, "password");
		if (c == null) {
			return msg(0);
		}
		JSONArray addresses = c.getJSONArray("addresses");
		String action = p.getOrDefault("action", "");
		if (action.equals("add")) {
			JSONObject address = new JSONObject().put("address_book_id", nextAddressId())
					.put("entry_ward_id", "").put("firstname", p.getOrDefault("firstname", ""))
					.put("lastname", p.getOrDefault("lastname", "")).put("company", "").put("occupation", "")
					.put("house_no", "").put("landmark", "").put("designation", "").put("ward_id", "")
					.put("ward_name", "").put("country_name", "India");
			addresses.put(edit(address, p, c));
			return msg(1).put("inserted_address_id", address.getInt("address_book_id"));
		}
		for (int i = 0; i < addresses.length(); i++) {
			JSONObject address = addresses.getJSONObject(i);
			if (String.valueOf(address.getInt("address_book_id")).equals(p.get("id"))) {
				if (action.equals("edit")) {
					edit(address, p, c);
					return msg(1);
				}
				if (action.equals("delete") && address.getInt("address_book_id") != c.getInt("default_address_id")) {
					addresses.remove(i);
					return msg(1);
				}
			}
		}
		return msg(0);
	}

	private static JSONObject edit(JSONObject address, Map<String, String> p, JSONObject c) throws JSONException {
		address.put("street_address", p.getOrDefault("address", "")).put("suburb", p.getOrDefault("area", ""))
				.put("city", p.getOrDefault("city", "")).put("state", p.getOrDefault("state", ""))
				.put("country_id", p.getOrDefault("country_id", ""));
		if ("1".equals(p.get("primary_add"))) {
			c.put("default_address_id", address.getInt("address_book_id"));
		}
		return address;
	}

	/** The customer's orders: completed ones with status=1, the others without. */
	private JSONObject viewOrders(Map<String, String> p) throws JSONException {
		JSONArray orders = new JSONArray();
		JSONObject c = authenticated(p, "password");
		JSONArray all = data.getJSONArray("orders");
		for (int i = 0; c != null && i < all.length(); i++) {
			JSONObject order = all.getJSONObject(i);
			if (order.getInt("customer_id") == c.getInt("customer_id")
					&& order.getBoolean("completed") == "1".equals(p.get("status"))) {
				JSONArray products = order.getJSONArray("products");
				orders.put(new JSONObject().put("orders_id", order.getInt("orders_id"))
						.put("date_purchased", order.getString("date_purchased"))
						.put("order_total", money(subtotal(order) + order.getDouble("shipping")))
						.put("orders_status_name", order.getString("orders_status_name"))
						.put("products_count", String.valueOf(products.length())));
			}
		}
		return store("Orders", orders);
	}

	/** A line's price: the product's price and its option's, times the quantity. */
	private double lineTotal(JSONObject line) throws JSONException {
		JSONObject product = product(line.getString("products_id"));
		double price = product.getDouble("products_price");
		JSONObject option = option(product, line.getString("attribute"));
		if (option != null) {
			price += ("-".equals(option.getString("optionprefix")) ? -1 : 1) * option.getDouble("optionprice");
		}
		return price * line.getInt("quantity");
	}

	private static JSONObject option(JSONObject product, String id) throws JSONException {
		JSONArray options = product.optJSONArray("product_attr");
		for (int i = 0; options != null && i < options.length(); i++) {
			if (options.getJSONObject(i).getString("id").equals(id)) {
				return options.getJSONObject(i);
			}
		}
		return null;
	}

	private double subtotal(JSONObject order) throws JSONException {
		double subtotal = 0;
		JSONArray products = order.getJSONArray("products");
		for (int i = 0; i < products.length(); i++) {
			subtotal += lineTotal(products.getJSONObject(i));
		}
		return subtotal;
	}

	private JSONObject orderDetail(Map<String, String> p) throws JSONException {
		JSONObject c = authenticated(p, "password");
		JSONArray all = data.getJSONArray("orders");
		for (int i = 0; c != null && i < all.length(); i++) {
			JSONObject order = all.getJSONObject(i);
			if (String.valueOf(order.getInt("orders_id")).equals(p.get("order_id"))
					&& order.getInt("customer_id") == c.getInt("customer_id")) {
				JSONArray lines = order.getJSONArray("products");
				JSONArray products = new JSONArray();
				for (int j = 0; j < lines.length(); j++) {
					JSONObject line = lines.getJSONObject(j);
					JSONObject product = product(line.getString("products_id"));
					JSONObject option = option(product, line.getString("attribute"));
					products.put(new JSONObject().put("quantity", String.valueOf(line.getInt("quantity")))
							.put("name", product.getString("products_name"))
							.put("attributes", option == null ? new JSONArray()
									: new JSONArray().put(option.getString("name") + ": " + option.getString("text")))
							.put("final_price", "&#8377; " + money(lineTotal(line))));
				}
				double subtotal = subtotal(order);
				JSONArray totals = new JSONArray()
						.put(new JSONObject().put("title", "Sub-Total:").put("text", money(subtotal)))
						.put(new JSONObject().put("title", order.getString("shipping_method") + ":")
								.put("text", money(order.getDouble("shipping"))))
						.put(new JSONObject().put("title", "Total:")
								.put("text", money(subtotal + order.getDouble("shipping"))));
				JSONObject detail = new JSONObject().put("total_count", totals)
						.put("delivery_address", deliveryAddress(c, order.getInt("address_book_id")))
						.put("shipping_method", order.getString("shipping_method"))
						.put("payment_method", order.getString("payment_method"))
						.put("order_history", order.getJSONArray("order_history")).put("products_info", products);
				return msg(1).put("OrderDetail", new JSONArray().put(detail));
			}
		}
		return msg(0);
	}

	private static String deliveryAddress(JSONObject c, int addressId) throws JSONException {
		JSONArray addresses = c.getJSONArray("addresses");
		for (int i = 0; i < addresses.length(); i++) {
			JSONObject a = addresses.getJSONObject(i);
			if (a.getInt("address_book_id") == addressId) {
				return a.getString("firstname") + " " + a.getString("lastname") + "<br>" + a.getString("street_address")
						+ "<br>" + a.getString("suburb") + "<br>" + a.getString("city");
			}
		}
		return "";
	}

	/** The shopping points of the customer whose default address id the app sends as customer_id. */
	private JSONObject checkPoints(Map<String, String> p) throws JSONException {
		JSONArray customers = data.getJSONArray("customers");
		for (int i = 0; i < customers.length(); i++) {
			JSONObject c = customers.getJSONObject(i);
			if (String.valueOf(c.getInt("default_address_id")).equals(p.get("customer_id"))) {
				int points = c.getInt("shopping_points");
				return new JSONObject().put("Store Kirana", new JSONObject().put("status", "1")
						.put("shoppingpoints", points)
						.put("amount", "&#8377; " + money(points * data.getDouble("point_value"))));
			}
		}
		return store("status", "0");
	}
}

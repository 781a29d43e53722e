/*
 * Holds one order status entry, its added date and status name, as two strings; both are set by
 * the constructor and can be replaced through the setters.
 */
package com.pellato.sagarshopping.model;

public class OrderHistory {
	
	private String date_added;
	private String status_name;
	
	public String getDate_added() {
		return date_added;
	}

	public void setDate_added(String date_added) {
		this.date_added = date_added;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}
	
	public OrderHistory(String _date_added, String _status_name)
	{
		this.date_added = _date_added;
		this.status_name = _status_name;
	}
}

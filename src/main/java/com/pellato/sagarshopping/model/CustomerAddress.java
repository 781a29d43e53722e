/*
 * Carries one address between the database and the address screens as sixteen strings and an int
 * key, with a getter and a setter for each field and no logic of its own. The no-arg constructor
 * leaves every string null and the key 0. The full constructor takes the values in field order.
 */
package com.pellato.sagarshopping.model;

/**
 * One entry of the customer's address book, with the columns of the customer_address table.
 */
public class CustomerAddress {

	/**
	 * The entry's key. The address screens pass it as the address_book_id extra, for example "2"
	 * for the second address in AddressBookTest. The default address id kept in shared preferences
	 * refers to this value.
	 */
	private int addressBookId;
	/**
	 * Kept apart from wardId; both are plain strings stored as given.
	 */
	private String entryWardId;
	private String firstName;
	private String lastName;
	private String company;
	private String occupation;
	private String house_no;
	private String landmark;
	private String designation;
	private String streetAddress;
	private String suburb;
	private String city;
	private String state;
	private String countryId;
	private String countryName;
	/**
	 * After a registration with the third ward of the list and the area "Tilakganj", AccountTest
	 * expects wardId "3" and wardName "Tilakganj". So wardName can hold the area that was typed.
	 */
	private String wardId;
	private String wardName;

	public CustomerAddress() {
	}

	/**
	 * Every argument after the first is a String, so two values passed in the wrong order still
	 * compile and land in the wrong fields.
	 */
	public CustomerAddress(int _addressBookId, String _entryWardId, String _firstName, String _lastName,
			String _company, String _occupation, String _house_no, String _landmark,
			String _designation, String _streetAddress, String _suburb, String _city,
			String _state, String _countryId, String _countryName, String _wardId,
			String _wardName) {
		this.addressBookId = _addressBookId;
		this.entryWardId = _entryWardId;
		this.firstName = _firstName;
		this.lastName = _lastName;
		this.company = _company;
		this.occupation = _occupation;
		this.house_no = _house_no;
		this.landmark = _landmark;
		this.designation = _designation;
		this.streetAddress = _streetAddress;
		this.suburb = _suburb;
		this.city = _city;
		this.state = _state;
		this.countryId = _countryId;
		this.countryName = _countryName;
		this.wardId = _wardId;
		this.wardName = _wardName;
	}

	public int getAddressBookId() {
		return addressBookId;
	}

	public void setAddressBookId(int addressBookId) {
		this.addressBookId = addressBookId;
	}

	public String getEntryWardId() {
		return entryWardId;
	}

	public void setEntryWardId(String entryWardId) {
		this.entryWardId = entryWardId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getHouse_no() {
		return house_no;
	}

	public void setHouse_no(String house_no) {
		this.house_no = house_no;
	}

	public String getLandmark() {
		return landmark;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getStreetAddress() {
		return streetAddress;
	}

	public void setStreetAddress(String streetAddress) {
		this.streetAddress = streetAddress;
	}

	public String getSuburb() {
		return suburb;
	}

	public void setSuburb(String suburb) {
		this.suburb = suburb;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getWardId() {
		return wardId;
	}

	public void setWardId(String wardId) {
		this.wardId = wardId;
	}

	public String getWardName() {
		return wardName;
	}

	public void setWardName(String wardName) {
		this.wardName = wardName;
	}
}

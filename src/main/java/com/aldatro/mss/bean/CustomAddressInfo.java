/*
 * Carries one saved contact address as plain fields: contact name and phone, street address, two
 * coordinates kept as strings, then province, city and eare text, and an int flag. There are no
 * checks or conversions, so values stay exactly as set.
 */
package com.aldatro.mss.bean;

/**
 * One entry of the address book; addressX is the longitude, addressY the latitude.
 */
public class CustomAddressInfo {
	private String id;
	private String customName;
	private String customPhone;
	private String address;
	private String addressX;
	/**
	 * Both coordinates are strings; parse them before building a map LatLng.
	 */
	private String addressY;
	private String province;
	private String city;
	private String eare;
	/**
	 * Stored as an int rather than a boolean, so callers compare its value.
	 */
	private int isDefault;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public String getCustomPhone() {
		return customPhone;
	}

	public void setCustomPhone(String customPhone) {
		this.customPhone = customPhone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddressX() {
		return addressX;
	}

	public void setAddressX(String addressX) {
		this.addressX = addressX;
	}

	public String getAddressY() {
		return addressY;
	}

	public void setAddressY(String addressY) {
		this.addressY = addressY;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getEare() {
		return eare;
	}

	public void setEare(String eare) {
		this.eare = eare;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}

/*
 * Carries one goods entry parsed from the commodityList JSON by GoodsTypeSelectActivityNew.
 * Because it is Serializable, it can arrive in a Bundle as "msg" and be posted on the EventBus
 * when tapped. Only commodityName is read there with getString; the others use optString, so a
 * missing key leaves an empty string, not null.
 */
package com.aldatro.mss.bean;

import java.io.Serializable;

/**
 * One fixed goods item of the buy screen: name, unit price, unit weight and its shop's address.
 */
public class GoodsTypeInfo implements Serializable {
	/**
	 * Compared with equals against the earlier choice to decide which cell shows the selected
	 * icon.
	 */
	private String commodityName;
	private String commodityPrice;
	/**
	 * An empty weight makes the grid cell show only the name; weight "2.5" with price "10" shows
	 * the name, then "￥10  2.5kg" on a second line.
	 */
	private String weight;
	private String address;
	private String addressX;
	private String addressY;
	private String addressCity;
	private String addressProvince;

	@Override
	public String toString() {
		return "GoodsTypeInfo [commodityName=" + commodityName + ", commodityPrice=" + commodityPrice + ", weight=" + weight + ", address=" + address + ", addressX=" + addressX + ", addressY=" + addressY + ", addressCity=" + addressCity + ", addressProvince=" + addressProvince + "]";
	}

	public String getCommodityName() {
		return commodityName;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	public String getCommodityPrice() {
		return commodityPrice;
	}

	public void setCommodityPrice(String commodityPrice) {
		this.commodityPrice = commodityPrice;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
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

	public String getAddressCity() {
		return addressCity;
	}

	public void setAddressCity(String addressCity) {
		this.addressCity = addressCity;
	}

	public String getAddressProvince() {
		return addressProvince;
	}

	public void setAddressProvince(String addressProvince) {
		this.addressProvince = addressProvince;
	}
}

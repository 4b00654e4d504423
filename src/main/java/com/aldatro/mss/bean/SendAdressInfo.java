/*
 * Keeps one party of a delivery as plain fields: name, phone and street address, the pr, city and
 * dicr text, and a Baidu LatLng for its position.
 */
package com.aldatro.mss.bean;

import com.baidu.mapapi.model.LatLng;

/**
 * A sender (id 1) or receiver (id 2) with name, phone, address and position.
 */
public class SendAdressInfo {
	private int id;
	private String name;
	private String phone;
	private String adress;
	private String pr;
	private String city;
	private String dicr;
	/**
	 * A LatLng object, unlike DoInfo, which keeps its position as two strings.
	 */
	private LatLng latLng;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getPr() {
		return pr;
	}

	public void setPr(String pr) {
		this.pr = pr;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDicr() {
		return dicr;
	}

	public void setDicr(String dicr) {
		this.dicr = dicr;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}
}

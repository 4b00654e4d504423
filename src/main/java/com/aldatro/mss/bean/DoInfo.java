/*
 * Holds one errand as fields that can travel in an Intent or Bundle because the class is
 * Serializable. The fields are what to do, contact name and phone, address, time, pr and city, the
 * position as lat and lng strings, a status int and a thingOrder value.
 */
package com.aldatro.mss.bean;

import java.io.Serializable;

/**
 * One errand of a do-something order. bangbanStatus: 0 waiting, 1 in progress, 2 done, -1 a new
 * blank errand.
 */
public class DoInfo implements Serializable {
	private int id;
	private String things;
	private String name;
	private String phone;
	private String adress;
	private String time;
	private String pr;
	private String city;
	/**
	 * lat and lng are strings, unlike the LatLng object that SendAdressInfo uses for its position.
	 */
	private String lat;
	private String lng;
	private int bangbanStatus;
	private String thingOrder;

	/**
	 * Lists every field, including thingOrder, which is otherwise reached only through its setter.
	 */
	@Override
	public String toString() {
		return "DoInfo [id=" + id + ", things=" + things + ", name=" + name + ", phone=" + phone + ", adress=" + adress + ", time=" + time + ", pr=" + pr + ", city=" + city + ", lat=" + lat + ", lng=" + lng + ", bangbanStatus=" + bangbanStatus + ", thingOrder=" + thingOrder + "]";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getThings() {
		return things;
	}

	public void setThings(String things) {
		this.things = things;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public int getBangbanStatus() {
		return bangbanStatus;
	}

	public void setBangbanStatus(int bangbanStatus) {
		this.bangbanStatus = bangbanStatus;
	}

	public void setThingOrder(String thingOrder) {
		this.thingOrder = thingOrder;
	}
}

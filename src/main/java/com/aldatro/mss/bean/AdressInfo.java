/*
 * Holds one place from a search result as a name, a street address and a Baidu LatLng; toString
 * prints all three.
 */
package com.aldatro.mss.bean;

import com.baidu.mapapi.model.LatLng;

/**
 * One place of a search result: name, address and position.
 */
public class AdressInfo {
	private String name;
	private String adress;
	/**
	 * A Baidu map coordinate object, not two strings.
	 */
	private LatLng latLng;

	@Override
	public String toString() {
		return "AdressInfo [name=" + name + ", adress=" + adress + ", latLng=" + latLng + "]";
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}
}

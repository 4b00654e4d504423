/*
 * Pairs an id and a name with longitude and latitude, all four stored as strings, and prints every
 * field in toString.
 */
package com.aldatro.mss.bean;

public class NetInfo {
	private String factoryId;
	private String factoryName;
	/**
	 * Coordinates stay as text, so no check keeps longitude within -180 to 180, and callers must
	 * parse both values before any distance or map use.
	 */
	private String longitudeForNet;
	private String latitudeForNet;

	@Override
	public String toString() {
		return "NetInfo [factoryId=" + factoryId + ", factoryName="
				+ factoryName + ", longitudeForNet=" + longitudeForNet
				+ ", latitudeForNet=" + latitudeForNet + "]";
	}

	public String getFactoryId() {
		return factoryId;
	}

	public void setFactoryId(String factoryId) {
		this.factoryId = factoryId;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public String getLongitudeForNet() {
		return longitudeForNet;
	}

	public void setLongitudeForNet(String longitudeForNet) {
		this.longitudeForNet = longitudeForNet;
	}

	public String getLatitudeForNet() {
		return latitudeForNet;
	}

	public void setLatitudeForNet(String latitudeForNet) {
		this.latitudeForNet = latitudeForNet;
	}
}

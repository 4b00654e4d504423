/*
 * Pairs two strings, xianShiTime and setId, through plain accessors; the class shares its name
 * with its first field.
 */
package com.aldatro.mss.bean;

public class xianShiTime {
	private String xianShiTime;
	private String setId;

	public String getXianShiTime() {
		return xianShiTime;
	}

	public void setXianShiTime(String xianShiTime) {
		this.xianShiTime = xianShiTime;
	}

	public String getSetId() {
		return setId;
	}

	public void setSetId(String setId) {
		this.setId = setId;
	}

}

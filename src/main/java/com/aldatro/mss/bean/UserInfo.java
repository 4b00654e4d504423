package com.aldatro.mss.bean;

import com.baidu.mapapi.model.LatLng;

/**
 * An address picked on the map (or a profile field): id tells the subscriber which field it is,
 * msg holds the text.
 */
public class UserInfo {
	/**
	 * Subscribers tell fields apart by this id. An unset id is 0.
	 */
	private int id;
	private String msg;
	private String city;
	private String pr;
	private String disc;
	/**
	 * Null until set, and toString prints it as is.
	 */
	private LatLng ll;

	@Override
	public String toString() {
		return "UserInfo [id=" + id + ", msg=" + msg + ", city=" + city + ", pr=" + pr + ", disc=" + disc + ", ll=" + ll + "]";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPr() {
		return pr;
	}

	public void setPr(String pr) {
		this.pr = pr;
	}

	public String getDisc() {
		return disc;
	}

	public void setDisc(String disc) {
		this.disc = disc;
	}

	public LatLng getLl() {
		return ll;
	}

	public void setLl(LatLng ll) {
		this.ll = ll;
	}
}

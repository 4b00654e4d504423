package com.aldatro.mss.bean;

/**
 * Phone and password of a new account, handed to the login screen after registering.
 */
public class Registerinfo {
	/**
	 * name holds the phone number, used as the login name.
	 */
	private String name;
	private String psw;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPsw() {
		return psw;
	}

	public void setPsw(String psw) {
		this.psw = psw;
	}
}

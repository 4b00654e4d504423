package com.aldatro.mss.bean;

/**
 * One cancel reason: the name shown and its code.
 */
public class ReasonInfo {
	private String codeName;
	/**
	 * Both values stay Strings, and the code is not parsed into a number.
	 */
	private String generalCode;

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public void setGeneralCode(String generalCode) {
		this.generalCode = generalCode;
	}
}

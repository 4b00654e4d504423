package com.aldatro.mss.bean;

/**
 * One goods type: the name shown and the code sent.
 */
public class goodsType {
	private String codeName;
	/**
	 * The code, not the shown name, is what gets sent. Both stay unparsed Strings.
	 */
	private String generalCode;

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public String getGeneralCode() {
		return generalCode;
	}

	public void setGeneralCode(String generalCode) {
		this.generalCode = generalCode;
	}
}

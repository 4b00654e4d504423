/*
 * Pairs the name shown for a settlement option with the code sent for it; toString prints both,
 * e.g. for logs.
 */
package com.aldatro.mss.bean;

/**
 * One settlement option: the name shown and the code sent.
 */
public class settlementWay {
	private String codeName;
	private String generalCode;

	@Override
	public String toString() {
		return "settlementWay [codeName=" + codeName + ", generalCode=" + generalCode + "]";
	}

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

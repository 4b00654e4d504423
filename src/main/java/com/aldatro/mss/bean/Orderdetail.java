/*
 * Pairs two strings, operatorTimeView and operatorContent, through plain accessors. With no
 * toString override, printing an instance shows only the default Object form.
 */
package com.aldatro.mss.bean;

public class Orderdetail {
	private String operatorTimeView;
	private String operatorContent;

	public String getOperatorContent() {
		return operatorContent;
	}

	public void setOperatorContent(String operatorContent) {
		this.operatorContent = operatorContent;
	}

	public String getOperatorTimeView() {
		return operatorTimeView;
	}

	public void setOperatorTimeView(String operatorTimeView) {
		this.operatorTimeView = operatorTimeView;
	}
}

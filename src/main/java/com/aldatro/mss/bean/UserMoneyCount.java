/*
 * Holds three money values as strings, each with a plain getter and setter.
 */
package com.aldatro.mss.bean;

public class UserMoneyCount {
	/**
	 * No relation among the three amounts is kept, and setting one never adjusts the others.
	 */
	private String freezeMoney;
	private String moneyAmount;
	private String userMoney;
	public String getFreezeMoney() {
		return freezeMoney;
	}
	public void setFreezeMoney(String freezeMoney) {
		this.freezeMoney = freezeMoney;
	}
	public String getMoneyAmount() {
		return moneyAmount;
	}
	public void setMoneyAmount(String moneyAmount) {
		this.moneyAmount = moneyAmount;
	}
	public String getUserMoney() {
		return userMoney;
	}
	public void setUserMoney(String userMoney) {
		this.userMoney = userMoney;
	}
	@Override
	public String toString() {
		// moneyAmount is left out, so logging shows only freezeMoney and userMoney.
		return "UserMoneyCount [freezeMoney=" + freezeMoney + ", userMoney="
				+ userMoney + "]";
	}
}

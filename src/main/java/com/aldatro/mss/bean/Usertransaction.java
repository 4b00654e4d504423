/*
 * Holds one wallet record as strings: deposit_time, the moneyAmount, startMoney and endMoney, and
 * the transaction type name to show. Nothing is parsed or checked here, so callers must convert
 * the amounts before doing any arithmetic on them.
 */
package com.aldatro.mss.bean;

/**
 * One wallet transaction record.
 */
public class Usertransaction {
	private String deposit_time;
	private String endMoney;
	private String moneyAmount;
	private String startMoney;
	private String transaction_type_name;

	public String getDeposit_time() {
		return deposit_time;
	}

	public void setDeposit_time(String deposit_time) {
		this.deposit_time = deposit_time;
	}

	public String getEndMoney() {
		return endMoney;
	}

	public void setEndMoney(String endMoney) {
		this.endMoney = endMoney;
	}

	public String getMoneyAmount() {
		return moneyAmount;
	}

	public void setMoneyAmount(String moneyAmount) {
		this.moneyAmount = moneyAmount;
	}

	public String getStartMoney() {
		return startMoney;
	}

	public void setStartMoney(String startMoney) {
		this.startMoney = startMoney;
	}

	public String getTransaction_type_name() {
		return transaction_type_name;
	}

	public void setTransaction_type_name(String transaction_type_name) {
		this.transaction_type_name = transaction_type_name;
	}
}

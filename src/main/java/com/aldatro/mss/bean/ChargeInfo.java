/*
 * Holds one charge record as six text fields, each with a getter and setter, and prints all six in
 * toString; nothing is validated or parsed, so amounts stay in whatever string form the caller
 * stored.
 */
package com.aldatro.mss.bean;

public class ChargeInfo {

	private String id;
	/**
	 * Stored as a String, so any code that adds or compares this amount with giftMoney has to
	 * parse both first.
	 */
	private String rechargeMoney;
	private String setRemark;
	private String creatId;
	private String updateTime;
	private String giftMoney;

	@Override
	public String toString() {
		return "ChargeInfo [id=" + id + ", rechargeMoney=" + rechargeMoney
				+ ", setRemark=" + setRemark + ", creatId=" + creatId
				+ ", updateTime=" + updateTime + ", giftMoney=" + giftMoney
				+ "]";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRechargeMoney() {
		return rechargeMoney;
	}

	public void setRechargeMoney(String rechargeMoney) {
		this.rechargeMoney = rechargeMoney;
	}

	public String getSetRemark() {
		return setRemark;
	}

	public void setSetRemark(String setRemark) {
		this.setRemark = setRemark;
	}

	public String getCreatId() {
		return creatId;
	}

	public void setCreatId(String creatId) {
		this.creatId = creatId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getGiftMoney() {
		return giftMoney;
	}

	public void setGiftMoney(String giftMoney) {
		this.giftMoney = giftMoney;
	}

}

/*
 * Describes one entry of the list that GoodsInfo holds in goodslist. It has text fields for
 * receiver, address, order and dates, plus two int status fields, each reached through a plain
 * getter and setter.
 */
package com.aldatro.mss.bean;

public class MoreGoods {
	private String creatTime;
	private String receiverName;
	private String goodsThing;
	private String receiveAddr;
	private String receiverNum;
	/**
	 * Set separately from GoodsInfo's orderCode; nothing here ties an entry to the order whose
	 * list holds it.
	 */
	private String orderCode;
	/**
	 * isManging and bangbanStatus default to 0 on a new instance, so a 0 read back also covers the
	 * never-set case.
	 */
	private int isManging;
	private int bangbanStatus;
	private String thingOrder;
	private String endDate;

	@Override
	public String toString() {
		// endDate is the only field left out of this output.
		return "MoreGoods [creatTime=" + creatTime + ", receiverName="
				+ receiverName + ", goodsThing=" + goodsThing
				+ ", receiveAddr=" + receiveAddr + ", receiverNum="
				+ receiverNum + ", orderCode=" + orderCode + ", isManging="
				+ isManging + ", bangbanStatus=" + bangbanStatus
				+ ", thingOrder=" + thingOrder + "]";
	}

	/**
	 * endDate is a free-form string; nothing here parses it or checks its order against creatTime.
	 */
	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getThingOrder() {
		return thingOrder;
	}

	public void setThingOrder(String thingOrder) {
		this.thingOrder = thingOrder;
	}

	public int getIsManging() {
		return isManging;
	}

	public void setIsManging(int isManging) {
		this.isManging = isManging;
	}

	public int getBangbanStatus() {
		return bangbanStatus;
	}

	public void setBangbanStatus(int bangbanStatus) {
		this.bangbanStatus = bangbanStatus;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getGoodsThing() {
		return goodsThing;
	}

	public void setGoodsThing(String goodsThing) {
		this.goodsThing = goodsThing;
	}

	public String getReceiveAddr() {
		return receiveAddr;
	}

	public void setReceiveAddr(String receiveAddr) {
		this.receiveAddr = receiveAddr;
	}

	public String getReceiverNum() {
		return receiverNum;
	}

	public void setReceiverNum(String receiverNum) {
		this.receiverNum = receiverNum;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

}

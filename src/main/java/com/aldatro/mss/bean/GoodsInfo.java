/*
 * Carries one order's details as mostly text fields, a few int codes and a nested list of
 * MoreGoods entries, each reached through a getter and setter pair. No method computes or checks
 * anything: each setter overwrites its field and each getter returns it unchanged. Totals,
 * distances and money values are therefore only as consistent as whoever fills them in.
 */
package com.aldatro.mss.bean;

import java.util.List;

public class GoodsInfo {

	/**
	 * Held as text rather than a number, so code that compares or adds counts must parse it first.
	 */
	private String goodsCount;
	private String creatTime;
	private String orderCode;
	private String shipTypeName;
	private String shippingNum;
	private String shippingName;
	private String shippingAddr;
	private String receiverName;
	private String receiverNum;
	private String receiveAddr;
	private String settlementWayName;
	private String payWayName;
	/**
	 * This field and the other money fields (collectMoney, totalGoodsMoney, goodsEstimatedPrice,
	 * goodsRealPrice, pressMoney) are strings. Nothing here keeps them consistent with one another
	 * or with the entries in goodslist.
	 */
	private String freight;
	private String collectMoney;
	private String goodsName;
	private String totalGoodsMoney;
	private String goodsEstimatedPrice;
	private String yunDanCode;
	private String distance;
	private String nowStationName;
	private String prescription;
	private String sendGoodsTime;
	private String shippingAddrSuggest;
	/**
	 * The int fields from here through goodStatus, and pressMoneyStatus, start at 0 in a new
	 * instance. A 0 read back therefore cannot be told apart from a value that was never set.
	 */
	private int settlementWay;
	private int shipType;
	private int isZhiFu;
	private int isfinsh;
	private int goodStatus;
	private String goodsRealPrice;
	private String pressMoneyRemark;
	/**
	 * Null until setGoodslist is called; a new instance never creates an empty list on its own.
	 */
	private List<MoreGoods> goodslist;
	private String pressMoney;
	private int pressMoneyStatus;

	public String getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}

	public String getYunDanCode() {
		return yunDanCode;
	}

	public void setYunDanCode(String yunDanCode) {
		this.yunDanCode = yunDanCode;
	}

	public int getGoodStatus() {
		return goodStatus;
	}

	public void setGoodStatus(int goodStatus) {
		this.goodStatus = goodStatus;
	}

	public String getPressMoneyRemark() {
		return pressMoneyRemark;
	}

	public void setPressMoneyRemark(String pressMoneyRemark) {
		this.pressMoneyRemark = pressMoneyRemark;
	}

	/**
	 * settlementWay and settlementWayName are independent fields: setting the int code leaves the
	 * name text untouched, and the reverse.
	 */
	public int getSettlementWay() {
		return settlementWay;
	}

	public void setSettlementWay(int settlementWay) {
		this.settlementWay = settlementWay;
	}

	/**
	 * Because the field is an int, JavaBeans naming keeps the is prefix, so the property name is
	 * isZhiFu; isfinsh below works the same way.
	 */
	public int getIsZhiFu() {
		return isZhiFu;
	}

	public void setIsZhiFu(int isZhiFu) {
		this.isZhiFu = isZhiFu;
	}

	public int getIsfinsh() {
		return isfinsh;
	}

	public void setIsfinsh(int isfinsh) {
		this.isfinsh = isfinsh;
	}

	public String getGoodsRealPrice() {
		return goodsRealPrice;
	}

	public void setGoodsRealPrice(String goodsRealPrice) {
		this.goodsRealPrice = goodsRealPrice;
	}

	public String getPressMoney() {
		return pressMoney;
	}

	public void setPressMoney(String pressMoney) {
		this.pressMoney = pressMoney;
	}

	public int getPressMoneyStatus() {
		return pressMoneyStatus;
	}

	public void setPressMoneyStatus(int pressMoneyStatus) {
		this.pressMoneyStatus = pressMoneyStatus;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen by this object and
	 * by every other holder of the same list.
	 */
	public List<MoreGoods> getGoodslist() {
		return goodslist;
	}

	/**
	 * Keeps the given reference with no copy and no null check; a null passed here is returned
	 * later by getGoodslist.
	 */
	public void setGoodslist(List<MoreGoods> goodslist) {
		this.goodslist = goodslist;
	}

	public String getShippingAddrSuggest() {
		return shippingAddrSuggest;
	}

	public void setShippingAddrSuggest(String shippingAddrSuggest) {
		this.shippingAddrSuggest = shippingAddrSuggest;
	}

	@Override
	public String toString() {
		// Twelve fields are left out of this output: goodsCount, yunDanCode, shippingAddrSuggest,
		// settlementWay, isZhiFu, isfinsh, goodStatus, goodsRealPrice, pressMoneyRemark,
		// goodslist, pressMoney and pressMoneyStatus. A logged instance does not show them.
		return "GoodsInfo [creatTime=" + creatTime + ", orderCode="
				+ orderCode + ", shipTypeName=" + shipTypeName
				+ ", shippingNum=" + shippingNum + ", shippingName="
				+ shippingName + ", shippingAddr=" + shippingAddr
				+ ", receiverName=" + receiverName + ", receiverNum="
				+ receiverNum + ", receiveAddr=" + receiveAddr
				+ ", settlementWayName=" + settlementWayName + ", payWayName="
				+ payWayName + ", freight=" + freight + ", collectMoney="
				+ collectMoney + ", goodsName=" + goodsName
				+ ", totalGoodsMoney=" + totalGoodsMoney
				+ ", goodsEstimatedPrice=" + goodsEstimatedPrice
				+ ", distance=" + distance + ", nowStationName="
				+ nowStationName + ", prescription=" + prescription
				+ ", sendGoodsTime=" + sendGoodsTime + ", shipType=" + shipType
				+ "]";
	}

	public String getSendGoodsTime() {
		return sendGoodsTime;
	}

	public void setSendGoodsTime(String sendGoodsTime) {
		this.sendGoodsTime = sendGoodsTime;
	}

	public String getPrescription() {
		return prescription;
	}

	public void setPrescription(String prescription) {
		this.prescription = prescription;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getShipTypeName() {
		return shipTypeName;
	}

	public void setShipTypeName(String shipTypeName) {
		this.shipTypeName = shipTypeName;
	}

	public String getShippingNum() {
		return shippingNum;
	}

	public void setShippingNum(String shippingNum) {
		this.shippingNum = shippingNum;
	}

	public String getShippingName() {
		return shippingName;
	}

	public void setShippingName(String shippingName) {
		this.shippingName = shippingName;
	}

	public String getShippingAddr() {
		return shippingAddr;
	}

	public void setShippingAddr(String shippingAddr) {
		this.shippingAddr = shippingAddr;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverNum() {
		return receiverNum;
	}

	public void setReceiverNum(String receiverNum) {
		this.receiverNum = receiverNum;
	}

	public String getReceiveAddr() {
		return receiveAddr;
	}

	public void setReceiveAddr(String receiveAddr) {
		this.receiveAddr = receiveAddr;
	}

	public String getSettlementWayName() {
		return settlementWayName;
	}

	public void setSettlementWayName(String settlementWayName) {
		this.settlementWayName = settlementWayName;
	}

	public String getPayWayName() {
		return payWayName;
	}

	public void setPayWayName(String payWayName) {
		this.payWayName = payWayName;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getCollectMoney() {
		return collectMoney;
	}

	public void setCollectMoney(String collectMoney) {
		this.collectMoney = collectMoney;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getTotalGoodsMoney() {
		return totalGoodsMoney;
	}

	public void setTotalGoodsMoney(String totalGoodsMoney) {
		this.totalGoodsMoney = totalGoodsMoney;
	}

	public String getGoodsEstimatedPrice() {
		return goodsEstimatedPrice;
	}

	public void setGoodsEstimatedPrice(String goodsEstimatedPrice) {
		this.goodsEstimatedPrice = goodsEstimatedPrice;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getNowStationName() {
		return nowStationName;
	}

	public void setNowStationName(String nowStationName) {
		this.nowStationName = nowStationName;
	}

	/**
	 * The int shipType is stored apart from the shipTypeName text, and setting one never updates
	 * the other.
	 */
	public int getShipType() {
		return shipType;
	}

	public void setShipType(int shipType) {
		this.shipType = shipType;
	}

}

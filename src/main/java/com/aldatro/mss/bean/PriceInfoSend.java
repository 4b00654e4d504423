/*
 * Holds thirteen string values in a Serializable holder, each with a getter and setter, and prints
 * all of them in toString. No field depends on another: freight is stored as given rather than
 * summed from qiBuJia, chaoJuJia or the other amounts. A caller that changes one value has to
 * update freight itself if the two are meant to agree.
 */
package com.aldatro.mss.bean;

import java.io.Serializable;

/**
 * Every field is a String, and with no declared serialVersionUID the runtime derives one from the
 * class structure. Changing the field list therefore stops earlier serialized instances from being
 * read back.
 */
public class PriceInfoSend implements Serializable {

	/**
	 * Values such as this stay as text: an amount like 12.5 is stored and returned as that string
	 * and is never rounded or checked here.
	 */
	private String yeJianFei;
	private String chaoZhongJia;
	private String daoFuZengJia;
	private String chaoZhong;
	private String qiBuJia;
	private String chaoJu;
	private String chaoJuJia;
	private String qiBuZhongLiang;
	private String freight;
	private String qiBuJuLi;
	private String zonglicheng;// 总里程
	private String daishou;// 代收货款
	private String baojia;// 保价

	@Override
	public String toString() {
		// Fields that were never set print as the text null.
		return "PriceInfoSend [yeJianFei=" + yeJianFei + ", chaoZhongJia="
				+ chaoZhongJia + ", daoFuZengJia=" + daoFuZengJia
				+ ", chaoZhong=" + chaoZhong + ", qiBuJia=" + qiBuJia
				+ ", chaoJu=" + chaoJu + ", chaoJuJia=" + chaoJuJia
				+ ", qiBuZhongLiang=" + qiBuZhongLiang + ", freight="
				+ freight + ", qiBuJuLi=" + qiBuJuLi + ", zonglicheng="
				+ zonglicheng + ", daishou=" + daishou + ", baojia=" + baojia
				+ "]";
	}

	public String getYeJianFei() {
		return yeJianFei;
	}

	public void setYeJianFei(String yeJianFei) {
		this.yeJianFei = yeJianFei;
	}

	public String getChaoZhongJia() {
		return chaoZhongJia;
	}

	public void setChaoZhongJia(String chaoZhongJia) {
		this.chaoZhongJia = chaoZhongJia;
	}

	public String getDaoFuZengJia() {
		return daoFuZengJia;
	}

	public void setDaoFuZengJia(String daoFuZengJia) {
		this.daoFuZengJia = daoFuZengJia;
	}

	public String getChaoZhong() {
		return chaoZhong;
	}

	public void setChaoZhong(String chaoZhong) {
		this.chaoZhong = chaoZhong;
	}

	public String getQiBuJia() {
		return qiBuJia;
	}

	public void setQiBuJia(String qiBuJia) {
		this.qiBuJia = qiBuJia;
	}

	public String getChaoJu() {
		return chaoJu;
	}

	public void setChaoJu(String chaoJu) {
		this.chaoJu = chaoJu;
	}

	public String getChaoJuJia() {
		return chaoJuJia;
	}

	public void setChaoJuJia(String chaoJuJia) {
		this.chaoJuJia = chaoJuJia;
	}

	public String getQiBuZhongLiang() {
		return qiBuZhongLiang;
	}

	public void setQiBuZhongLiang(String qiBuZhongLiang) {
		this.qiBuZhongLiang = qiBuZhongLiang;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getQiBuJuLi() {
		return qiBuJuLi;
	}

	public void setQiBuJuLi(String qiBuJuLi) {
		this.qiBuJuLi = qiBuJuLi;
	}

	public String getDaishou() {
		return daishou;
	}

	public void setDaishou(String daishou) {
		this.daishou = daishou;
	}

	public String getBaojia() {
		return baojia;
	}

	public void setBaojia(String baojia) {
		this.baojia = baojia;
	}

	public String getZonglicheng() {
		return zonglicheng;
	}

	public void setZonglicheng(String zonglicheng) {
		this.zonglicheng = zonglicheng;
	}

}

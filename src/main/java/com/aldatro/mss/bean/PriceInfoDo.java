/*
 * Groups seven strings in a Serializable holder, each with a getter and setter. No value is
 * derived from another, so fright is whatever was last set and not a result of the other fields.
 */
package com.aldatro.mss.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape, and
 * adding or renaming fields changes it.
 */
public class PriceInfoDo implements Serializable {

	private String qiBuJia;
	private String chaoJu;
	private String chaoJuJia;
	private String qiBuJuLi;
	private String fright;
	private String distance;
	private String goodscost;

	public String getGoodscost() {
		return goodscost;
	}

	public void setGoodscost(String goodscost) {
		this.goodscost = goodscost;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getQiBuJia() {
		return qiBuJia;
	}

	public void setQiBuJia(String qiBuJia) {
		this.qiBuJia = qiBuJia;
	}

	@Override
	public String toString() {
		// distance and goodscost are not printed.
		return "PriceInfoDo [qiBuJia=" + qiBuJia + ", chaoJu=" + chaoJu
				+ ", chaoJuJia=" + chaoJuJia + ", qiBuJuLi=" + qiBuJuLi
				+ ", fright=" + fright + "]";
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

	public String getQiBuJuLi() {
		return qiBuJuLi;
	}

	public void setQiBuJuLi(String qiBuJuLi) {
		this.qiBuJuLi = qiBuJuLi;
	}

	public String getFright() {
		return fright;
	}

	public void setFright(String fright) {
		this.fright = fright;
	}
}

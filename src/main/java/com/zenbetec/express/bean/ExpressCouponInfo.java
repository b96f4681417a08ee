/*
 * Serializable holder of the coupon and price data shown when sending an express.
 * AddSendExpressPageInfo.parseExpressCouponInfo fills the tip, title, price tip, discount and
 * price list. Neither mayWeight nor selectedExpressPriceInfo is set by that parser, so they stay
 * 0.0 and null until a caller sets them.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpressCouponInfo implements Serializable {

	private String tip;
	private String expPriceTitle;
	private String expPriceTip;
	/**
	 * The parser always sets this to a list, which may be empty; it stays null only on an instance
	 * built without that parser.
	 */
	private ArrayList<ExpressPriceInfo> expPriceInfoList;
	/**
	 * Read with optInt, so a missing discount is 0.
	 */
	private int discount;
	private double mayWeight;// 预估重量
	private ExpressPriceInfo selectedExpressPriceInfo;

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getExpPriceTitle() {
		return expPriceTitle;
	}

	public void setExpPriceTitle(String expPriceTitle) {
		this.expPriceTitle = expPriceTitle;
	}

	public String getExpPriceTip() {
		return expPriceTip;
	}

	public void setExpPriceTip(String expPriceTip) {
		this.expPriceTip = expPriceTip;
	}

	public ArrayList<ExpressPriceInfo> getExpPriceInfoList() {
		return expPriceInfoList;
	}

	public void setExpPriceInfoList(
			ArrayList<ExpressPriceInfo> expPriceInfoList) {
		this.expPriceInfoList = expPriceInfoList;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public double getMayWeight() {
		return mayWeight;
	}

	public void setMayWeight(double mayWeight) {
		this.mayWeight = mayWeight;
	}

	public ExpressPriceInfo getSelectedExpressPriceInfo() {
		return selectedExpressPriceInfo;
	}

	public void setSelectedExpressPriceInfo(
			ExpressPriceInfo selectedExpressPriceInfo) {
		this.selectedExpressPriceInfo = selectedExpressPriceInfo;
	}
}

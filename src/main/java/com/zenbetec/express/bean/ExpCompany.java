/*
 * Parses a selectable express company from JSON into a numeric code, a name and a description,
 * using defaults for missing values.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 寄快递可选的快递公司
 */
public class ExpCompany implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 快递公司编号，如 18 顺丰，187 中通 */
	public static final String EXP = "exp";
	public static final String COMPANY_NAME = "companyName";
	public static final String COMPANY_DESC = "companyDesc";

	/**
	 * Read with optInt, so it is 0 when "exp" is missing or not numeric.
	 */
	private int exp;
	private String companyName;
	private String companyDesc;

	/**
	 * jsonObject为null时各字段为默认值
	 */
	public static ExpCompany parseExpCompany(JSONObject jsonObject) {
		ExpCompany expCompany = new ExpCompany();
		// A null object leaves exp at 0 and both strings null; a missing key gives "" instead.
		if (jsonObject != null) {
			expCompany.setExp(jsonObject.optInt(EXP));
			expCompany.setCompanyName(jsonObject.optString(COMPANY_NAME));
			expCompany.setCompanyDesc(jsonObject.optString(COMPANY_DESC));
		}
		return expCompany;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyDesc() {
		return companyDesc;
	}

	public void setCompanyDesc(String companyDesc) {
		this.companyDesc = companyDesc;
	}
}

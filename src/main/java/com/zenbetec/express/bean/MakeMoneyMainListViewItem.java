/*
 * Describes one row of a list: the row is tagged with one of three type codes and can carry
 * banner, category and activity lists. The type is set by the constructor or by setType. The three
 * lists are independent fields, and all stay null until their setters are called.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.List;

public class MakeMoneyMainListViewItem implements Serializable {
	/**
	 * These three codes, 0, 1 and 2, are the only row kinds this class defines, so code that reads
	 * getType can switch on them.
	 */
	public static final int TYPE_BANNER = 0;
	public static final int TYPE_CATEGORY_ITEM= 1;
	public static final int TYPE_ACTIVITY_ITEM = 2;

	private int type;
	private List<MakeMoneyBanner> makeMoneyBannerList;
	private List<MakeMoneyCategory> makeMoneyCategoryList;
	private List<MakeMoneyActivityBean> makeMoneyActivityBeanList;

	public MakeMoneyMainListViewItem(int type){
		this.type = type;
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public List<MakeMoneyBanner> getMakeMoneyBannerList() {
		return makeMoneyBannerList;
	}
	public void setMakeMoneyBannerList(List<MakeMoneyBanner> makeMoneyBannerList) {
		this.makeMoneyBannerList = makeMoneyBannerList;
	}
	public List<MakeMoneyCategory> getMakeMoneyCategoryList() {
		return makeMoneyCategoryList;
	}
	public void setMakeMoneyCategoryList(
			List<MakeMoneyCategory> makeMoneyCategoryList) {
		this.makeMoneyCategoryList = makeMoneyCategoryList;
	}

	public List<MakeMoneyActivityBean> getMakeMoneyActivityBeanList() {
		return makeMoneyActivityBeanList;
	}

	public void setMakeMoneyActivityBeanList(List<MakeMoneyActivityBean> makeMoneyActivityBeanList) {
		this.makeMoneyActivityBeanList = makeMoneyActivityBeanList;
	}
}

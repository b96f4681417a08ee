/*
 * Builds the data for a main screen from one JSON response: banners, categories and activity
 * entries. Each list comes from its own parser, and all three parsers get the same top-level
 * object, so each one has to find its own data inside it.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class MakeMoneyMainResult implements Serializable {
	private List<MakeMoneyBanner> makeMoneyBannerList;
	private List<MakeMoneyCategory> makeMoneyCategoryList;
	private List<MakeMoneyActivityBean> makeMoneyActivityBeanList;

	public static MakeMoneyMainResult parseMakeMoneyMainResult(JSONObject jsonObject){
		MakeMoneyMainResult makeMoneyMainResult = null;
		// A null response gives a null result. With a non-null response a result is always
		// created, and its lists hold whatever the three parsers return.
		if(jsonObject==null)
			return makeMoneyMainResult;
		makeMoneyMainResult = new MakeMoneyMainResult();
		makeMoneyMainResult.setMakeMoneyBannerList(MakeMoneyBanner.parseMakeMoneyBannerList(jsonObject));
		makeMoneyMainResult.setMakeMoneyCategoryList(MakeMoneyCategory.parseMakeMoneyCategoryList(jsonObject));
		makeMoneyMainResult.setMakeMoneyActivityBeanList(MakeMoneyActivityBean.parseMakeMoneyActivityBeanList(jsonObject));
		return makeMoneyMainResult;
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

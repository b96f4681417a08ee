/*
 * Turns one page of a JSON response into a result that holds the history entries and their
 * pagination data. The pagination block comes from the nested "paginationInfo" object. The whole
 * top-level object goes to the history list parser, so both parts are read from the same response.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class MakeMoneyHistoryResult implements Serializable {
	private List<MakeMoneyHistory> makeMoneyHistoryList;
	private PageInfo pageInfo;

	public static MakeMoneyHistoryResult parseMakeMoneyHistoryResult(JSONObject jsonObject){
		MakeMoneyHistoryResult makeMoneyHistoryResult = null;
		// A null response gives a null result rather than an empty one, so callers must check for
		// null before reading the list or the page info.
		if(jsonObject==null)
			return makeMoneyHistoryResult;
		makeMoneyHistoryResult = new MakeMoneyHistoryResult();
		makeMoneyHistoryResult.setPageInfo(PageInfo.parsePageInfo(jsonObject.optJSONObject("paginationInfo")));
		makeMoneyHistoryResult.setMakeMoneyHistoryList(MakeMoneyHistory.parseMakeMoneyHistoryList(jsonObject));
		return makeMoneyHistoryResult;
	}

	public List<MakeMoneyHistory> getMakeMoneyHistoryList() {
		return makeMoneyHistoryList;
	}

	public void setMakeMoneyHistoryList(
			List<MakeMoneyHistory> makeMoneyHistoryList) {
		this.makeMoneyHistoryList = makeMoneyHistoryList;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}

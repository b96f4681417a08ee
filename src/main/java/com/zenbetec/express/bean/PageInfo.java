/*
 * Holds the current and total page numbers of a paged response and builds them from a JSON object.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 分页信息（"paginationInfo"）
 */
public class PageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String CURRENT_PAGE = "currentPage";
	public static final String TOTAL_PAGE = "totalPage";

	private int currentPage;
	private int totalPage;

	/**
	 * null时返回null
	 */
	public static PageInfo parsePageInfo(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		PageInfo pageInfo = new PageInfo();
		// Missing keys become 0, so a response without paging data reads as page 0 of 0, and
		// currentPage < totalPage is false.
		pageInfo.setCurrentPage(jsonObject.optInt(CURRENT_PAGE));
		pageInfo.setTotalPage(jsonObject.optInt(TOTAL_PAGE));
		return pageInfo;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}

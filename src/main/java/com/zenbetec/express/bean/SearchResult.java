/*
 * Parses a search response into its pagination info and the list of goods found.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class SearchResult implements Serializable {

    public static final String PAGE_INFO = "paginationInfo";
    public static final String GOODS_LIST = "goods";
    private List<Goods> goodsList;
    private PageInfo pageInfo;

    public static SearchResult parseSearchResult(JSONObject jsonObject) {
        SearchResult searchResult = null;
        if (jsonObject == null) {
            searchResult = null;
        } else {
            searchResult = new SearchResult();
            // Pagination lives in a nested paginationInfo object. optJSONObject gives null when
            // that key is absent, and the null is passed on to PageInfo.parsePageInfo.
            searchResult.setPageInfo(PageInfo.parsePageInfo(jsonObject.optJSONObject(PAGE_INFO)));
            // Goods are read from the top-level object itself, not from a nested one.
            searchResult.setGoodsList(Goods.parseGoodsList(jsonObject));
        }
        return searchResult;
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}

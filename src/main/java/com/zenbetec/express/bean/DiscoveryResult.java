/*
 * Maps server navigation entries to beans. parseDiscoveryResultList walks the "navigations" array
 * and builds each entry with parseDiscoveryResult, which reads "navigationId", "navigationName"
 * and "navigationUrl" into discoveryId, title and loadUrl. Unlike the other list parsers in this
 * package, this one never returns null.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class DiscoveryResult.
 */
public class DiscoveryResult implements Serializable {

    /** discovery_ID. */
    public static final String DISCOVERY_ID = "navigationId";
    /** title. */
    public static final String TITLE = "navigationName";
    /** load_URL. */
    public static final String LOAD_URL = "navigationUrl";
    /** discovery_RESULT_LIST. */
    public static final String DISCOVERY_RESULT_LIST = "navigations";

    /** id. */
    public long discoveryId;

    /** The title. */
    public String title;

    /** The load url. */
    public String loadUrl;

    /**
     * 解析服务器返回的数据到发现
     *
     * @param result
     *            JSONObject
     * @return Result列表
     */
    public static List<DiscoveryResult> parseDiscoveryResultList(JSONObject result) {
        // Created up front, so a null input, a missing key or an empty array all give an empty
        // list, never null.
        List<DiscoveryResult> discoveryResultList = new ArrayList<DiscoveryResult>();
        if (result != null) {
            JSONArray jsonArray = result.optJSONArray(DISCOVERY_RESULT_LIST);
            if ((jsonArray != null) && (jsonArray.length() != 0)) {
                // Indices run from 0 to length-1, keeping the server's order.
                for (int i = 0; i <= jsonArray.length() - 1; i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    DiscoveryResult discoveryResult = parseDiscoveryResult(json);
                    discoveryResultList.add(discoveryResult);
                }
            }
        }
        return discoveryResultList;
    }

    /**
     * 解析服务器返回的发现数据到发现Bean
     *
     * @param result
     *            JSONObject
     * @return Result
     */
    public static DiscoveryResult parseDiscoveryResult(JSONObject result) {
        // The argument must be non-null. A missing id becomes 0 and missing strings become empty.
        DiscoveryResult discoveryResult  = new DiscoveryResult();
        discoveryResult.setDiscoveryId(result.optLong(DISCOVERY_ID));
        discoveryResult.setTitle(result.optString(TITLE));
        discoveryResult.setLoadUrl(result.optString(LOAD_URL));
        return discoveryResult;
    }

    public long getDiscoveryId() {
        return discoveryId;
    }
    public void setDiscoveryId(long discoveryId) {
        this.discoveryId = discoveryId;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getLoadUrl() {
        return loadUrl;
    }
    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }
}

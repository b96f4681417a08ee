/*
 * Parses the array under "exps" of a JSON object into a list of ExpCompany, using one static
 * method and keeping no state.
 */
package com.zenbetec.express.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpCompanyList {

    /**
     * A null object or a missing or non-array "exps" gives an empty list; otherwise each element
     * goes to ExpCompany.parseExpCompany and is appended in index order.
     */
    public static ArrayList<ExpCompany> parseExpCompanyList(JSONObject JSONObject) {
        ArrayList<ExpCompany> expCompanyList = new ArrayList<ExpCompany>();
        if(JSONObject != null) {
            JSONArray array = JSONObject.optJSONArray("exps");
            if(array == null) {
                return expCompanyList;
            }
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = array.optJSONObject(i);
                ExpCompany expCompany = new ExpCompany();
                expCompany = ExpCompany.parseExpCompany(obj);
                expCompanyList.add(expCompany);
            }
        }
        return expCompanyList;
    }
}

/*
 * Wraps a single randomId string read from a JSON object.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class RandomId implements Serializable {

    public static final String ID = "randomId";

    /**
     * Starts non-null so a bean created without parsing still returns a string from getId.
     */
    private String id = "";

    public static RandomId parseRandomId(JSONObject jsonObject) {
        RandomId randomId = null;
        if (jsonObject == null) {
            randomId = null;
        } else {
            randomId = new RandomId();
            // optString gives an empty string when the key is missing, so parsing also leaves id
            // non-null.
            randomId.setId(jsonObject.optString(ID));
        }

        return randomId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

/*
 * Turns a push payload into a title, a body and an Order. The constructor's default texts and
 * empty Order remain only when parse gets null. A non-null payload always replaces title and body,
 * and missing keys become empty strings after URL decoding.
 */
package com.zenbetec.express.bean;

import java.net.URLDecoder;

import org.json.JSONObject;

public class PushMessage extends Entity {

    public String title;

    public String body;

    public Order order;

    public PushMessage() {
        this.title = "小麦公社到货通知";
        this.body = "你有1件已到小麦公社";
        this.order = new Order();
    }

    public static PushMessage parse(JSONObject jsonObj) {
        PushMessage pushMsg = new PushMessage();
        if (null != jsonObj) {
            pushMsg.title = URLDecoder.decode(jsonObj.optString("title"));
            pushMsg.body = URLDecoder.decode(jsonObj.optString("description"));
            JSONObject orderJson = jsonObj.optJSONObject("custom_content");
            if (null != orderJson) {
                pushMsg.order = Order.parse(orderJson);
            }
        }
        return pushMsg;
    }
}

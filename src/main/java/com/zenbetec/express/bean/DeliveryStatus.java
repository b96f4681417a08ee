/*
 * Parses a JSON array into an ordered list of delivery steps, each holding description and time
 * strings.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 取件订单的一条配送状态（描述和时间）
 */
public class DeliveryStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String DESC = "desc";
	public static final String TIME = "time";

	private String desc;
	private String time;

	/**
	 * 按数组顺序解析；array为null时返回空列表
	 */
	public static ArrayList<DeliveryStatus> parseDeliveryStatusList(JSONArray array) {
		// Never returns null; a null array yields an empty list.
		ArrayList<DeliveryStatus> list = new ArrayList<DeliveryStatus>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				// Non-object elements are skipped, so [{"desc":"a"}, 5] gives a single entry with
				// desc "a" and time "".
				if (json != null) {
					DeliveryStatus deliveryStatus = new DeliveryStatus();
					deliveryStatus.setDesc(json.optString(DESC));
					deliveryStatus.setTime(json.optString(TIME));
					list.add(deliveryStatus);
				}
			}
		}
		return list;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

/*
 * Parses a red packet JSON object into its total reward and a list of detail entries, the latter
 * built by RedPacketDetail from the same object.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class RedPacket implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String REDPACKET_TOTAL_REWARD = "totalReward";
	private long totalReward;
	private List<RedPacketDetail> items;
	
	public long getTotalReward() {
		return totalReward;
	}
	public void setTotalReward(long totalReward) {
		this.totalReward = totalReward;
	}
	public List<RedPacketDetail> getItems() {
		return items;
	}
	public void setItems(List<RedPacketDetail> items) {
		this.items = items;
	}
	
	/**
	 * Returns null for a null object; otherwise totalReward falls back to 0 when the key is
	 * missing or not numeric.
	 */
	public static RedPacket parseRedPacket(JSONObject object) {
		RedPacket redPacket = null;
		if(object == null) {
			redPacket = null;
		} else {
			redPacket = new RedPacket();
			redPacket.setTotalReward(object.optLong(REDPACKET_TOTAL_REWARD));
			redPacket.setItems(RedPacketDetail.parseDetails(object));
		}
		
		return redPacket;
	}
	
}

/*
 * Turns the "exps" array of a response into SendExpressOrder objects, one per element, through
 * SendExpressOrder.parseSendExpressOrder(JSONObject).
 */
package com.zenbetec.express.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendExpressOrderList extends Entity {
	
	/*
	 * 揽件列表
	 */
	private ArrayList<SendExpressOrder> sendExpressOrderList=new ArrayList<SendExpressOrder>();

	public SendExpressOrderList() {
		
	}
	
	public ArrayList<SendExpressOrder> getSendExpressOrderList() {
		return sendExpressOrderList;
	}

	/**
	 * Returns a new list and leaves the instance field untouched. A null object or a missing
	 * "exps" array gives an empty list, and a non-object element still yields a default order.
	 */
	public static ArrayList<SendExpressOrder> parseSendExpressOrderList(JSONObject jsonObject) {
		
		ArrayList<SendExpressOrder> sendExpressOrderList=new ArrayList<SendExpressOrder>();

		
		if (jsonObject!=null) {
			JSONArray jsonArray=jsonObject.optJSONArray("exps");
			if (jsonArray!=null) {
				int length=jsonArray.length();
				for (int i = 0; i < length; i++) {
					SendExpressOrder sendExpressOrder =new SendExpressOrder();
					
					JSONObject jsonObj=jsonArray.optJSONObject(i);
					
					sendExpressOrder=SendExpressOrder.parseSendExpressOrder(jsonObj);
					
					sendExpressOrderList.add(sendExpressOrder);
					
				}
			}
				
			
		}
		
		return sendExpressOrderList;
		
	}

}

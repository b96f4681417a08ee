/*
 * Represents one delivery task read from JSON: a code, a status and an id, plus a nested order
 * detail and a child task. parseOrderTasks walks the "deliveries" array and calls parseOrderTask
 * on each element. parseOrderTask in turn passes objects to OrderTaskDetail and ChildOrderTask.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderTask implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private static final String ORDER="order";
	private static final String DELIVERIES="deliveries";
	private static final String ORDER_TASK="orderTask";
	private static final String CODE="code";
	/**
	 * The JSON key is "taskStatus", while the field it feeds is named takeStatus.
	 */
	private static final String TAKE_STATUS="taskStatus";
	private static final String DELIVERY_ID="deliveryId";

	private String code;        
	private int takeStatus;
	private long deliveryId;
	
	private OrderTaskDetail orderTaskDetail;
	private ChildOrderTask childOrderTask;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public int getTakeStatus() {
		return takeStatus;
	}
	public void setTakeStatus(int takeStatus) {
		this.takeStatus = takeStatus;
	}
	public OrderTaskDetail getOrderTaskDetail() {
		return orderTaskDetail;
	}
	public void setOrderTaskDetail(OrderTaskDetail orderTaskDetail) {
		this.orderTaskDetail = orderTaskDetail;
	}
	public ChildOrderTask getChildOrderTask() {
		return childOrderTask;
	}
	public void setChildOrderTask(ChildOrderTask childOrderTask) {
		this.childOrderTask = childOrderTask;
	}
	
	public long getDeliveryId() {
		return deliveryId;
	}
	public void setDeliveryId(long deliveryId) {
		this.deliveryId = deliveryId;
	}
	/**
	 * Returns null for null input. The scalar fields use opt calls, so a missing key gives an
	 * empty string or 0.
	 */
	public static OrderTask parseOrderTask(JSONObject jsonObject){
		OrderTask orderTask = null;
		if(jsonObject==null)
			return orderTask;
		orderTask = new OrderTask();
		orderTask.setCode(jsonObject.optString(CODE));
		orderTask.setTakeStatus(jsonObject.optInt(TAKE_STATUS));
		orderTask.setDeliveryId(jsonObject.optLong(DELIVERY_ID));
		orderTask.setOrderTaskDetail(OrderTaskDetail.parseOrderTaskDetail(jsonObject));
		orderTask.setChildOrderTask(ChildOrderTask.parseChildOrderTask(jsonObject));
		
		// These two calls run after the parses of the top-level object, so their results are the
		// ones kept. The detail comes from the nested "order" object and becomes null when that
		// key is missing, because OrderTaskDetail returns null for null input.
		orderTask.setOrderTaskDetail(OrderTaskDetail.parseOrderTaskDetail(jsonObject.optJSONObject(ORDER)));
		orderTask.setChildOrderTask(ChildOrderTask.parseChildOrderTask(jsonObject.optJSONObject(ORDER_TASK)));
		return orderTask;
	}
	
	/**
	 * Returns null rather than an empty list when the input is null or "deliveries" is missing or
	 * empty. An entry that is not an object becomes a null element in the list.
	 */
	public static List<OrderTask> parseOrderTasks(JSONObject jsonObject){
		List<OrderTask> orderTasks = null;
		if(jsonObject==null)
			return orderTasks;
		JSONArray jsonArray = jsonObject.optJSONArray(DELIVERIES);
		if(jsonArray==null||jsonArray.length()==0)
			return orderTasks;
		orderTasks = new ArrayList<OrderTask>();
		for(int i=0;i<jsonArray.length();i++){
			JSONObject tempJsonObject = jsonArray.optJSONObject(i);
			OrderTask orderTask = parseOrderTask(tempJsonObject);
			orderTasks.add(orderTask);
		}
		return orderTasks;
	}
	@Override
	public String toString() {
		// Builds a text from code, takeStatus and the two nested objects, using their own
		// toString.
		return "OrderTask [code=" + code + ", takeStatus=" + takeStatus
				+ ", orderTaskDetail=" + orderTaskDetail + ", childOrderTask="
				+ childOrderTask + "]";
	}
}

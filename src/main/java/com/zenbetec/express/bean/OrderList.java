/*
 * Holds a list of Order objects built from JSON and offers a filtered view of completed orders.
 * Each static parser starts from an empty wrapper, reads a named array and passes each element to
 * a matching Order parser. parseDelivers then sorts the result by status time. getOrders exposes
 * the live internal list, so callers that add or remove items change the wrapper itself.
 */
package com.zenbetec.express.bean;

import com.zenbetec.express.utils.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderList extends Entity {

    private ArrayList<Order> orderList = new ArrayList<Order>();

    /**
     * 获取所有订单
     */
    public ArrayList<Order> getOrders() {
        return this.orderList;
    }

    /**
     * 获取历史订单
     */
    public ArrayList<Order> getHistoryOrders() {
        // Builds a new list of the orders whose orderStatus equals the COMPLETE status value.
        // orderList itself is left unchanged.
        ArrayList<Order> historyList = new ArrayList<Order>();
        for (Order order : orderList) {
            if (order.orderStatus.equals(Order.DeliverStatus.COMPLETE.getStatus())) {
                historyList.add(order);
            }
        }
        return historyList;
    }

    /**
     * 解析提取码列表
     */
    public static OrderList parseReceiveCodeList(JSONObject jsonObject) {
        // A null input or a missing indexList array yields an empty wrapper rather than null, and
        // element order follows the array.
        OrderList orderListWrap = new OrderList();
        if (null != jsonObject) {
            JSONArray jsonArray = jsonObject.optJSONArray("indexList");
            if (null != jsonArray) {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObj = jsonArray.optJSONObject(i);
                    Order order = Order.parseReceiveCode(jsonObj);
                    orderListWrap.orderList.add(order);
                }
                return orderListWrap;
            }
        }
        return orderListWrap;
    }

    /**
     * 解析快件信息列表
     */
    public static OrderList parseDelivers(JSONObject jsonObject) {
        OrderList orderListWrap = new OrderList();
        if (null != jsonObject) {
            JSONArray jsonArray = jsonObject.optJSONArray("delivers");
            if (null != jsonArray) {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObj = jsonArray.optJSONObject(i);
                    Order order = Order.parseDelivers(jsonObj);
                    orderListWrap.orderList.add(order);
                }
            }
            // Runs whenever the input object is non-null, even with no delivers array; in that
            // case it sorts an empty list. Each order's statusTime is parsed with the minute-level
            // pattern below.
            Collections.sort(orderListWrap.orderList, new Comparator<Order>() {
                @Override
                public int compare(Order object1, Order object2) {
                    long time1 = Tool.getDate(object1.statusTime, "yyyy-MM-dd HH:mm").getTime();
                    long time2 = Tool.getDate(object2.statusTime, "yyyy-MM-dd HH:mm").getTime();
                    // Returns -1 when the first order is later, which puts the newest first: 10:05
                    // sorts before 09:30. Orders in the same minute compare equal, and because
                    // Collections.sort is stable they keep their array order.
                    return time1 > time2 ? -1 : (time1 < time2 ? 1 : 0);
                }
            });
            return orderListWrap;
        }
        return orderListWrap;
    }
}

/*
 * Holds an Order list that starts empty, returned by getPushMessages.
 */
package com.zenbetec.express.bean;

import java.util.ArrayList;

public class HistoryList extends Entity {

    private ArrayList<Order> historylist = new ArrayList<Order>();

    public ArrayList<Order> getPushMessages() {
	return historylist;
    }
}

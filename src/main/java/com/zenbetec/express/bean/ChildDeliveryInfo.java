/*
 * Serializable type declaring only two JSON key constants, with no fields or parsing.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

public class ChildDeliveryInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String DELIVERY_INFO = "deliveryInfo";
	public static final String DELIVERY_DATE = "deliveryDate";

}

/*
 * Abstract serializable base type that holds only two shared string constants.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public abstract class Base implements Serializable {

	public final static String NODE_ROOT = "ExpressReceive";
	public final static String UTF8 = "UTF-8";
}

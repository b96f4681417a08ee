/*
 * Holds the data for one row of the college list adapter: its type, label, arrow and divider
 * flags, status tag and an id. The constructors chain down to the six-argument one, filling in
 * defaults.
 */
package com.zenbetec.express.adapter;

/**
 *
 *
 * 通用listview对象
 */
public class ListViewItem{

	/**
	 * Used directly as the list view type, so it must be one of SECTION to ITEM_ERROR.
	 */
	public final int type;
	
	public final String label;
	
	/** 层级判断 */
	public final boolean hierachy;
	
	/** 分割线 */
	public final boolean divider;
	
	/** 标志类型  */
	public int tag;
	
	/** 数据 */
	public int dataId;

	public ListViewItem(int type) {
		// Defaults are: label "", no arrow, divider shown, tag COLLEGE_TAG_RESUME and dataId -1.
		this(type, "");
	}

	public ListViewItem(int type, String label) {
		this(type, label, false);
	}

	public ListViewItem(int type, String label, boolean hierachy) {
		this(type, label, hierachy, true, COLLEGE_TAG_RESUME);
	}
	
	public ListViewItem(int type, String label, boolean hierachy, boolean divider, int tag) {
		this(type, label, hierachy, divider, tag, -1);
	}
	
	public ListViewItem(int type, String label, boolean hierachy, boolean divider, int tag, int dataId) {
		this.type = type;
		this.label = label;
		this.hierachy = hierachy;
		this.divider = divider;
		this.tag = tag;
		this.dataId = dataId;
	}
	
	/** section */
	public static final int SECTION = 0;

	/** item */
	public static final int ITEM = 1;

	/** item loading */
	public static final int ITEM_LOADING = 2;

	/** item error */
	public static final int ITEM_ERROR = 3;
	
	/** item tag standard */
	public static final int COLLEGE_TAG_RESUME = 0;
	
	/** item tag pause */
	public static final int COLLEGE_TAG_PAUSE = 1;
	
	/** item tag stop */
	public static final int COLLEGE_TAG_STOP = 2;

}

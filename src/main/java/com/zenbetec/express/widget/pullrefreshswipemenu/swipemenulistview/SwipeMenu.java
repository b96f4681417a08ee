/*
 * Holds the ordered buttons of one row's swipe menu: items are appended in call order and
 * getMenuItems returns the live list, not a copy.
 */
package com.zenbetec.express.widget.pullrefreshswipemenu.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表一行向左滑出来的菜单（一个或几个按钮）
 */
public class SwipeMenu {

	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}

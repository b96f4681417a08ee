/*
 * Implementations fill the SwipeMenu passed in with items; nothing is returned.
 */
package com.zenbetec.express.widget.pullrefreshswipemenu.swipemenulistview;

/**
 * 为列表的每一行建滑动菜单
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}

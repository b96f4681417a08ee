/*
 * Holds the categories shown in a menu grid; getCount reports the size of the list, or 0 when the
 * list is null.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.List;

public class MenuGridViewItem implements Serializable{
	private List<Category> categoryList;
	private int count;
	public List<Category> getCategoryList() {
		return categoryList;
	}
	public void setCategoryList(List<Category> menuList) {
		this.categoryList = menuList;
	}
	public int getCount() {
		return categoryList==null?0:categoryList.size();
	}
	public void setCount(int count) {
		this.count = count;
	}
}

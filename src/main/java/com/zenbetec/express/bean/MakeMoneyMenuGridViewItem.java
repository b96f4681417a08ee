/*
 * Wraps a list of categories for a grid and reports the size of that list as its count.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.List;

public class MakeMoneyMenuGridViewItem implements Serializable{
	private List<MakeMoneyCategory> makeMoneyCategoryList;
	private int count;
	public List<MakeMoneyCategory> getMakeMoneyCategoryList() {
		return makeMoneyCategoryList;
	}
	public void setMakeMoneyCategoryList(
			List<MakeMoneyCategory> makeMoneyCategoryList) {
		this.makeMoneyCategoryList = makeMoneyCategoryList;
	}
	public int getCount() {
		// The count is worked out from the list on each call: three categories give 3, and a null
		// list gives 0 instead of throwing.
		return makeMoneyCategoryList==null?0:makeMoneyCategoryList.size();
	}
	public void setCount(int count) {
		this.count = count;
	}
}

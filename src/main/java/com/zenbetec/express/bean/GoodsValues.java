/*
 * Serializable holder for one selectable value of a goods property, with its numeric id, display
 * name and tag. It parses no JSON, so every field keeps its default until a setter runs.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

/**
 * 商品属性的一个可选值，valueTag为颜色图片的地址
 */
public class GoodsValues implements Serializable {

	private static final long serialVersionUID = 1L;

	private int valueId;
	private String valueName;
	private String valueTag;

	public int getValueId() {
		return valueId;
	}

	public void setValueId(int valueId) {
		this.valueId = valueId;
	}

	public String getValueName() {
		return valueName;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}

	public String getValueTag() {
		return valueTag;
	}

	public void setValueTag(String valueTag) {
		this.valueTag = valueTag;
	}
}

/*
 * Serializable holder for one goods property, such as a colour or size, with its id, name, type
 * and list of selectable values. It does no parsing, so callers fill it through the setters.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品属性（颜色、尺寸）及其可选值，旧版商品信息GoodsInfo中使用
 */
public class GoodsProps implements Serializable {

	private static final long serialVersionUID = 1L;

	private int propId;
	private String propName;
	private int propType;
	/**
	 * Stored as the very list passed to the setter, so later changes to that list show here; null
	 * until set.
	 */
	private List<GoodsValues> goodsValue;

	public int getPropId() {
		return propId;
	}

	public void setPropId(int propId) {
		this.propId = propId;
	}

	public String getPropName() {
		return propName;
	}

	public void setPropName(String propName) {
		this.propName = propName;
	}

	public int getPropType() {
		return propType;
	}

	public void setPropType(int propType) {
		this.propType = propType;
	}

	public List<GoodsValues> getGoodsValue() {
		return goodsValue;
	}

	public void setGoodsValue(List<GoodsValues> goodsValue) {
		this.goodsValue = goodsValue;
	}
}

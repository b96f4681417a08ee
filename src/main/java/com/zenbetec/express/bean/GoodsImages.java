/*
 * Serializable holder of one goods image, its position index and path; it parses no JSON, so
 * callers fill it through the setters.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

/**
 * 商品图片（旧版商品信息GoodsInfo中使用）
 */
public class GoodsImages implements Serializable {

	private static final long serialVersionUID = 1L;

	private int imgIndex;
	private String imgPath;

	public int getImgIndex() {
		return imgIndex;
	}

	public void setImgIndex(int imgIndex) {
		this.imgIndex = imgIndex;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}

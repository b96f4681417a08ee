/*
 * Holds one carousel image address of a goods detail page and builds a list of them from a JSON
 * array stored under a key chosen by the caller.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情的轮播图片
 */
public class GoodsImage implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String IMAGE_URL = "imageUrl";

	private String imageUrl;

	/**
	 * 解析key下的图片列表，没有该数组时返回空列表
	 */
	public static List<GoodsImage> parseGoodsImageList(JSONObject jsonObject, String key) {
		// The list is created before any checks, so a null object or a missing key yields an empty
		// list, never null. Elements that are not objects are skipped, and a missing "imageUrl"
		// becomes an empty string.
		List<GoodsImage> data = new ArrayList<GoodsImage>();
		if (jsonObject != null) {
			JSONArray array = jsonObject.optJSONArray(key);
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.optJSONObject(i);
					if (json != null) {
						GoodsImage goodsImage = new GoodsImage();
						goodsImage.setImageUrl(json.optString(IMAGE_URL));
						data.add(goodsImage);
					}
				}
			}
		}
		return data;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}

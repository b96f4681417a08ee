/*
 * Parses the "indexCategoryGoods" array into pairs of a Category, read from each element's nested
 * "category" object, and a goods list that Goods.parseGoodsList reads from the element itself.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryGoods implements Serializable {

	public static final String CATEGORY_GOODS_LIST = "indexCategoryGoods";
	public static final String CATEGORY = "category";
	public static final String GOODS_LIST = "goods";

	private Category category;
	private List<Goods> goodsList;

	/**
	 * Returns null when jsonObject is null or the array is absent or empty, otherwise one entry
	 * per element in order.
	 */
	public static List<CategoryGoods> parseCategoryGoodsList(
			JSONObject jsonObject) {
		List<CategoryGoods> categoryGoodsList = null;
		if (jsonObject != null) {
			JSONArray categoryGoodsArray = jsonObject
					.optJSONArray(CATEGORY_GOODS_LIST);
			if (categoryGoodsArray != null && categoryGoodsArray.length() != 0) {
				categoryGoodsList = new ArrayList<CategoryGoods>();
				for (int i = 0; i <= categoryGoodsArray.length() - 1; i++) {
					JSONObject categoryGoodsJSON = categoryGoodsArray
							.optJSONObject(i);
					CategoryGoods categoryGoods = parseCategoryGoods(categoryGoodsJSON);
					categoryGoodsList.add(categoryGoods);
				}
			}
		}
		return categoryGoodsList;
	}

	/**
	 * A null jsonObject throws when optJSONObject is called on it.
	 */
	public static CategoryGoods parseCategoryGoods(JSONObject jsonObject) {
		CategoryGoods categoryGoods = new CategoryGoods();
		// A missing "category" key passes null to parseCategory, which still returns a Category
		// with default fields, so getCategory is not null here.
		categoryGoods.setCategory(Category.parseCategory(jsonObject
				.optJSONObject(CATEGORY)));
		categoryGoods.setGoodsList(Goods.parseGoodsList(jsonObject));
		return categoryGoods;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public List<Goods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<Goods> goodsList) {
		this.goodsList = goodsList;
	}

}

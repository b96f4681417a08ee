package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Seller implements Serializable {
	public static final String ID = "id", NAME = "name", LIST = "list";

	private int id;
	private String name;

	public static ArrayList<Seller> parseSellerList(JSONObject jsonObject) {
		ArrayList<Seller> sellerList = null;
		if (jsonObject == null) {
			sellerList = null;
		} else {
			sellerList = new ArrayList<Seller>();
			JSONArray jsonArray = jsonObject.optJSONArray(Seller.LIST);
			for (int i = 0; jsonArray != null && i <= jsonArray.length() - 1; i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				Seller seller = parseSeller(json);
				sellerList.add(seller);
			}
		}
		return sellerList;
	}

	public static Seller parseSeller(JSONObject jsonObject) {
		Seller seller = null;
		if (jsonObject == null) {
			seller = null;
		} else {
			seller = new Seller();
			seller.setId(jsonObject.optInt(Seller.ID));
			seller.setName(jsonObject.optString(Seller.NAME));
		}
		return seller;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}

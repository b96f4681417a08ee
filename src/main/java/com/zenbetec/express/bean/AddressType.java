/*
 * Models an address category with its list of address strings, parsed from JSON.
 * parseAddressTypeList walks an array under a caller-chosen key and passes each element to
 * parseAddressType.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址类型（如某栋楼）及其下的具体地址
 */
public class AddressType implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ADDRESS_TYPE = "addressType";
	public static final String ADDRESSES = "addresses";

	private String addressType;
	private List<String> addresses;

	/**
	 * 解析key下的地址类型列表，没有该数组或为空时返回null
	 */
	public static List<AddressType> parseAddressTypeList(JSONObject jsonObject, String key) {
		// Returns null rather than an empty list for a missing or zero-length array. Every element
		// still yields an entry, because parseAddressType accepts a null object, so the list
		// length matches the array length.
		List<AddressType> data = null;
		if (jsonObject != null) {
			JSONArray array = jsonObject.optJSONArray(key);
			if (array != null && array.length() != 0) {
				data = new ArrayList<AddressType>();
				for (int i = 0; i < array.length(); i++) {
					data.add(parseAddressType(array.optJSONObject(i)));
				}
			}
		}
		return data;
	}

	public static AddressType parseAddressType(JSONObject jsonObject) {
		AddressType addressType = new AddressType();
		// The address list is never null: it stays empty when the object or its "addresses" array
		// is missing. The type name is null for a null object and "" for a missing key.
		List<String> addresses = new ArrayList<String>();
		if (jsonObject != null) {
			addressType.setAddressType(jsonObject.optString(ADDRESS_TYPE));
			JSONArray array = jsonObject.optJSONArray(ADDRESSES);
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					// optString converts non-string elements to text, so 12 becomes "12".
					addresses.add(array.optString(i));
				}
			}
		}
		addressType.setAddresses(addresses);
		return addressType;
	}

	public String getAddressType() {
		return addressType;
	}

	public void setAddressType(String addressType) {
		this.addressType = addressType;
	}

	public List<String> getAddresses() {
		return addresses;
	}

	public void setAddresses(List<String> addresses) {
		this.addresses = addresses;
	}
}

/*
 * Parses buildings from a JSON object's "buildingList" array; each element gives a building name,
 * and SubBuilding.parseSubBuildingList reads that element's sub-buildings.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Building implements Serializable {
	
	public static final String BUILDING = "building";
	public static final String BUILDING_LIST = "buildingList";
	
	private String building;
	private List<SubBuilding> subBuildingList;
	
	/**
	 * Returns null when jsonObject is null or the array is absent or empty, otherwise one Building
	 * per element in array order.
	 */
	public static ArrayList<Building> parseBuildingList(JSONObject jsonObject) {
		ArrayList<Building> buildingList = null;
		if (jsonObject != null) {
			JSONArray buildingArray = jsonObject.optJSONArray(BUILDING_LIST);
			if (buildingArray != null && buildingArray.length() != 0) {
				buildingList = new ArrayList<Building>();
				for (int i = 0; i <= buildingArray.length() - 1; i++) {
					JSONObject buildingJSON = buildingArray.optJSONObject(i);
					Building building = parseBuilding(buildingJSON);
					buildingList.add(building);
				}
			}
		}
		return buildingList;
	}
	
	/**
	 * The same element object goes to SubBuilding.parseSubBuildingList, so the sub-building data
	 * sits beside the "building" name. A null argument throws on the first optString.
	 */
	public static Building parseBuilding(JSONObject jsonObject) {
		
		Building building = new Building();
		building.setBuilding(jsonObject.optString(BUILDING));
		building.setSubBuildingList(SubBuilding.parseSubBuildingList(jsonObject));
		
		return building;
	}

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public List<SubBuilding> getSubBuildingList() {
		return subBuildingList;
	}

	public void setSubBuildingList(List<SubBuilding> subBuildingList) {
		this.subBuildingList = subBuildingList;
	}

}

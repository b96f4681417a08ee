/*
 * Combines the college list and the area list found in one JSON object into a School.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class School implements Serializable {

	private static final long serialVersionUID = 7366505998412771825L;
	private List<LocateCollege> colleges;
	private List<Area> areas;
	
	public List<LocateCollege> getColleges() {
		return colleges;
	}
	public void setColleges(List<LocateCollege> colleges) {
		this.colleges = colleges;
	}
	public List<Area> getAreas() {
		return areas;
	}
	public void setAreas(List<Area> areas) {
		this.areas = areas;
	}
	
	/**
	 * Always returns a new School, even for a null object; the object is passed unchecked to both
	 * list parsers.
	 */
	public static School parseSchool(JSONObject jsonObject) {
		School school = new School();
		
		school.setColleges(LocateCollege.parseCollegeList(jsonObject));
		school.setAreas(Area.parseAreaList(jsonObject));
		
		return school;
		
	}
}

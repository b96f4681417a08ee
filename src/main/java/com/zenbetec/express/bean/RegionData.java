package com.zenbetec.express.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionData {
	private JSONArray dataArray;
	private String pId, pName, cId, cName, aId, aName;
	private JSONArray provinceDataArray, cityDataArray, arearsDataArray;

	public RegionData(String jsonString) {
		try {
			dataArray = new JSONObject(jsonString).optJSONArray("plist");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getpId(int pPosition) {
		if (dataArray != null) {
			try {
				this.pId = dataArray.getJSONObject(pPosition).optString("pid");
			} catch (JSONException e) {
				this.pId = null;
				e.printStackTrace();
			}
		}
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getpName(int pPosition) {
		if (dataArray != null) {
			try {
				this.pName = dataArray.getJSONObject(pPosition).optString(
						"pname");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public String getcId(int pPosition, int cPosition) {
		if (dataArray != null) {
			try {
				JSONArray cityJsonArray = dataArray.getJSONObject(pPosition)
						.optJSONArray("citys");
				this.cId = cityJsonArray.getJSONObject(cPosition).optString(
						"cid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this.cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public String getcName(int pPosition, int cPosition) {
		if (dataArray != null) {
			try {
				JSONArray cityJsonArray = dataArray.getJSONObject(pPosition)
						.optJSONArray("citys");
				this.cName = cityJsonArray.getJSONObject(cPosition).optString(
						"cname");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this.cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String getaId(int pPosition, int cPosition, int aPosition) {
		if (dataArray != null) {
			try {
				JSONArray cityJsonArray = dataArray.getJSONObject(pPosition)
						.optJSONArray("citys");
				JSONArray areasJsonArray = cityJsonArray.getJSONObject(
						cPosition).optJSONArray("areas");
				this.aId = areasJsonArray.getJSONObject(aPosition).optString(
						"aid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this.aId;
	}

	public void setaId(String aId) {
		this.aId = aId;
	}

	public String getaName(int pPosition, int cPosition, int aPosition) {
		if (dataArray != null) {
			try {
				JSONArray cityJsonArray = dataArray.getJSONObject(pPosition)
						.optJSONArray("citys");
				JSONArray areasJsonArray = cityJsonArray.getJSONObject(
						cPosition).optJSONArray("areas");
				this.aName = areasJsonArray.getJSONObject(aPosition).optString(
						"aname");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this.aName;
	}

	public void setaName(String aName) {
		this.aName = aName;
	}

	public JSONArray getProvinceDataArray() {
		return dataArray;
	}

	public void setProvinceDataArray(JSONArray provinceDataArray) {
		this.provinceDataArray = provinceDataArray;
	}

	public JSONArray getCityDataArray(int pPosition) {
		if (dataArray != null) {
			try {
				this.cityDataArray = dataArray.getJSONObject(pPosition)
						.getJSONArray("citys");
			} catch (JSONException e) {
				this.cityDataArray = null;
				e.printStackTrace();
			}
		}
		return cityDataArray;
	}

	public void setCityDataArray(JSONArray cityDataArray) {
		this.cityDataArray = cityDataArray;
	}

	public JSONArray getArearsDataArray(int pPosition, int cPosition) {
		if (dataArray != null) {
			try {
				JSONArray jsonArray = getCityDataArray(pPosition);
				this.arearsDataArray = jsonArray == null ? null : jsonArray
						.getJSONObject(cPosition).getJSONArray("areas");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return arearsDataArray;
	}

	public void setArearsDataArray(JSONArray arearsDataArray) {
		this.arearsDataArray = arearsDataArray;
	}

}

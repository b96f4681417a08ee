/*
 * Holds one product with its images and its size and color options, built from server JSON by
 * parse. parse copies the scalar fields and turns proImages into a list of image entries. It then
 * sorts each proProps entry into sizeProps or colorProps by its propType, not by its position in
 * the array. Fields whose JSON parts are absent stay null, so callers must check goodsImages,
 * sizeProps and colorProps before use.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品信息
 * 
 */
public class GoodsInfo implements Serializable {
	private int proId;
	private String proName;
	private String proTitle;
	private String proDesc;
	/**
	 * Null, not empty, when proImages is missing or empty.
	 */
	private List<GoodsImages> goodsImages;
	private GoodsProps sizeProps;
	private GoodsProps colorProps;
	
	/**
	 * propType values in proProps; parse skips entries with any other value.
	 */
	private static final int PROPTYPE_SIZE = 0;
	private static final int PROPTYPE_COLOR = 1;
	
	public int getProId() {
		return proId;
	}
	public void setProId(int proId) {
		this.proId = proId;
	}
	public String getProName() {
		return proName;
	}
	public void setProName(String proName) {
		this.proName = proName;
	}
	public String getProTitle() {
		return proTitle;
	}
	public void setProTitle(String proTitle) {
		this.proTitle = proTitle;
	}
	public List<GoodsImages> getGoodsImages() {
		return goodsImages;
	}
	public void setGoodsImages(List<GoodsImages> goodsImages) {
		this.goodsImages = goodsImages;
	}
	public GoodsProps getColorProps() {
		return colorProps;
	}
	public void setColorProps(GoodsProps colorProps) {
		this.colorProps = colorProps;
	}
	public GoodsProps getSizeProps() {
		return sizeProps;
	}
	public void setSizeProps(GoodsProps sizeProps) {
		this.sizeProps = sizeProps;
	}
	
	/**
	 * 将网络请求中的数据得出来的JsonObject解析成实体类<br>
	 * 需要注意的是，网络传过来的颜色、尺寸的级别并不是按照顺序进行排列的<br>
	 * 所以这边进行规范的处理<br>
	 * @param jsonObj 需要解析得JsonObject
	 * @return 	规范化后的商品信息对象
	 */
	public static GoodsInfo parse(JSONObject jsonObj){

		// A null jsonObj returns this object with every field at its default.
		GoodsInfo goodInfo = new GoodsInfo();
		if(jsonObj != null)
		{
			goodInfo.setProId(jsonObj.optInt("proId"));
			goodInfo.setProName(jsonObj.optString("proName"));
			goodInfo.setProTitle(jsonObj.optString("proTitle"));
			goodInfo.setProDesc(jsonObj.optString("proDesc"));
			
			int i = 0;
			JSONArray jsonArray;
			//处理商品图片信息
			jsonArray = jsonObj.optJSONArray("proImages");
			// Images keep the array order; imgIndex is stored but not used for sorting.
			if(jsonArray != null && jsonArray.length() != 0)
			{
				List<GoodsImages> goodsImagesList = new ArrayList<GoodsImages>();
				for (i = 0; i <= jsonArray.length()-1; i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					GoodsImages image = new GoodsImages();
					image.setImgIndex(jsonObject.optInt("imgIndex"));
					image.setImgPath(jsonObject.optString("imgPath"));
					goodsImagesList.add(image);
				}
				goodInfo.setGoodsImages(goodsImagesList);
			}
			
			//处理商品尺寸，颜色级别信息
			jsonArray = jsonObj.optJSONArray("proProps");
			// Returning here leaves both sizeProps and colorProps null, while images have already
			// been set.
			if(jsonArray == null||jsonArray.length()==0){
				return goodInfo;
			}
			for (i = 0; i <= jsonArray.length()-1; i++) {
				// Each proProps element must be a JSON object, since optJSONObject gives null
				// otherwise.
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				// A missing propType reads as 0 and so is taken as a size entry. Example:
				// [{propType:1,...},{propType:0,...}] sets colorProps from the first entry and
				// sizeProps from the second. When two entries share a type, the later one replaces
				// the earlier.
				int propType = jsonObject.optInt("propType");
				if (propType == PROPTYPE_COLOR) {
					GoodsProps colorGoodsProps = new GoodsProps();
					colorGoodsProps.setPropId(jsonObject.optInt("propId"));
					colorGoodsProps.setPropName(jsonObject.optString("propName"));
					colorGoodsProps.setPropType(jsonObject.optInt("propType"));
					// values must be an array here; if it is absent, the length() call below
					// throws NullPointerException.
					JSONArray jsonArray2 = jsonObject.optJSONArray("values");
					List<GoodsValues> goodsValuesList = new ArrayList<GoodsValues>();
					for (int j = 0; j <= jsonArray2.length()-1; j++) {
						JSONObject jsonObject2 = jsonArray2.optJSONObject(j);
						GoodsValues goodsValues = new GoodsValues();
						goodsValues.setValueId(jsonObject2.optInt("valueId"));
						goodsValues.setValueName(jsonObject2.optString("valueName"));
						goodsValues.setValueTag(jsonObject2.optString("valueTag"));
						goodsValuesList.add(goodsValues);
					}
					colorGoodsProps.setGoodsValue(goodsValuesList);
					goodInfo.setColorProps(colorGoodsProps);
				}
				else if (propType == PROPTYPE_SIZE) {
					GoodsProps sizeGoodsProps = new GoodsProps();
					sizeGoodsProps.setPropId(jsonObject.optInt("propId"));
					sizeGoodsProps.setPropName(jsonObject.optString("propName"));
					sizeGoodsProps.setPropType(jsonObject.optInt("propType"));
					JSONArray jsonArray2 = jsonObject.optJSONArray("values");
					List<GoodsValues> goodsValuesList = new ArrayList<GoodsValues>();
					for (int j = 0; j <= jsonArray2.length()-1; j++) {
						JSONObject jsonObject2 = jsonArray2.optJSONObject(j);
						GoodsValues goodsValues = new GoodsValues();
						goodsValues.setValueId(jsonObject2.optInt("valueId"));
						goodsValues.setValueName(jsonObject2.optString("valueName"));
						goodsValues.setValueTag(jsonObject2.optString("valueTag"));
						goodsValuesList.add(goodsValues);
					}
					sizeGoodsProps.setGoodsValue(goodsValuesList);
					goodInfo.setSizeProps(sizeGoodsProps);
				}
			}	
		}

		return goodInfo;
	}
	
	public String getProDesc() {
		return proDesc;
	}
	public void setProDesc(String proDesc) {
		this.proDesc = proDesc;
	}
	

}

/*
 * Holds the sender's contact and address fields and parses them from an order JSON object with the
 * keys listed as constants. Every new instance, including those made by parse, takes the college
 * name from shared-preference user info as its address, so that info must be available whenever a
 * SendUser is created. parse returns null for null input, while missing keys fall back to org.json
 * defaults: 0 for ids and flags, empty strings for text.
 */
package com.zenbetec.express.bean;

import com.zenbetec.express.utils.SharedPrefHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class SendUser implements Serializable {
	/*
	 * 发件人id
	 */
	public static final String SEND_USER_ID="sendUserId";
	
	/*
	 * 发件人名字
	 */
	public static final String SEND_NAME="sendName";
	
	/*
	 * 发件人电话
	 */
	public static final String SEND_PHONE="sendPhone";
	
	/*
	 * 发件人所在区的id
	 */
	public static final String SEND_AID="sendAreaId";
	
	/*
	 * 发件人所在的市的id
	 */
	public static final String  SEND_CID="sendCityId";
	
	/*
	 * 发件人所在的省的id
	 */
	public static final String  SEND_PID="sendProvinceId";
	
	/*
	 * 发件人所在区
	 */
	public static final String SEND_AREA="sendArea";
	
	/*
	 * 发件人所在市
	 */
	public static final String SEND_CITY="sendCity";
	
	/*
	 * 发件人所在省
	 */
	public static final String SEND_PROVINCE="sendProvince";
	
	/*
	 * 发件人详细地址
	 */
	public static final String SEND_ADDR_DETAIL="sendAddress";
	
	/*
	 * 是否是默认
	 */
	public static final String IS_DEFAULT="isDefault";
	
	private int sendUserId;
	private String sendName;
	/**
	 * Starts empty rather than null; parse replaces it with optString, which also gives an empty
	 * string when the key is missing.
	 */
	private String sendPhone="";
	
	private int sendCId;
	private int sendAId;
	private int sendPId;
	private String sendArea;
	private String sendCity;
	private String sendProvince;
	private String sendAddrDetail;
	/**
	 * Integer flag from the isDefault key; 0 when the key is missing.
	 */
	private int isDefault;
	
	/**
	 * The empty initializer is replaced at once by the constructor, and parse never sets this from
	 * JSON.
	 */
	private String sendUserAddress="";
	
	
	/**
	 * Depends on SharedPrefHelper.getUserinfo() at construction time, including every construction
	 * inside parse.
	 */
	public SendUser() {
		sendUserAddress=SharedPrefHelper.getUserinfo().collegeName;
	}
	
	/**
	 * The instance is built before the null check, so the constructor's shared-preference read
	 * happens even for null input, and that instance is then discarded in favor of null.
	 */
	public static SendUser parse(JSONObject jsonObj) {
		
		SendUser sendUser=new SendUser();
		
		if (jsonObj!=null) {
			
			sendUser.setSendUserId(jsonObj.optInt(SEND_USER_ID));
			sendUser.setSendUserName(jsonObj.optString(SEND_NAME));
			sendUser.setSendUserPhone(jsonObj.optString(SEND_PHONE));
			sendUser.setSendAId(jsonObj.optInt(SEND_AID));
			sendUser.setSendCId(jsonObj.optInt(SEND_CID));
			sendUser.setSendPId(jsonObj.optInt(SEND_PID));
			sendUser.setSendArea(jsonObj.optString(SEND_AREA));
			sendUser.setSendCity(jsonObj.optString(SEND_CITY));
			sendUser.setSendProvince(jsonObj.optString(SEND_PROVINCE));
			sendUser.setSendAddrDetail(jsonObj.optString(SEND_ADDR_DETAIL));
			sendUser.setIsDefault(jsonObj.optInt(IS_DEFAULT));
			
		}else {
			sendUser=null;
		}
		
		return sendUser;
		
	}

	/**
	 * The accessor names say SendUserName, but they use the sendName field, which parse fills from
	 * the sendName key.
	 */
	public String getSendUserName() {
		return sendName;
	}

	public void setSendUserName(String sendUserName) {
		this.sendName = sendUserName;
	}

	public String getSendUserPhone() {
		return sendPhone;
	}

	public void setSendUserPhone(String sendUserPhone) {
		this.sendPhone = sendUserPhone;
	}

	public String getSendUserAddress() {
		return sendUserAddress;
	}

	public void setSendUserAddress(String sendUserAddress) {
		this.sendUserAddress = sendUserAddress;
	}

	public int getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(int sendUserId) {
		this.sendUserId = sendUserId;
	}




	public int getSendAId() {
		return sendAId;
	}

	public void setSendAId(int sendAId) {
		this.sendAId = sendAId;
	}

	public int getSendCId() {
		return sendCId;
	}

	public void setSendCId(int sendCId) {
		this.sendCId = sendCId;
	}

	public int getSendPId() {
		return sendPId;
	}

	public void setSendPId(int sendPId) {
		this.sendPId = sendPId;
	}

	public String getSendArea() {
		return sendArea;
	}

	public void setSendArea(String sendArea) {
		this.sendArea = sendArea;
	}

	public String getSendCity() {
		return sendCity;
	}

	public void setSendCity(String sendCity) {
		this.sendCity = sendCity;
	}

	
	public String getSendProvince() {
		return sendProvince;
	}

	public void setSendProvince(String sendProvince) {
		this.sendProvince = sendProvince;
	}

	public String getSendAddrDetail() {
		return sendAddrDetail;
	}

	public void setSendAddrDetail(String sendAddrDetail) {
		this.sendAddrDetail = sendAddrDetail;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
	
}

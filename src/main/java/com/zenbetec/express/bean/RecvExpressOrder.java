package com.zenbetec.express.bean;

import com.zenbetec.express.R;
import com.zenbetec.express.app.AppApplication;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecvExpressOrder implements Serializable {
	public static final String ID = "id", EXP_ID = "expId",
			EXP_NAME = "expName", EXP_SHORT_NAME = "expShortName",
			EXP_CODE = "expCode", EXP_ICON_URL = "expIconUrl",
			LOCATION = "shelf", ITEM_CODE = "packageCode",
			PACKAGE_ADDRESS = "packageAddress", STATUS = "status",
			STATUS_NAME = "statusName", CAN_DO = "cando",
			CAN_CANCEL = "cancancel", IS_FINISH = "isFinish",
			DELIVERY_STATUS = "deliveryStatus", OPERATOR = "operator",
			APPRAISE_LEVEL = "judge", APPRAISE = "appraise",
			RECV_EXPRESS_ORDER_LIST_KEY = "delivery";

	private int id, expId, status, appraiseLevel;
	private String expName, expShortName, expCode, expIconUrl, itemCode,
			location, statusName, appraise, packageAddress;
	private boolean cando, cancancel, isFinish;

	public static final int APPRAISE_LEVEL_BAD = 1,
			APPRAISE_LEVEL_NORMAL = APPRAISE_LEVEL_BAD + 1, APPRAISE_LEVEL_GOOD = APPRAISE_LEVEL_NORMAL + 1;

	private Opertor opertor;
	private ArrayList<DeliveryStatus> deliveryStatusList;

	public static ArrayList<RecvExpressOrder> parseRecvExpressOrderList(
			JSONObject jsonObject) {
		ArrayList<RecvExpressOrder> recvExpressOrderList = null;
		JSONArray jsonArray = jsonObject
				.optJSONArray(RecvExpressOrder.RECV_EXPRESS_ORDER_LIST_KEY);
		if (jsonArray != null) {
			recvExpressOrderList = new ArrayList<RecvExpressOrder>();
			for (int i = 0; i <= jsonArray.length() - 1; i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				RecvExpressOrder recvExpressOrder = RecvExpressOrder
						.parseRecvExpressOrder(json);
				recvExpressOrderList.add(recvExpressOrder);
			}
		}
		return recvExpressOrderList;
	}

	public static RecvExpressOrder parseRecvExpressOrder(JSONObject jsonObject) {
		RecvExpressOrder recvExpressOrder = null;
		if (jsonObject == null) {
			recvExpressOrder = null;
		} else {
			recvExpressOrder = new RecvExpressOrder();
			recvExpressOrder.setId(jsonObject.optInt(RecvExpressOrder.ID));
			recvExpressOrder.setExpId(jsonObject.optInt(RecvExpressOrder.EXP_ID));
			recvExpressOrder.setExpName(jsonObject.optString(RecvExpressOrder.EXP_NAME));
			recvExpressOrder.setExpShortName(jsonObject.optString(RecvExpressOrder.EXP_SHORT_NAME));
			recvExpressOrder.setExpCode(jsonObject.optString(RecvExpressOrder.EXP_CODE));
			recvExpressOrder.setExpIconUrl(jsonObject.optString(RecvExpressOrder.EXP_ICON_URL));
			recvExpressOrder.setLocation(jsonObject.optString(RecvExpressOrder.LOCATION));
			recvExpressOrder.setItemCode(jsonObject.optString(RecvExpressOrder.ITEM_CODE));
			recvExpressOrder.setPackageAddress(jsonObject.optString(RecvExpressOrder.PACKAGE_ADDRESS));
			recvExpressOrder.setStatus(jsonObject.optInt(RecvExpressOrder.STATUS));
			recvExpressOrder.setStatusName(jsonObject.optString(RecvExpressOrder.STATUS_NAME));

			recvExpressOrder.setCando(jsonObject.optBoolean(RecvExpressOrder.CAN_DO));
			recvExpressOrder.setCancancel(jsonObject.optBoolean(RecvExpressOrder.CAN_CANCEL));
			recvExpressOrder.setFinish(jsonObject.optBoolean(RecvExpressOrder.IS_FINISH));

			JSONArray json = jsonObject.optJSONArray(RecvExpressOrder.DELIVERY_STATUS);
			if (json != null) {
				recvExpressOrder.setDeliveryStatusList(DeliveryStatus.parseDeliveryStatusList(json));
			}

			JSONObject json2 = jsonObject.optJSONObject(RecvExpressOrder.OPERATOR);
			if (json2 != null) {
				recvExpressOrder.setOpertor(Opertor.parseOpertor(json2));
			}

			recvExpressOrder.setAppraiseLevel(jsonObject.optInt(RecvExpressOrder.APPRAISE_LEVEL));
			recvExpressOrder.setAppraise(jsonObject.optString(RecvExpressOrder.APPRAISE));
		}
		return recvExpressOrder;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getExpId() {
		return expId;
	}

	public void setExpId(int expId) {
		this.expId = expId;
	}

	public String getExpName() {
		return expName;
	}

	public void setExpName(String expName) {
		this.expName = expName;
	}

	public String getExpShortName() {
		return expShortName;
	}

	public void setExpShortName(String expShortName) {
		this.expShortName = expShortName;
	}

	public String getExpCode() {
		return expCode;
	}

	public void setExpCode(String expCode) {
		this.expCode = expCode;
	}

	public String getExpIconUrl() {
		return expIconUrl;
	}

	public void setExpIconUrl(String expIconUrl) {
		this.expIconUrl = expIconUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public boolean isCando() {
		return cando;
	}

	public void setCando(boolean cando) {
		this.cando = cando;
	}

	public boolean isCancancel() {
		return cancancel;
	}

	public void setCancancel(boolean cancancel) {
		this.cancancel = cancancel;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	public ArrayList<DeliveryStatus> getDeliveryStatusList() {
		return deliveryStatusList;
	}

	public void setDeliveryStatusList(
			ArrayList<DeliveryStatus> deliveryStatusList) {
		this.deliveryStatusList = deliveryStatusList;
	}

	public Opertor getOpertor() {
		return opertor;
	}

	public void setOpertor(Opertor opertor) {
		this.opertor = opertor;
	}

	public String getAppraise() {
		return appraise;
	}

	public void setAppraise(String appraise) {
		this.appraise = appraise;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public int getAppraiseLevel() {
		return appraiseLevel;
	}

	public void setAppraiseLevel(int appraiseLevel) {
		this.appraiseLevel = appraiseLevel;
	}

	public String getPackageAddress() {
		return packageAddress;
	}

	public void setPackageAddress(String packageAddress) {
		this.packageAddress = packageAddress;
	}

	public String getAppraiseLevelString() {
		String result = "";
		switch (this.appraiseLevel) {
		case APPRAISE_LEVEL_BAD:
			result = AppApplication
					.getInstance()
					.getApplicationContext()
					.getResources()
					.getString(R.string.text_appraise_level_bad);
			break;
		case APPRAISE_LEVEL_NORMAL:
			result = AppApplication
					.getInstance()
					.getApplicationContext()
					.getResources()
					.getString(R.string.text_appraise_level_normal);
			break;
		case APPRAISE_LEVEL_GOOD:
			result = AppApplication
					.getInstance()
					.getApplicationContext()
					.getResources()
					.getString(R.string.text_appraise_level_good);
			break;
		}
		return result;
	}

	@Override
	public String toString() {
		return "";
	}

}

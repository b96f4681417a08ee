/*
 * Models one chat-list entry, filled from a JSON object by parse. Each key constant maps to the
 * field of the same name, except LOGO_URL, which feeds headUrl. chatId has no JSON key and is set
 * only through setChatId.
 */
package com.zenbetec.express.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 会话（聊天列表的一项），本地保存在ChatTable中
 */
public class Chat implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String TYPE = "type";
	public static final String TARGET_ID = "targetId";
	public static final String LOGO_URL = "logoUrl";
	public static final String CHAT_NAME = "chatName";
	public static final String CREATE_TIME = "createTime";
	public static final String LAST_USER_ID = "lastUserId";
	public static final String LAST_USER_NAME = "lastUserName";
	public static final String LAST_TIME = "lastTime";
	public static final String LAST_TEXT = "lastText";
	public static final String POSITION = "position";
	public static final String COMPANY = "company";
	public static final String STATUS = "status";
	public static final String USER_COUNT = "userCount";
	public static final String UNREAD_COUNT = "unreadCount";

	/**
	 * Not read by parse, so it stays 0 until setChatId is called.
	 */
	private int chatId;
	/**
	 * Raw integer read from "type"; parse stores it as given, with no check against known values.
	 */
	private int type;
	private String targetId;
	/**
	 * Filled from the "logoUrl" key rather than a key matching the field name, so a rename on
	 * either side must keep this mapping.
	 */
	private String headUrl;
	private String chatName;
	/**
	 * Times are stored as the strings the JSON holds; nothing here parses or orders them.
	 */
	private String createTime;
	private String lastUserId;
	private String lastUserName;
	private String lastTime;
	private String lastText;
	private String position;
	private String company;
	private int status;
	/**
	 * 0 both when the count is really zero and when the key is missing.
	 */
	private int userCount;
	/**
	 * optInt gives 0 when the key is absent, so a missing count reads as no unread messages.
	 */
	private int unreadCount;

	/**
	 * jsonObject为null时各字段为默认值；chatId是本地表的id，不来自服务器
	 */
	public static Chat parse(JSONObject jsonObject) {
		// A null object leaves the string fields null and the int fields 0. A present object with
		// a missing key gives "" or 0 instead. For example, {"type":2,"chatName":"A"} gives type
		// 2, chatName "A", targetId "" and unreadCount 0.
		Chat chat = new Chat();
		if (jsonObject != null) {
			// optInt coerces numeric strings, so "type":"3" becomes 3, while a non-numeric value
			// becomes 0.
			chat.setType(jsonObject.optInt(TYPE));
			chat.setTargetId(jsonObject.optString(TARGET_ID));
			chat.setHeadUrl(jsonObject.optString(LOGO_URL));
			chat.setChatName(jsonObject.optString(CHAT_NAME));
			chat.setCreateTime(jsonObject.optString(CREATE_TIME));
			chat.setLastUserId(jsonObject.optString(LAST_USER_ID));
			chat.setLastUserName(jsonObject.optString(LAST_USER_NAME));
			chat.setLastTime(jsonObject.optString(LAST_TIME));
			chat.setLastText(jsonObject.optString(LAST_TEXT));
			chat.setPosition(jsonObject.optString(POSITION));
			chat.setCompany(jsonObject.optString(COMPANY));
			// status keeps the raw server value, with no mapping to named states.
			chat.setStatus(jsonObject.optInt(STATUS));
			chat.setUserCount(jsonObject.optInt(USER_COUNT));
			chat.setUnreadCount(jsonObject.optInt(UNREAD_COUNT));
		}
		return chat;
	}

	public int getChatId() {
		return chatId;
	}

	/**
	 * The only way chatId changes, because parse never touches it.
	 */
	public void setChatId(int chatId) {
		this.chatId = chatId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getChatName() {
		return chatName;
	}

	public void setChatName(String chatName) {
		this.chatName = chatName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLastUserId() {
		return lastUserId;
	}

	public void setLastUserId(String lastUserId) {
		this.lastUserId = lastUserId;
	}

	public String getLastUserName() {
		return lastUserName;
	}

	public void setLastUserName(String lastUserName) {
		this.lastUserName = lastUserName;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getLastText() {
		return lastText;
	}

	public void setLastText(String lastText) {
		this.lastText = lastText;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
}

package com.zenbetec.express.database;

/**
 * 聊天表列名
 */

public class ChatColumns {
    /**
     * id
     */
    public static final String KEY_ID = "keyid";
    /**
     * 用户id
     */
    public static final String USER_ID = "userId";
    /**
     * 目标id，一般是群id或者个人Id
     */
    public static final String TARGET_ID = "targetid";
    /**
     * 会话的具体名字，一般是群组的名字，或者个人的名字
     */
    public static final String CHAT_NAME = "chatName";
    /**
     * 头像或者群头像
     */
    public static final String LOGO_URL = "logoUrl";
    /**
     * 创建时间
     */
    public static final String CREATE_TIME = "createTime";
    /**
     * 最后的用户ID
     */
    public static final String LAST_USER_ID = "lastUserId";
    /**
     * 最后说话的用户名
     */
    public static final String LAST_USERNAME = "lastUserName";
    /**
     * 最后说话的时间
     */
    public static final String LAST_TIME = "lastTime";
    /**
     * 最后说话的内容
     */
    public static final String LAST_TEXT = "lastText";
    /**
     * 职位
     */
    public static final String POSITION = "position";
    /**
     * 公司名
     */
    public static final String COMPANY = "company";
    /**
     * 状态 ：用于记录会话内部时候处于正常状态 包括：是否静音...
     */
    public static final String STATUS = "status";
    /**
     * 人员数量
     */
    public static final String USER_COUNT = "userCount";
    /**
     * 未读信息数量
     */
    public static final String UNREAD_COUNT = "unreadCount";
    /**
     * 会话的类型：个人、群、通知等等
     */
    public static final String TYPE = "type";

}

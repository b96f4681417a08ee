package com.zenbetec.express.database;

/**
 * 收件记录表列名
 */
public class GetExpressPersonRecordColumns {
	
	/**
	 * 收件联系人姓名
	 */
	public static final String PERSON_NAME = "person_name";
	/**
	 * 收件联系人电话
	 */
	public static final String PERSON_PHONE = "person_phone";
	/**
	 *  收件联系人地址所属区域
	 */
	public static final String PERSON_REGION = "person_region";
	/**
	 *  收件联系人详细地址
	 */
	public static final String PERSON_ADDRESS = "person_address";
	/**
	 *  记录更新日期
	 */
	public static final String UPDATE_TIME = "update_time";

}

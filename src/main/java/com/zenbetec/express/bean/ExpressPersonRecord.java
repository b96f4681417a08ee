/*
 * Subclass of Base with five private string fields set to key names and two constructors whose
 * bodies are empty.
 */
package com.zenbetec.express.bean;

public class ExpressPersonRecord extends Base {
	private String PERSON_NAME = "person_name";
	private String PERSON_PHONE = "person_phone";
	private String PERSON_REGION = "person_region";
	private String PERSON_ADDRESS = "person_address";
	private String UPDATE_TIME = "update_time";
	
	public ExpressPersonRecord(){
		
	}
	
	public ExpressPersonRecord(int id, String collegeName){
		
	}
}

/*
 * Turns a JSON array into a ChatList holding one Chat per element, in array order.
 */
package com.zenbetec.express.bean;

import com.zenbetec.express.app.AppApplication;
import com.zenbetec.express.utils.SharedPrefHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatList extends Entity {

	private ArrayList<Chat> chatArrayList = new ArrayList<Chat>();
	
	public ArrayList<Chat> getChatlist(){
		return chatArrayList;
	}
	
	/**
	 * A null array gives an empty list; each element is passed to Chat.parse exactly as
	 * optJSONObject returns it.
	 */
	public static ChatList parse(JSONArray array) {
		ChatList chatList = new ChatList();
		if (array != null) {
			int size = array.length();
			AppApplication.getInstance();
			SharedPrefHelper.getUserIntId();
			for (int i = 0; i < size; i++) {
				JSONObject obj = array.optJSONObject(i);
				Chat chat = Chat.parse(obj);
				chatList.chatArrayList.add(chat);
			}
		}
		return chatList;
	}
}

/*
 * Lazily creates one private SharedPreferences file from the application instance and caches it
 * together with a single editor on it. Every caller therefore writes through the same editor.
 */
package com.zenbetec.express.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbetec.express.app.AppApplication;

public class SharedPreferencesLastingHelper {
	public static final String APP_SHARD = "bizconnection";
	private static SharedPreferences mSharedPreferences;
	private static SharedPreferences.Editor mEditor;
	
	public static SharedPreferences getSharedPreferences(){
		if(mSharedPreferences == null){
			mSharedPreferences = AppApplication.getInstance().getSharedPreferences(SharedPreferencesLastingHelper.APP_SHARD, Context.MODE_PRIVATE);
		}
		return mSharedPreferences;
	}
	
	public static SharedPreferences.Editor getEditor(){
		// The editor is made once and reused, so later putInt calls build on pending changes.
		if(mEditor == null){
			mEditor = getSharedPreferences().edit();
		}
		return mEditor;
	}
}

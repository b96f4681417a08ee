// Stand-in for the GuoMeng offer-wall SDK (cn.gm.tasklist.OpenIntegralWall): it shows no wall.
package cn.gm.tasklist;

import android.content.Context;

public class OpenIntegralWall {
	private static OpenIntegralWall instance;

	private OpenIntegralWall() {
	}

	public static synchronized OpenIntegralWall getInstance() {
		if (instance == null) {
			instance = new OpenIntegralWall();
		}
		return instance;
	}

	public static void setGbKeyCode(Context context, String keyCode) {
	}

	public static void initAndSetCallBack(Context context, Object callBack) {
	}

	public void show(String userId) {
	}
}

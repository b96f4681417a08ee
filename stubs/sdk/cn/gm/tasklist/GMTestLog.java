// Stand-in for the GuoMeng offer-wall SDK's log switch (cn.gm.tasklist.GMTestLog).
package cn.gm.tasklist;

public class GMTestLog {
	public static void setTest() {
	}
}

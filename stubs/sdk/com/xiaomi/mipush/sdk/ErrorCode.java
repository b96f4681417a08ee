// Stand-in for the Xiaomi push SDK's result codes (com.xiaomi.mipush.sdk.ErrorCode).
package com.xiaomi.mipush.sdk;

public class ErrorCode {
	public static final long SUCCESS = 0L;
}

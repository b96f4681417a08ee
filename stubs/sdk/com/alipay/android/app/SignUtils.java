// Stand-in for the Alipay demo's order signer (com.alipay.android.app.SignUtils): no payment is made,
// so the order is not signed and the signature is empty.
package com.alipay.android.app;

public class SignUtils {
	public static String sign(String content, String privateKey) {
		return "";
	}
}

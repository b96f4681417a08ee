// Stand-in for the old Alipay secure-pay RSA signer (com.alipay.android.app.Rsa): no payment is made,
// so the order is not signed and the signature is empty.
package com.alipay.android.app;

public class Rsa {
	public static String sign(String content, String privateKey) {
		return "";
	}
}

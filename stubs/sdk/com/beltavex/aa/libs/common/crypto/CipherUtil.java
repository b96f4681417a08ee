// Stand-in for the ad SDK's string cipher (com.beltavex.aa.libs.common.crypto.CipherUtil). The SDK
// hides its strings with it; nothing is decrypted here, so it returns "".
package com.beltavex.aa.libs.common.crypto;

public class CipherUtil {
	public static String decrypt(String data, String key, byte[] iv) {
		return "";
	}
}

// Stand-in for the ad SDK's hidden strings (com.beltavex.ads.libs.adsbase.EncodedStrings). The SDK
// keeps these strings encoded; none is decoded or replaced here, so each method returns "".
package com.beltavex.ads.libs.adsbase;

public class EncodedStrings {
	public static String getHashPrefix() {
		return "";
	}

	public static String getDefaultAgent() {
		return "";
	}
}

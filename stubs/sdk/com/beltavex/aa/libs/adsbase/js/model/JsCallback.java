// Stand-in for the ad SDK's JS callback entity (com.beltavex.aa.libs.adsbase.js.model.JsCallback): it
// keeps the JSON text it was given and hands it back.
package com.beltavex.aa.libs.adsbase.js.model;

public class JsCallback {
	private String json;

	public void fromJson(String json) {
		this.json = json;
	}

	public String toJsonString() {
		return json;
	}
}

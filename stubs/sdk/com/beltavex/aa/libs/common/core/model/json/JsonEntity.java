// Stand-in for the ad SDK's JSON model interface (com.beltavex.aa.libs.common.core.model.json.JsonEntity).
package com.beltavex.aa.libs.common.core.model.json;

public interface JsonEntity {
	void parseJson(String jsonStr);

	boolean isValid();

	String serialize();
}

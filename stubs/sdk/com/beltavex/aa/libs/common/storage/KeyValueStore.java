// Stand-in for the ad SDK's key-value store (com.beltavex.aa.libs.common.storage.KeyValueStore): the
// values live in memory for the life of the process; the expiry time is accepted and not used.
package com.beltavex.aa.libs.common.storage;

import java.util.HashMap;
import java.util.Map;

public class KeyValueStore {
	private final Map<String, String> values = new HashMap<String, String>();

	public KeyValueStore(String group, String name) {
	}

	public synchronized String get(String key, String defValue) {
		return values.containsKey(key) ? values.get(key) : defValue;
	}

	public synchronized boolean put(String key, String value, long expiredTime) {
		values.put(key, value);
		return true;
	}
}

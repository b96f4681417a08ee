/*
 * Reads and writes string values through one lazily created KeyValueStore shared by all callers.
 * Both methods create the store on first use and turn any Throwable into the supplied default or
 * false.
 */
package com.beltavex.aa.libs.adsbase.js.model;

import android.content.Context;

import com.beltavex.aa.libs.adsbase.env.ContextHelper;
import com.beltavex.aa.libs.common.storage.KeyValueStore;

/**
 * 本地存储
 */
public class JsStorage {
    private static KeyValueStore store;

    public static String readValue(Context context, String key, String defValue) {
        try {
            initStore(context);
            return store.get(key, defValue);
        } catch (Throwable ignored) {
        }
        return defValue;
    }

    /**
     * Synchronized so concurrent first calls create only one store; the context matters only on
     * that first call, and later calls reuse the store named from it.
     */
    private static synchronized void initStore(Context context) {
        if (null == store) {
            store = new KeyValueStore("android".trim() + "", ContextHelper.getStorageName(context));
        }
    }

    public static boolean writeValue(Context context, String key, String value, long expiredTime) {
        boolean isSuccess = false;
        try {
            initStore(context);
            // The expiry time is passed straight to the store; the method reports only the store's
            // own success flag.
            isSuccess = store.put(key, value, expiredTime);
        } catch (Throwable ignored) {
        }
        return isSuccess;
    }
}

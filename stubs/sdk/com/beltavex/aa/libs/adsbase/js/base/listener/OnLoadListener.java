// Stand-in for the ad SDK's view-load listener type (com.beltavex.aa.libs.adsbase.js.base.listener.OnLoadListener).
package com.beltavex.aa.libs.adsbase.js.base.listener;

public interface OnLoadListener {
}

// Stand-in for the ad SDK's view-event listener type (com.beltavex.aa.libs.adsbase.js.base.listener.OnViewListener).
package com.beltavex.aa.libs.adsbase.js.base.listener;

public interface OnViewListener {
}

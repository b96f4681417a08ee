// Stand-in for the ad SDK's base of the JS view models (com.beltavex.aa.libs.adsbase.js.model.JsViewBase).
package com.beltavex.aa.libs.adsbase.js.model;

public class JsViewBase {
}

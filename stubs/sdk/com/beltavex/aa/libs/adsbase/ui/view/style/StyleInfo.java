// Stand-in for the ad SDK's view style entity (com.beltavex.aa.libs.adsbase.ui.view.style.StyleInfo).
package com.beltavex.aa.libs.adsbase.ui.view.style;

public class StyleInfo {
}

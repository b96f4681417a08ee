// Stand-in for the ad SDK's ad resource entity (com.beltavex.aa.libs.adsbase.resource.entity.AdResource).
package com.beltavex.aa.libs.adsbase.resource.entity;

public class AdResource {
}

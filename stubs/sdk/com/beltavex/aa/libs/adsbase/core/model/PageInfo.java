// Stand-in for the ad SDK's page model (com.beltavex.aa.libs.adsbase.core.model.PageInfo).
package com.beltavex.aa.libs.adsbase.core.model;

public class PageInfo {
	private final String url;
	private final int line;
	private String extra;

	public PageInfo(String url, int line) {
		this.url = url;
		this.line = line;
	}

	public String getUrl() {
		return url;
	}

	public int getLine() {
		return line;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}

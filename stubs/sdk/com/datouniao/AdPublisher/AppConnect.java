// Stand-in for the Datouniao offer-wall SDK (com.datouniao.AdPublisher.AppConnect): it shows no wall.
package com.datouniao.AdPublisher;

public class AppConnect {
	private AppConnect() {
	}

	public static AppConnect getInstance(AppConfig config) {
		return new AppConnect();
	}

	public void ShowAdsOffers() {
	}
}

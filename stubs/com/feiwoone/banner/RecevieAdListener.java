// Stand-in for the banner ad SDK's listener, which can't be had here.
package com.feiwoone.banner;

public interface RecevieAdListener {

	void onSucessedRecevieAd(AdBanner adView);

	void onFailedToRecevieAd(AdBanner adView);
}

// Stand-in for the banner ad SDK, which can't be had here: with no ad network, every banner tells
// its listener that no ad was received.
package com.feiwoone.banner;

import android.content.Context;
import android.view.View;

public class AdBanner extends View {

	public AdBanner(Context context) {
		super(context);
	}

	public void setAppKey(String appKey) {
	}

	public void setRecevieAdListener(final RecevieAdListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onFailedToRecevieAd(AdBanner.this);
			}
		});
	}
}

// Stand-in for the interstitial ad SDK, which can't be had here: with no ad network it shows no ad.
package com.fivefeiwo.coverscreen;

import android.app.Activity;
import android.content.Context;

public class CPManager {

	public static void init(Context context, String appKey) {
	}

	public static void showAd(Activity activity) {
	}

	/** No ad is ever on screen. */
	public static boolean isShowAtScreenOn() {
		return false;
	}
}

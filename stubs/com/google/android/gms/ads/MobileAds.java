package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads entry point (not the real SDK): there is no ad service to
 * start.
 */
public class MobileAds {
	private MobileAds() {
	}

	public static void initialize(Context context, String applicationId) {
	}
}

package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener (not the real SDK).
 */
public abstract class AdListener {
	public void onAdClosed() {
	}
}

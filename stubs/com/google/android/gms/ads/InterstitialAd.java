package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ads SDK's interstitial: no ad server; it counts the loaded ads it shows. */
public class InterstitialAd {
	String adUnitId;
	boolean loaded;
	int shown;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public void show() {
		if (loaded) {
			shown++;
			loaded = false;
		}
	}

	public int getShownCount() {
		return shown;
	}
}

package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

	/** Like the real one, the ad is loaded later, not by the time this returns. */
	public void loadAd(AdRequest request) {
		loaded = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
			}
		});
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

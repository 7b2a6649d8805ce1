package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the ads SDK's banner: no ad server; a loaded banner shows a plain grey strip. */
public class AdView extends View {
	boolean loaded;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		setBackgroundColor(Color.LTGRAY);
	}

	public boolean isLoaded() {
		return loaded;
	}
}

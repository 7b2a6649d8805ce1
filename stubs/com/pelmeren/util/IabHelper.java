package com.pelmeren.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Play billing helper: there is no store here. Every purchase comes back unpaid
 * and failed, unless a test's own call to setPaysForTest(true) makes it pay.
 */
public class IabHelper {
	static boolean paysForTest;
	int requestCode = -1;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public static class IabResult {
		final boolean success;
		final String message;

		IabResult(boolean success, String message) {
			this.success = success;
			this.message = message;
		}

		public boolean isFailure() {
			return !success;
		}

		@Override
		public String toString() {
			return message;
		}
	}

	public static class Purchase {
		final String sku;

		Purchase(String sku) {
			this.sku = sku;
		}

		public String getSku() {
			return sku;
		}
	}

	public IabHelper(Context context) {
	}

	public static void setPaysForTest(boolean pays) {
		paysForTest = pays;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(true, "no store, purchases stay unpaid"));
	}

	public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		this.requestCode = requestCode;
		// A paid purchase reaches the listener at once here; the real helper reports it from
		// handleActivityResult.
		if (paysForTest) {
			listener.onIabPurchaseFinished(new IabResult(true, "paid"), new Purchase(sku));
		} else {
			listener.onIabPurchaseFinished(new IabResult(false, "unpaid: no store"), null);
		}
	}

	// true where the result answers a purchase flow that this helper launched
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return requestCode == this.requestCode;
	}
}

/*
 * Gives each activity that extends it a SharePreference and a billing helper, both made in
 * onCreate, where helper setup starts with a listener that only logs its result. Activity results
 * go to the helper first and reach the default handling only when the helper does not claim them.
 * The purchase listener turns a successful purchase into a stored flag: an ad-free SKU sets the
 * ads flag, any other SKU a boolean in the NEWIAPDATA preferences.
 */
package com.pelmeren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pelmeren.util.IabHelper;
import com.pelmeren.util.IabHelper.IabResult;
import com.pelmeren.util.IabHelper.Purchase;

public class BaseActivity extends Activity {
	SharePreference mSharePreference;
	IabHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSharePreference = new SharePreference(this);
		mHelper = new IabHelper(this);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				Log.d("IAB", "Setup finished: " + result);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The helper claims a result when its request code equals that of the last purchase flow
		// it launched, and it holds -1 before any launch.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// records what a paid purchase bought, where the tabs read it
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// A failed result can come with a null purchase, so the SKU is read only after this
			// check.
			if (result.isFailure()) {
				return;
			}
			String sku = purchase.getSku();
			if (sku.equals("com_whatsappbuyadfree") || sku.equals("remove_ads")) {
				mSharePreference.setAds(true);
			} else {
				// com_whatsappbuy10 sets buy10, com_visited_10 sets visit10, and so on
				getSharedPreferences("NEWIAPDATA", MODE_PRIVATE).edit()
						.putBoolean(sku.replace("com_whatsapp", "").replace("com_visited_", "visit"), true)
						.commit();
			}
		}
	};
}

/*
 * Hosts two tabs, one running FirstActivity and the other SecondActivity, each started from its
 * own Intent, with white tab titles. The tabs are built only when external storage is mounted or
 * the data directory exists; otherwise a toast is shown instead.
 */
package com.pelmeren;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

public class MyTabActivity extends TabActivity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tabactivity);

		Boolean isSDPresent = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		Boolean isinternalPresent = Environment
				.getDataDirectory().exists();
		// With neither storage present no tabs are added, so only the toast appears over the
		// layout.
		if (!isSDPresent && !isinternalPresent) {
			Toast.makeText(getApplicationContext(), "Please mount your sd card/phone memory", Toast.LENGTH_LONG).show();
		} else {

			TabHost tabHost = getTabHost();

			// The tag is the tab id passed to the change listener, and the indicator is the label
			// users see.
			TabHost.TabSpec visitedTab = tabHost.newTabSpec("You Seen Profiles");
			visitedTab.setIndicator("Profile Visited");
			Intent visitedIntent = new Intent(MyTabActivity.this,FirstActivity.class);
			visitedTab.setContent(visitedIntent);

			TabHost.TabSpec visitorsTab = tabHost.newTabSpec("Who Seen Your Profiles");
			visitorsTab.setIndicator("Profile Visitors");
			Intent visitorsIntent = new Intent(MyTabActivity.this,SecondActivity.class);
			visitorsTab.setContent(visitorsIntent);


			tabHost.addTab(visitedTab);
			tabHost.addTab(visitorsTab);
			// Runs after both tabs are added so it recolours each indicator's title view.
			for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
				TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
						.findViewById(android.R.id.title);
				tv.setTextColor(Color.WHITE);
			}
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

			}
			});
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}

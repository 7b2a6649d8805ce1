package com.pelmeren;

import android.app.Activity;

/**
 * The purchase options of the second tab: 1 ten visitors, 2 twenty, 3 fifty, 4 a hundred,
 * 5 remove ads, 0 cancel, kept in choice2.
 */
public class CustomDialogClass2 extends CustomDialogClass {
	public static int choice2;

	public CustomDialogClass2(Activity activity) {
		super(activity, R.layout.custom_dialog2);
	}

	/**
	 * Writes only choice2, so choice keeps the first tab's last option.
	 */
	@Override
	void choose(int option) {
		choice2 = option;
	}
}

package com.pelmeren;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The purchase options of the first tab: each button's tag is its option (1 ad-free, 2 top 10,
 * 3 top 20, 4 top 50, 5 top 100, 0 cancel), kept in choice for buyIt() when the dialog closes.
 */
public class CustomDialogClass extends Dialog implements View.OnClickListener {
	public static int choice;
	int layout;

	public CustomDialogClass(Activity activity) {
		this(activity, R.layout.custom_dialog);
	}

	CustomDialogClass(Activity activity, int layout) {
		super(activity);
		this.layout = layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		ViewGroup buttons = (ViewGroup) findViewById(R.id.buttons);
		// Every child of R.id.buttons gets this listener, so each one needs a numeric tag.
		for (int i = 0; i < buttons.getChildCount(); i++) {
			buttons.getChildAt(i).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag must be a String holding a number; a missing or other tag throws here, before
		// dismiss.
		choose(Integer.parseInt((String) v.getTag()));
		dismiss();
	}

	/**
	 * CustomDialogClass2 overrides this to keep its option in its own field.
	 */
	void choose(int option) {
		choice = option;
	}
}

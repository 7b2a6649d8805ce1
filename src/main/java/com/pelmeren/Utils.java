package com.pelmeren;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Utils {
	// the contacts of the first tab, in shuffled order, that the second tab shows
	public static ArrayList<User> VisitedList = new ArrayList<User>();

	// the numbers min..max, each once, in shuffled order
	public static List<Integer> getlist(int min, int max) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = min; i <= max; i++) {
			list.add(i);
		}
		// The order differs on each call: getlist(1, 3) may give [3, 1, 2]. When min > max, the
		// list is empty.
		Collections.shuffle(list);
		return list;
	}

	/**
	 * The argument is replaced and not reused, so callers must keep the returned dialog.
	 */
	public static ProgressDialog SetProgressBar(ProgressDialog dialog, Context context) {
		dialog = new ProgressDialog(context);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
}

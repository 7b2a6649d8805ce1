package com.pelmeren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Starts the app under Robolectric, the host here: registers the contacts stand-in with the
 * contacts of a CSV file (name,number,account type,photo uri or empty), copies the images of a
 * folder into WhatsApp's profile photo folder, launches Splash, lets it open MyTabActivity, then
 * prints each tab's rows and saves a PNG of each screen under target/screens.
 * Robolectric's TabHost keeps the tabs without showing them, so the host opens each tab's
 * activity from the intent that MyTabActivity gave it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	public static void main(String[] args) {
		// args[0] is the contacts CSV and args[1] the photo folder. JUnit passes no arguments to
		// the test, so it reads them back as system properties.
		System.setProperty("contacts", args[0]);
		System.setProperty("photos", args[1]);
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// The exit code is 0 only when every test passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		ContentResolver resolver = contacts();
		for (String line : Files.readAllLines(new File(System.getProperty("contacts")).toPath())) {
			// A limit of -1 keeps trailing empty fields, so "Ann,+1,com.whatsapp," still gives
			// four fields, the last one empty.
			String[] field = line.split(",", -1);
			addContact(resolver, field[0], field[1], field[2], field[3].isEmpty() ? null : field[3]);
		}
		File photos = photoFolder();
		// The photos argument must be a directory: listFiles gives null otherwise, and the loop
		// throws.
		for (File image : new File(System.getProperty("photos")).listFiles()) {
			// Files.copy throws when a file of that name is already in the folder.
			Files.copy(image.toPath(), new File(photos, image.getName()).toPath());
		}
		Splash splash = Robolectric.setupActivity(Splash.class);
		save("splash", splash);
		// Splash opens the tabs on its own; this waits up to 10 s for that intent.
		MyTabActivity tabs = Robolectric.buildActivity(MyTabActivity.class, nextStarted(splash, 10000)).setup().get();
		FirstActivity first = (FirstActivity) openTab(tabs, 0);
		// Idles the main looper until mDialog closes, so the work that the first tab posts can
		// run.
		while (first.mDialog.isShowing()) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		print(tabs, first);
		print(tabs, openTab(tabs, 1));
	}

	/** The next activity that the given one starts, waiting for it at most the given time; null if none. */
	static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
		// Polls every 20 ms until the deadline passes.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	/** Registers the contacts stand-in, with external storage mounted, as a phone has them. */
	static ContentResolver contacts() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The authority must be com.android.contacts so that ContactsContract URIs reach this
		// provider.
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	static void addContact(ContentResolver resolver, String name, String number, String accountType,
			String photoUri) {
		ContentValues values = new ContentValues();
		// Raw column names: data1 holds the number. An account_type of com.whatsapp is what the
		// first tab lists.
		values.put("display_name", name);
		values.put("data1", number);
		values.put("account_type", accountType);
		values.put("photo_thumb_uri", photoUri);
		values.put("photo_uri", photoUri);
		resolver.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
	}

	static File photoFolder() {
		// The tests put profile photos here, named after the contact, as "Ann Lee.jpg".
		File folder = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Profile Photos");
		folder.mkdirs();
		return folder;
	}

	/** Selects a tab and starts the activity of its intent. */
	static Activity openTab(MyTabActivity tabs, int index) throws Exception {
		TabHost host = tabs.getTabHost();
		// Selecting a tab starts no activity here, so it is built by hand from the tab's intent.
		host.setCurrentTab(index);
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(host).getCurrentTabSpec());
		Intent intent = spec.getContentAsIntent();
		// The tab's intent must name its component class.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts of each row of the activity's list, as its adapter shows them. */
	static List<String> rows(Activity activity) {
		ListView list = (ListView) find(activity.getWindow().getDecorView(), ListView.class);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row view each time.
			rows.add(texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	/**
	 * Depth-first, it returns the first match in child order, or null when there is none.
	 */
	static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		String texts = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = texts(((ViewGroup) view).getChildAt(i));
			// Joins the non-empty texts with " | ": children "Ann", "" and "+1" give "Ann | +1".
			texts += texts.isEmpty() || text.isEmpty() ? text : " | " + text;
		}
		return texts;
	}

	/** The label of the selected tab. */
	static String label(MyTabActivity tabs) {
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(tabs.getTabHost()).getCurrentTabSpec());
		return spec.getIndicatorLabel();
	}

	static void print(MyTabActivity tabs, Activity tab) throws Exception {
		System.out.println("== " + label(tabs));
		for (String row : rows(tab)) {
			System.out.println(row);
		}
		// The file is named after the tab label, such as "Profile Visited.png".
		save(label(tabs), tab);
	}

	static void save(String name, Activity activity) throws Exception {
		View screen = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so the screen must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

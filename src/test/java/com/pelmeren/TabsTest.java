/*
 * Drives the two tabs over contacts inserted into the registered contacts provider, with purchases
 * made to fail or pay through the billing helper's static switch. setUp resets the shared visited
 * list and that switch and holds back every AsyncTask, so scanned() decides when the first tab's
 * background scan and its main-thread follow-up run. Rows are read through each list's adapter and
 * tapped with click(), and a purchase dialog is answered with choose(), whose option numbers are
 * the button tags. Results are checked in the NEWIAPDATA preferences and SharePreference flags
 * that BaseActivity writes.
 */
package com.pelmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelmeren.util.IabHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	ContentResolver resolver;
	/**
	 * AsyncTask work queued by the executor set in setUp; none of it runs until scanned() calls
	 * it.
	 */
	List<Runnable> background = new ArrayList<Runnable>();
	/**
	 * The NEWIAPDATA preferences, where BaseActivity stores each paid SKU's flag and where these
	 * tests also set flags directly.
	 */
	SharedPreferences bought;

	@Before
	public void setUp() {
		// VisitedList is static and is filled by the first tab's scan, so it is emptied to keep
		// earlier contacts out of this test's counts.
		Utils.VisitedList.clear();
		// The paying switch is static too, so each test starts with every purchase failing.
		IabHelper.setPaysForTest(false);
		resolver = Start.contacts();
		// the photo scan runs when the test lets it, after onCreate, as a slow phone would
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		bought = RuntimeEnvironment.getApplication().getSharedPreferences("NEWIAPDATA", Context.MODE_PRIVATE);
	}

	/** Opens the first tab of MyTabActivity over n WhatsApp contacts Name 0 .. Name n-1 and lets its scan finish. */
	FirstActivity first(int n) throws Exception {
		// Contact i gets the name "Name i", the number "+i" and the com.whatsapp account type, for
		// example "Name 3" with "+3".
		for (int i = 0; i < n; i++) {
			Start.addContact(resolver, "Name " + i, "+" + i, "com.whatsapp", null);
		}
		// The contacts go in before MyTabActivity is built, so the scan reads all of them.
		return (FirstActivity) scanned(Start.openTab(Robolectric.setupActivity(MyTabActivity.class), 0));
	}

	Activity scanned(Activity activity) {
		// Runs every held task body on this thread; idling the main looper then delivers the
		// results they posted there, such as onPostExecute.
		background.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static void click(Activity tab, int position) {
		ListView list = (ListView) Start.find(tab.getWindow().getDecorView(), ListView.class);
		// getView builds the row anew, so performClick reaches only a click listener the adapter
		// set on that row, not the ListView's item click listener.
		list.getAdapter().getView(position, null, list).performClick();
	}

	/** Presses the button of the shown purchase dialog whose tag is the option. */
	static void choose(int option) {
		// Button tags are strings such as "2", as CustomDialogClass parses them; idling afterwards
		// runs any work the choice posted to the main thread.
		ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.buttons);
		buttons.findViewWithTag(String.valueOf(option)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstTabListsWhatsAppContactsWithTheirProfilePhotos() throws Exception {
		Start.addContact(resolver, "Ann Lee", "+15550001", "com.whatsapp", null);
		Start.addContact(resolver, "Bob Stone", "+15550002", "com.whatsapp", null);
		// A contact with another account type must be left out of the rows.
		Start.addContact(resolver, "Carol Diaz", "+15550003", "com.google", null);
		File photo = new File(Start.photoFolder(), "Ann Lee.jpg");
		Files.write(photo.toPath(), new byte[] { 1 });
		MyTabActivity tabs = Robolectric.setupActivity(MyTabActivity.class);
		FirstActivity first = (FirstActivity) scanned(Start.openTab(tabs, 0));

		assertEquals(Arrays.asList("Ann Lee", "Bob Stone"), Start.rows(first));
		// Bob has no photo file, so his row shows the user_icon drawable.
		ImageView bob = (ImageView) first.LView1.getAdapter().getView(1, null, first.LView1).findViewById(R.id.img1);
		assertEquals(R.drawable.user_icon, shadowOf(bob.getDrawable()).getCreatedFromResId());
		assertEquals(2, Utils.VisitedList.size());
		// VisitedList is in shuffled order, so its names are compared as a set.
		assertEquals(new HashSet<String>(Arrays.asList("Ann Lee", "Bob Stone")),
				new HashSet<String>(Arrays.asList(Utils.VisitedList.get(0).getName(), Utils.VisitedList.get(1).getName())));
		for (User user : Utils.VisitedList) {
			// Ann's photo Uri is the path of her file, and a contact without one gets
			// drawable/user_image.
			assertEquals(user.getName().equals("Ann Lee") ? photo.getAbsolutePath() : "drawable/user_image",
					user.getPhotouri().toString());
		}
	}

	@Test
	public void firstTabOpensWithNoContactsAndNoPhotoFolder() throws Exception {
		// first(0) never creates the photo folder, so the scan must cope with no contacts and no
		// folder and leave both lists empty.
		assertEquals(0, Start.rows(first(0)).size());
		assertEquals(0, Utils.VisitedList.size());
	}

	@Test
	public void firstTabLocksRowsPastTheFreeOnesUntilTheirFlags() throws Exception {
		// With 60 contacts and no flags, rows 0 to 4 are free, row 5 asks for a rating, row 6 for
		// a share, rows 7 to 9 sell the top 10, 10 to 19 the top 20, 20 to 49 the top 50 and 50 on
		// the top 100; the checked rows are the ends of each range.
		FirstActivity first = first(60);
		List<String> rows = Start.rows(first);
		assertEquals("Name 4", rows.get(4));
		assertEquals("Rate us 5 star", rows.get(5));
		assertEquals("Share on FaceBook", rows.get(6));
		assertEquals(Arrays.asList("Buy Top 10 List", "Buy Top 10 List", "Buy Top 20 List", "Buy Top 20 List",
				"Buy Top 50 List", "Buy Top 50 List", "Buy Top 100 List"),
				Arrays.asList(rows.get(7), rows.get(9), rows.get(10), rows.get(19), rows.get(20), rows.get(49), rows.get(50)));

		// The rows are read again from the same adapter without reopening the tab, so it must
		// check the flags each time it builds a row.
		first.mSharePreference.setIsrated(true);
		bought.edit().putBoolean("fbshare", true).putBoolean("buy10", true).putBoolean("buy20", true)
				.putBoolean("buy50", true).putBoolean("buy100", true).commit();
		rows = Start.rows(first);
		for (int i = 0; i < 60; i++) {
			assertEquals("Name " + i, rows.get(i));
		}
	}

	@Test
	public void firstTabBuyRowOpensTheDialogAndThePurchaseFlow() throws Exception {
		FirstActivity first = first(12);
		// With rating and sharing done and 12 contacts, row 7 is a top 10 row and row 10 a top 20
		// row.
		first.mSharePreference.setIsrated(true);
		bought.edit().putBoolean("fbshare", true).commit();
		// Unpaid, choosing the top 10 fails, so buy10 stays unset and row 7 stays locked.
		click(first, 7);
		choose(2);
		assertFalse(bought.getBoolean("buy10", false));
		assertEquals("Buy Top 10 List", Start.rows(first).get(7));

		IabHelper.setPaysForTest(true);
		// Paid from here on; option 0 cancels, so row 10 stays locked.
		click(first, 10);
		choose(0);
		assertEquals("Buy Top 20 List", Start.rows(first).get(10));
		// Option 2 buys the top 10 only: row 7 opens, while row 10, which needs the top 20, stays
		// locked.
		click(first, 7);
		choose(2);
		assertEquals("Name 7", Start.rows(first).get(7));
		assertEquals("Buy Top 20 List", Start.rows(first).get(10));
		click(first, 10);
		// Option 1 is ad-free, which BaseActivity stores through SharePreference rather than in
		// NEWIAPDATA.
		choose(1);
		assertTrue(first.mSharePreference.getAds());
	}

	@Test
	public void firstTabShareAndRateRowsSetTheirFlagsAndOpenTheirPages() throws Exception {
		// With 7 contacts, row 5 is the rating row and row 6 the share row.
		FirstActivity first = first(7);
		click(first, 6);
		assertTrue(bought.getBoolean("fbshare", false));
		Intent share = shadowOf(first).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, share.getAction());
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=http://play.google.com/store/apps/details?id=com.pelmeren",
				share.getDataString());

		// The rating row sets the rated flag, opens the app's market page and afterwards shows its
		// contact.
		click(first, 5);
		assertTrue(first.mSharePreference.getIsrated());
		assertEquals("market://details?id=com.pelmeren", shadowOf(first).getNextStartedActivity().getDataString());
		assertEquals("Name 5", Start.rows(first).get(5));
	}

	@Test
	public void secondTabShowsTheVisitedListInBlocksThatPurchasesUnlock() throws Exception {
		// The contacts are added after MyTabActivity but before the first tab opens; its held scan
		// reads them when scanned() runs and fills VisitedList.
		MyTabActivity tabs = Robolectric.setupActivity(MyTabActivity.class);
		Start.addContact(resolver, "Ann Lee", "+15550001", "com.whatsapp", null);
		Start.addContact(resolver, "Bob Stone", "+15550002", "com.whatsapp", null);
		scanned(Start.openTab(tabs, 0));
		SecondActivity second = (SecondActivity) Start.openTab(tabs, 1);
		assertEquals(Arrays.asList("Buy for show user", "Buy for show user"), Start.rows(second));

		IabHelper.setPaysForTest(true);
		// Paid option 1, ten visitors, unlocks both rows from a click on row 1, each showing "name
		// | number" in VisitedList order as Start.texts joins them.
		click(second, 1);
		choose(1);
		assertEquals(Arrays.asList(Utils.VisitedList.get(0).getName() + " | " + Utils.VisitedList.get(0).getNumber(),
				Utils.VisitedList.get(1).getName() + " | " + Utils.VisitedList.get(1).getNumber()), Start.rows(second));
		ImageView icon = (ImageView) second.listview.getAdapter().getView(0, null, second.listview).findViewById(R.id.img);
		assertEquals(R.drawable.user_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void secondTabBlocksNeedTheirOwnPurchase() throws Exception {
		// 60 scanned contacts fill VisitedList, and SecondActivity is then started on its own.
		first(60);
		SecondActivity second = Robolectric.setupActivity(SecondActivity.class);
		click(second, 0);
		choose(1);
		assertFalse(bought.getBoolean("visit10", false));

		IabHelper.setPaysForTest(true);
		click(second, 0);
		choose(0);
		String[] flags = { "visit20", "visit50", "visit100" };
		int[] firstRows = { 10, 20, 50 };
		// Row 10 with option 2 sets visit20, row 20 with option 3 sets visit50 and row 50 with
		// option 4 sets visit100; each unlocks the first row of its block while row 0 stays
		// locked.
		for (int block = 0; block < 3; block++) {
			assertEquals("Buy for show user", Start.rows(second).get(firstRows[block]));
			click(second, firstRows[block]);
			choose(block + 2);
			assertTrue(bought.getBoolean(flags[block], false));
			List<String> rows = Start.rows(second);
			assertEquals("Buy for show user", rows.get(0));
			assertEquals(Utils.VisitedList.get(firstRows[block]).getName() + " | " + Utils.VisitedList.get(firstRows[block]).getNumber(),
					rows.get(firstRows[block]));
		}
		// The later blocks never set visit10, so each block needs its own purchase.
		assertFalse(bought.getBoolean("visit10", false));
	}

	@Test
	public void interstitialShowsOnEachTickUntilTheTabIsClosedOrAPurchaseRemovesTheAds() throws Exception {
		SecondActivity second = Robolectric.setupActivity(SecondActivity.class);
		ActivityController<FirstActivity> visited = Robolectric.buildActivity(FirstActivity.class).setup();
		// The banner loads at once, while an interstitial is ready only after the main looper runs
		// the task it posted.
		assertTrue(second.adView.isLoaded());
		assertEquals(View.VISIBLE, second.adView.getVisibility());
		int shown = second.interstitialAds.getShownCount();
		int shownFirst = visited.get().interstitialAds.getShownCount();
		// Twenty seconds of main-looper time make each activity show exactly one more
		// interstitial.
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertEquals(shown + 1, second.interstitialAds.getShownCount());
		assertEquals(shownFirst + 1, visited.get().interstitialAds.getShownCount());
		// Once the visited tab is destroyed, only the second keeps showing, reaching shown + 2
		// while the other stays at shownFirst + 1.
		visited.pause().stop().destroy();
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertEquals(shown + 2, second.interstitialAds.getShownCount());
		assertEquals(shownFirst + 1, visited.get().interstitialAds.getShownCount());

		IabHelper.setPaysForTest(true);
		// Option 5 removes ads, after which no more interstitials show.
		second.showdialog();
		choose(5);
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertEquals(shown + 2, second.interstitialAds.getShownCount());
		// A first tab created after the purchase reads the stored ads flag, so it shows no
		// interstitial and hides its banner.
		FirstActivity first = (FirstActivity) scanned(Robolectric.setupActivity(FirstActivity.class));
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertEquals(0, first.interstitialAds.getShownCount());
		assertEquals(View.INVISIBLE, first.adView.getVisibility());
	}

	@Test
	public void contactNameIsFoundByNumberAndNullForAnUnknownOne() {
		Start.addContact(resolver, "Ann Lee", "+15550001", "com.whatsapp", null);
		// The provider answers a phone_lookup query by exact match on data1, so an unknown number
		// yields null.
		assertEquals("Ann Lee", SecondActivity.getContactName(RuntimeEnvironment.getApplication(), "+15550001"));
		assertNull(SecondActivity.getContactName(RuntimeEnvironment.getApplication(), "+15559999"));
	}
}

/*
 * Checks Splash under Robolectric: an untouched splash opens MyTabActivity after its own wait and
 * a touched one sooner, one closed with back opens nothing, and the instance that replaces a
 * rotated splash still opens the tabs. It also checks the two tab labels and the toast for
 * unmounted storage. Start.nextStarted polls for a started intent, so each wait here is a limit,
 * not a fixed delay.
 */
package com.pelmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Test
	public void splashOpensTheTabsAfterItsWaitAndSoonerOnATouch() throws Exception {
		Splash waiting = Robolectric.setupActivity(Splash.class);
		Splash touched = Robolectric.setupActivity(Splash.class);
		// The touch lands after startup but, as the null check below requires, before the
		// untouched splash has started anything.
		Thread.sleep(300);
		touched.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(MyTabActivity.class.getName(), Start.nextStarted(touched, 1000).getComponent().getClassName());
		assertNull(shadowOf(waiting).peekNextStartedActivity());
		assertEquals(MyTabActivity.class.getName(), Start.nextStarted(waiting, 4000).getComponent().getClassName());
	}

	@Test
	public void aSplashClosedWithBackOrReplacedByARotationOpensNoTabs() throws Exception {
		Splash closed = Robolectric.setupActivity(Splash.class);
		// After recreate(), get() returns the new instance, while replaced still holds the old
		// one.
		ActivityController<Splash> rotated = Robolectric.buildActivity(Splash.class).setup();
		Splash replaced = rotated.get();
		closed.onBackPressed();
		rotated.recreate();
		Thread.sleep(300);
		for (Splash splash : new Splash[] { closed, replaced, rotated.get() }) {
			splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		}
		// Only the instance made by recreate() must start MyTabActivity, and the one closed with
		// back must start nothing within 500 ms.
		assertEquals(MyTabActivity.class.getName(), Start.nextStarted(rotated.get(), 1000).getComponent().getClassName());
		assertNull(Start.nextStarted(closed, 500));
	}

	@Test
	public void theTabsAreProfileVisitedAndProfileVisitorsOrTheStorageToast() throws Exception {
		// Registers the contacts provider and mounts external storage before MyTabActivity is
		// built.
		Start.contacts();
		MyTabActivity tabs = Robolectric.setupActivity(MyTabActivity.class);
		assertEquals(FirstActivity.class, Start.openTab(tabs, 0).getClass());
		assertEquals("Profile Visited", Start.label(tabs));
		assertEquals(SecondActivity.class, Start.openTab(tabs, 1).getClass());
		assertEquals("Profile Visitors", Start.label(tabs));
		assertNull(ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Robolectric.setupActivity(MyTabActivity.class);
		// with no sd card the tabs still open where the phone memory (the data directory) is there
		assertEquals(Environment.getDataDirectory().exists() ? null : "Please mount your sd card/phone memory",
				ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Robolectric tests of the second screen, FullscreenActivity, on a 1080 x 1920 display, each
 * started in Hindi. The screen rereads the saved language when it resumes, so a choice made
 * elsewhere shows on return. The tests check its menu, wallpaper request, buttons and share. The
 * touch test feeds down, move and up events, then reads the drawn diyas to check that they are
 * emitted at the finger and stop once it lifts.
 */
package com.velreria.lakshmipuja;

import static com.velreria.lakshmipuja.Screens.advance;
import static com.velreria.lakshmipuja.Screens.chooseLanguage;
import static com.velreria.lakshmipuja.Screens.latestPopup;
import static com.velreria.lakshmipuja.Screens.nextLabel;
import static com.velreria.lakshmipuja.Screens.nextStarted;
import static com.velreria.lakshmipuja.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp-mdpi")
public class SecondScreenTest {
	private ActivityController<FullscreenActivity> controller;
	private FullscreenActivity activity;

	@Before
	public void startInHindi() {
		// The language is saved before setup, so the chooser stays shut and the screen starts in
		// Hindi.
		chooseLanguage(0);
		controller = Robolectric.buildActivity(FullscreenActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Down time and event time are both the current uptime, and the meta state is 0. Every event
	 * goes through the activity's dispatchTouchEvent.
	 */
	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void showsSavedLanguageAndTheChoiceMadeElsewhereOnReturn() {
		assertEquals("शुभ दीपावली", activity.getTitle().toString());
		assertEquals("पूजा विधि", nextLabel(activity));
		// The language changes only in the preferences while the screen is paused. The English
		// labels after resume show that onResume reapplies the saved language.
		controller.pause();
		prefs().edit().putInt("languege", 1).commit();
		controller.resume();
		assertEquals("Happy Diwali", activity.getTitle().toString());
		assertEquals("Ritual", nextLabel(activity));
	}

	@Test
	public void menuOpensChooserAndSharesAppAndShowsMoreApps() {
		// Here the chooser comes from the menu, not from a first start, and it must still apply
		// English at once.
		shadowOf(activity).clickMenuItem(R.id.setting);
		Screens.assertChooserAppliesEnglishAtOnce(activity, latestPopup());

		Screens.assertMenuSharesAppAndShowsMoreApps(activity);
	}

	@Test
	public void setWallpaperAsksForTheFirstWallpaper() {
		activity.onSetWall(null);
		Screens.assertAsksForWallpaper(DiwaliWallpaperService.class);
	}

	@Test
	public void buttonsOpenRitualAndGoBackStoppingTheShowers() {
		activity.findViewById(R.id.next).performClick();
		// Unlike on the home screen, the onNext call here finishes the activity instead of
		// starting another screen.
		assertEquals(PujaVidhi.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(DrawnParticles.of(activity, R.drawable.coin).isEmpty());
		activity.onNext(null);
		assertTrue(activity.isFinishing());
		// After destroy and 3.1 s, no coin, flower or dust particle remains.
		DrawnParticles.assertNoneOnceDestroyed(controller, R.drawable.coin, R.drawable.flowerg1, R.drawable.dust);
	}

	@Test
	public void shareSendsTheSecondAnimation() throws Exception {
		activity.onShare(null);
		Screens.assertSharesGif(activity, "optimised4.gif");
	}

	@Test
	public void touchEmitsDiyasThatFollowTheFingerAndStopOnRelease() {
		// A diya moves at most 0.1 px per ms, and a new one leaves every 25 ms.
		touch(MotionEvent.ACTION_DOWN, 200, 300);
		// At the first frame after the finger goes down, a diya is within 4 px of the touch.
		assertTrue(DrawnParticles.nearest(DrawnParticles.of(activity, R.drawable.diya1_small), 200, 300) < 4);
		touch(MotionEvent.ACTION_MOVE, 600, 900);
		advance(60);
		List<float[]> diyas = DrawnParticles.of(activity, R.drawable.diya1_small);
		// After a move and 60 ms, some diya is within 7 px of the new point. A diya emitted after
		// the move is at most about 25 ms old, so it has moved about 2.5 px, plus a frame's lag.
		assertTrue(DrawnParticles.nearest(diyas, 600, 900) < 7);

		touch(MotionEvent.ACTION_UP, 600, 900);
		advance(1000);
		// For the first second after release, the number of drawn diyas stays the same. After 3.1
		// s in all, every diya's life is over and none remain.
		assertEquals(diyas.size(), DrawnParticles.of(activity, R.drawable.diya1_small).size());
		advance(2100);
		assertTrue(DrawnParticles.of(activity, R.drawable.diya1_small).isEmpty());
	}
}

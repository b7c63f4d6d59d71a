/*
 * Robolectric tests of the home screen, Jhaki1, on a 1080 x 1920 display. Most tests first save a
 * language with Screens.chooseLanguage, which also marks the language as set, so that starting the
 * screen shows no language chooser. The tests then start the screen and check what it shows, which
 * popups it opens and which intents it starts. The rate-us tests also write the launch count and
 * first-launch time into the "apprater" preferences before starting the screen. The last test
 * reads the coin, diya and dust particles from the drawn window through DrawnParticles.
 */
package com.velreria.lakshmipuja;

import static com.velreria.lakshmipuja.Screens.advance;
import static com.velreria.lakshmipuja.Screens.chooseLanguage;
import static com.velreria.lakshmipuja.Screens.click;
import static com.velreria.lakshmipuja.Screens.latestPopup;
import static com.velreria.lakshmipuja.Screens.nextLabel;
import static com.velreria.lakshmipuja.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** The home screen on a 1080 x 1920 display, where the image is 500 x 600 and the diya spot 374, 875. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp-mdpi")
public class HomeScreenTest {
	/**
	 * One day in milliseconds (86 400 000), used to set how long ago the first launch was.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	/**
	 * setup() takes the activity through create, start and resume to visible, so menus and popups
	 * are live. The controller is dropped, so this screen is never destroyed.
	 */
	private Jhaki1 start() {
		return Robolectric.buildActivity(Jhaki1.class).setup().get();
	}

	@Test
	public void launcherStartsHomeScreenInSavedLanguage() {
		// The launch intent resolves to Jhaki1, so the manifest must keep Jhaki1 as the launcher
		// activity.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.velreria.lakshmipuja");
		assertEquals(Jhaki1.class.getName(), launcher.getComponent().getClassName());
		chooseLanguage(0);
		Jhaki1 hindi = Robolectric.buildActivity(Jhaki1.class, launcher).setup().get();
		assertEquals("शुभ दीपावली", hindi.getTitle().toString());
		assertEquals("पूजा विधि", nextLabel(hindi));

		// The second activity is built after the saved language changes, so this checks that the
		// language is read when the screen is created.
		chooseLanguage(1);
		Jhaki1 english = start();
		assertEquals("Happy Diwali", english.getTitle().toString());
		assertEquals("Ritual", nextLabel(english));
	}

	@Test
	public void firstStartAsksLanguageOnceAndAppliesTheChoiceAtOnce() {
		Jhaki1 activity = start();
		PopupWindow chooser = latestPopup();
		Screens.assertChooserAppliesEnglishAtOnce(activity, chooser);

		// With no language saved, the first start shows the chooser. Choosing English saves the
		// choice, so the second start opens no popup and the latest popup is still the first one.
		start();
		assertSame(chooser, latestPopup());
	}

	@Test
	public void menuOpensChooserAndSharesAppAndShowsMoreApps() {
		chooseLanguage(1);
		Jhaki1 activity = start();
		// The setting item opens the chooser even though a language is already saved.
		shadowOf(activity).clickMenuItem(R.id.setting);
		assertTrue(latestPopup().isShowing());
		// Choosing Hindi relabels the running screen's button at once, with no restart.
		click(latestPopup(), R.id.hindi);
		assertEquals("पूजा विधि", nextLabel(activity));

		Screens.assertMenuSharesAppAndShowsMoreApps(activity);
	}

	/** Starts the screen as the launch after the given number, the first of them the given time ago. */
	private PopupWindow launchAfter(long launches, long firstLaunchAgo) {
		chooseLanguage(1);
		rater().edit().putLong("launch_count", launches)
				.putLong("date_firstlaunch", System.currentTimeMillis() - firstLaunchAgo).commit();
		start();
		return latestPopup();
	}

	private static SharedPreferences rater() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
	}

	@Test
	public void rateUsPromptWaitsForThreeLaunchesAndOneDay() {
		// One launch before this one gives two in all, fewer than three, so there is no prompt
		// even after two days.
		assertNull(launchAfter(1, 2 * DAY));
		// Two earlier launches would be enough, but the first was only half a day ago.
		assertNull(launchAfter(2, DAY / 2));
		// Two earlier launches plus a first launch a day and a second ago meet both conditions.
		PopupWindow prompt = launchAfter(2, DAY + 1000);
		assertTrue(prompt.isShowing());
		// The stored count is now 3, so starting the screen adds this launch to the count.
		assertEquals(3, rater().getLong("launch_count", 0));
	}

	@Test
	public void rateUsOpensStoreAndStopsThePrompt() {
		PopupWindow prompt = launchAfter(2, 2 * DAY);
		// Rate-us is checked and then confirmed with OK. This must close the prompt, open the
		// store page for the package and save "dontshowagain".
		click(prompt, R.id.rateus);
		click(prompt, R.id.ok);
		assertFalse(prompt.isShowing());
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.velreria.lakshmipuja", store.getDataString());
		assertTrue(rater().getBoolean("dontshowagain", false));
		// Even with 5 launches and two days, the same popup object is still the latest, so no new
		// prompt was shown.
		assertSame(prompt, launchAfter(5, 2 * DAY));
	}

	@Test
	public void rateUsWithNoStoreStillStopsThePrompt() {
		// With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
		// matches the store intent. The prompt must still close and save "dontshowagain".
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		PopupWindow prompt = launchAfter(2, 2 * DAY);
		click(prompt, R.id.rateus);
		click(prompt, R.id.ok);
		assertFalse(prompt.isShowing());
		assertTrue(rater().getBoolean("dontshowagain", false));
	}

	@Test
	public void okWithNothingCheckedOnlyClosesWhileNeverAskStopsThePrompt() {
		PopupWindow prompt = launchAfter(2, 2 * DAY);
		// OK with nothing checked only closes the prompt. Nothing is saved and no intent starts,
		// so the next launch prompts again.
		click(prompt, R.id.ok);
		assertFalse(prompt.isShowing());
		assertFalse(rater().getBoolean("dontshowagain", false));
		assertNull(nextStarted());

		PopupWindow again = launchAfter(3, 2 * DAY);
		assertTrue(again.isShowing());
		// Never-ask with OK saves "dontshowagain" and opens no store page.
		click(again, R.id.neverask);
		click(again, R.id.ok);
		assertNull(nextStarted());
		assertTrue(rater().getBoolean("dontshowagain", false));
	}

	@Test
	public void setWallpaperAsksForTheNextWallpaper() {
		chooseLanguage(0);
		// The home screen asks for DiwaliWallPaperNext, while the second screen asks for
		// DiwaliWallpaperService.
		start().onSetWall(null);
		Screens.assertAsksForWallpaper(DiwaliWallPaperNext.class);
	}

	@Test
	public void buttonsOpenRitualAndSecondScreen() {
		chooseLanguage(0);
		Jhaki1 activity = start();
		// The next button's click opens the ritual screen, while a direct call to onNext opens
		// FullscreenActivity.
		activity.findViewById(R.id.next).performClick();
		assertEquals(PujaVidhi.class.getName(), nextStarted().getComponent().getClassName());
		activity.onNext(null);
		assertEquals(FullscreenActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void shareSendsTheHomeAnimation() throws Exception {
		chooseLanguage(0);
		Jhaki1 activity = start();
		activity.onShare(null);
		Screens.assertSharesGif(activity, "optimised3.gif");
		// Opening an asset that does not exist throws IOException, so getLocalBitmapUri returns
		// null instead of a Uri.
		assertNull(ImageManager.getLocalBitmapUri("missing.gif", activity));
	}

	/** How far a diya (at most 0.1 px per ms) or the dust (0.09) can have gone since then. */
	private static double reachSince(long started) {
		return 0.1 * (SystemClock.uptimeMillis() - started) + 1;
	}

	@Test
	public void coinsAndDiyasRiseFromTheDiyaSpotAndDustFromTheIncenseUntilTheScreenIsLeft() {
		chooseLanguage(0);
		long started = SystemClock.uptimeMillis();
		ActivityController<Jhaki1> controller = Robolectric.buildActivity(Jhaki1.class).setup();
		Jhaki1 activity = controller.get();
		// At the first frame, at least one coin is within 2 px of the diya spot (374, 875).
		assertTrue(DrawnParticles.nearest(DrawnParticles.of(activity, R.drawable.coin), 374, 875) < 2);
		List<float[]> diyas = DrawnParticles.of(activity, R.drawable.diya1_small);
		// Every diya drawn so far is no farther from the diya spot than the fastest particle could
		// have moved.
		assertTrue(DrawnParticles.farthest(diyas, 374, 875) < reachSince(started));
		View agarbatti = activity.findViewById(R.id.agarbatti);
		int[] at = new int[2];
		// The dust is measured from the centre of the incense view, found from its position in the
		// window.
		agarbatti.getLocationInWindow(at);
		List<float[]> dust = DrawnParticles.of(activity, R.drawable.dust);
		// Right after setup, exactly one dust particle has been emitted.
		assertEquals(1, dust.size());
		assertTrue(DrawnParticles.farthest(dust, at[0] + agarbatti.getWidth() / 2, at[1] + agarbatti.getHeight() / 2)
				< reachSince(started));

		advance(3000);
		List<float[]> coins = DrawnParticles.of(activity, R.drawable.coin);
		// After 3 s of coins, more than 50 and no more than 100 are alive at once.
		assertTrue(coins.size() > 50 && coins.size() <= 100);

		activity.onBackPressed();
		// After back press and destroy, none of the four drawables is drawn once the longest
		// particle life is over.
		DrawnParticles.assertNoneOnceDestroyed(controller, R.drawable.coin, R.drawable.flowerg1, R.drawable.diya1_small, R.drawable.dust);
	}
}

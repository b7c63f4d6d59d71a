package com.velreria.lakshmipuja;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** What the screen tests share. */
final class Screens {
	private Screens() {
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Saves the language and that it was chosen, so that the chooser stays shut. */
	static void chooseLanguage(int languege) {
		prefs().edit().putInt("languege", languege).putBoolean("langueageset", true).commit();
	}

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Clicks the view with that id in the popup. */
	static void click(PopupWindow popup, int id) {
		popup.getContentView().findViewById(id).performClick();
	}

	/** The label of the screen's ritual button. */
	static String nextLabel(Activity activity) {
		return ((TextView) activity.findViewById(R.id.next)).getText().toString();
	}

	/** Asserts that the showing chooser saves and applies English at once, and that done shuts it. */
	static void assertChooserAppliesEnglishAtOnce(Activity activity, PopupWindow chooser) {
		assertTrue(chooser.isShowing());
		click(chooser, R.id.english);
		assertEquals(1, prefs().getInt("languege", 0));
		assertEquals("Ritual", nextLabel(activity));
		assertEquals("Happy Diwali", activity.getTitle().toString());
		click(chooser, R.id.done);
		assertFalse(chooser.isShowing());
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void advance(long milliseconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
	}

	/** Asserts that the menu's share app sends plain text and more apps shows the store. */
	static void assertMenuSharesAppAndShowsMoreApps(Activity activity) {
		shadowOf(activity).clickMenuItem(R.id.shareapp);
		Intent share = nextStarted();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		shadowOf(activity).clickMenuItem(R.id.more_apps);
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("play.google.com", store.getData().getHost());
	}

	static void assertAsksForWallpaper(Class<?> wallpaper) {
		Intent intent = nextStarted();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		ComponentName component = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		assertEquals(wallpaper.getName(), component.getClassName());
	}

	/** Asserts that share started a chooser of an image/gif holding the asset, byte for byte. */
	static void assertSharesGif(Activity activity, String asset) throws Exception {
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/gif", share.getType());
		assertNotNull(share.getStringExtra(Intent.EXTRA_TEXT));
		Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
		try (InputStream in = activity.getAssets().open(asset)) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(Paths.get(uri.getPath())));
		}
	}
}

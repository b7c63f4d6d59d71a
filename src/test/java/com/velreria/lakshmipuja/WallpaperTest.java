/*
 * Tests the two live wallpaper services. Each must be registered for the wallpaper service action
 * with the BIND_WALLPAPER permission. Its engine must load every Bitmap field when it is created,
 * and it must schedule frames only while it is visible.
 */
package com.velreria.lakshmipuja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * Finds the service registered as a live wallpaper, creates its engine with all its art, and
	 * checks that it draws frame after frame only while visible.
	 */
	private static void assertDrawsWhileVisible(Class<? extends WallpaperService> service) throws Exception {
		Intent wallpapers = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage("com.velreria.lakshmipuja");
		// The service has to be found through a package query, not just instantiated, so a
		// manifest entry without the permission fails the test.
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(wallpapers, 0).stream()
				.anyMatch(found -> found.serviceInfo.name.equals(service.getName())
						&& Manifest.permission.BIND_WALLPAPER.equals(found.serviceInfo.permission)));
		WallpaperService.Engine engine = Robolectric.setupService(service).onCreateEngine();
		// Reflection finds every Bitmap field the engine declares, and each must be non-null. The
		// field name is given as the failure message.
		for (Field field : engine.getClass().getDeclaredFields()) {
			if (field.getType() == Bitmap.class) {
				field.setAccessible(true);
				assertNotNull(field.getName(), field.get(engine));
			}
		}
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idle();
		// getNextScheduledTaskTime is Duration.ZERO when nothing is queued. Before the engine is
		// visible, idling must leave no drawing loop running.
		assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());

		engine.onVisibilityChanged(true);
		looper.idleFor(Duration.ofMillis(100));
		// After 100 ms of being visible, another frame is still queued, so the engine keeps
		// redrawing.
		assertNotEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
		engine.onVisibilityChanged(false);
		looper.idleFor(Duration.ofMillis(100));
		// After 100 ms of being hidden, the queue is empty, so the loop ends when visibility is
		// lost.
		assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
	}

	@Test
	public void firstWallpaperDrawsWhileVisible() throws Exception {
		assertDrawsWhileVisible(DiwaliWallpaperService.class);
	}

	@Test
	public void nextWallpaperDrawsWhileVisible() throws Exception {
		assertDrawsWhileVisible(DiwaliWallPaperNext.class);
	}
}

package com.velreria.lakshmipuja;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the particles of one drawable that an activity's window shows, by drawing the window
 * into a canvas that records them: each as {x, y, scale, alpha} of the image's centre.
 */
final class DrawnParticles extends Canvas {
	private final Bitmap wanted;
	private final List<float[]> drawn = new ArrayList<>();

	private DrawnParticles(Bitmap wanted) {
		this.wanted = wanted;
	}

	static List<float[]> of(Activity activity, int drawableId) {
		shadowOf(Looper.getMainLooper()).idle();
		DrawnParticles canvas = new DrawnParticles(BitmapFactory.decodeResource(activity.getResources(), drawableId));
		activity.getWindow().getDecorView().draw(canvas);
		return canvas.drawn;
	}

	/**
	 * Destroys the screen and asserts that, once the longest particle life (3 s) is over, it
	 * shows none of these particles.
	 */
	static void assertNoneOnceDestroyed(ActivityController<? extends Activity> controller, int... drawableIds) {
		controller.pause().stop().destroy();
		Screens.advance(3100);
		for (int drawableId : drawableIds) {
			assertTrue(of(controller.get(), drawableId).isEmpty());
		}
	}

	static double nearest(List<float[]> particles, float x, float y) {
		return particles.stream().mapToDouble(p -> Math.hypot(p[0] - x, p[1] - y)).min().orElse(Double.MAX_VALUE);
	}

	static double farthest(List<float[]> particles, float x, float y) {
		return particles.stream().mapToDouble(p -> Math.hypot(p[0] - x, p[1] - y)).max().orElse(Double.MAX_VALUE);
	}

	@Override
	public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
		if (bitmap.getWidth() != wanted.getWidth() || bitmap.getHeight() != wanted.getHeight()) {
			return;
		}
		float[] points = {wanted.getWidth() / 2f, wanted.getHeight() / 2f, wanted.getWidth() / 2f + 1, wanted.getHeight() / 2f};
		matrix.mapPoints(points);
		float scale = (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
		drawn.add(new float[] {points[0], points[1], scale, paint.getAlpha()});
	}
}

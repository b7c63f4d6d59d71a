/*
 * Runs a particle effect for an activity: emit adds a full-window view over the window's decor
 * view and starts step, which reposts itself through a main-looper Handler every 16 ms while
 * emitting or while particles live. Each step drops particles whose age has reached the time to
 * live, adds the particles due since emitting began (up to maxParticles), and sets each particle's
 * position from speed and acceleration, its rotation, and its scale and alpha from the modifiers
 * and the fade-out. The view then redraws every live particle from the one bitmap. Once emission
 * has stopped and the last particle has expired, step removes the view and posts no further frame.
 */
package com.ashok.animation.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.ashok.animation.lib.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the particle effects library the activities were written against (written here
 * from its callers, not that library's code). Particles leave an emitter point at a given rate,
 * move by their speed and the acceleration, turn, scale and fade, and are drawn from one bitmap in
 * a view laid over the activity's window. Speeds are in px per ms, angles in degrees (0 points
 * right, 90 down), rotation speeds in degrees per second.
 */
public class ParticleSystem {
	private static final long FRAME_MS = 16;

	private final ViewGroup parentView;
	private final Bitmap bitmap;
	private final int maxParticles;
	private final long timeToLive;
	private final Random random = new Random();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Particle> particles = new ArrayList<Particle>();
	private final List<ParticleModifier> modifiers = new ArrayList<ParticleModifier>();
	private final View field;
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			step();
		}
	};

	private float minScale = 1, maxScale = 1;
	private boolean speedByComponents;
	private float minSpeed, maxSpeed, minAngle, maxAngle = 360;
	private float minSpeedX, maxSpeedX, minSpeedY, maxSpeedY;
	private float accelerationX, accelerationY;
	private float minRotationSpeed, maxRotationSpeed;
	private float minInitialRotation, maxInitialRotation;
	private long fadeOutMs;
	private Interpolator fadeOutInterpolator;

	private int emitX, emitY;
	private int particlesPerSecond;
	private boolean emitting;
	private long emitStart, emitted;

	public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLiveMs) {
		parentView = (ViewGroup) activity.getWindow().getDecorView();
		bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableResId);
		this.maxParticles = maxParticles;
		timeToLive = timeToLiveMs;
		field = new ParticleField(activity);
	}

	public ParticleSystem setScaleRange(float minScale, float maxScale) {
		this.minScale = minScale;
		this.maxScale = maxScale;
		return this;
	}

	/** Speeds in every direction. */
	public ParticleSystem setSpeedRange(float minSpeed, float maxSpeed) {
		return setSpeedModuleAndAngleRange(minSpeed, maxSpeed, 0, 360);
	}

	public ParticleSystem setSpeedModuleAndAngleRange(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
		speedByComponents = false;
		this.minSpeed = minSpeed;
		this.maxSpeed = maxSpeed;
		this.minAngle = minAngle;
		this.maxAngle = maxAngle;
		return this;
	}

	public ParticleSystem setSpeedByComponentsRange(float minSpeedX, float maxSpeedX, float minSpeedY, float maxSpeedY) {
		speedByComponents = true;
		this.minSpeedX = minSpeedX;
		this.maxSpeedX = maxSpeedX;
		this.minSpeedY = minSpeedY;
		this.maxSpeedY = maxSpeedY;
		return this;
	}

	/** Acceleration in px per ms squared, towards the angle. */
	public ParticleSystem setAcceleration(float value, int angle) {
		accelerationX = (float) (value * Math.cos(Math.toRadians(angle)));
		accelerationY = (float) (value * Math.sin(Math.toRadians(angle)));
		return this;
	}

	public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
		this.minRotationSpeed = minRotationSpeed;
		this.maxRotationSpeed = maxRotationSpeed;
		return this;
	}

	public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
		minInitialRotation = minAngle;
		maxInitialRotation = maxAngle;
		return this;
	}

	/** Fades each particle out over the last milliseconds of its life. */
	public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
		fadeOutMs = milliseconds;
		fadeOutInterpolator = interpolator;
		return this;
	}

	public ParticleSystem addModifier(ParticleModifier modifier) {
		modifiers.add(modifier);
		return this;
	}

	/**
	 * Emits from the "x#y" position in the view's tag, or, where the view has no such tag, from
	 * the view's centre.
	 */
	public void emit(View view, int particlesPerSecond) {
		Object tag = view.getTag();
		if (tag instanceof String) {
			String[] xy = ((String) tag).split("#");
			emit(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]), particlesPerSecond);
		} else {
			int[] location = new int[2];
			view.getLocationInWindow(location);
			emit(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2, particlesPerSecond);
		}
	}

	public void emit(int x, int y, int particlesPerSecond) {
		updateEmitPoint(x, y);
		this.particlesPerSecond = particlesPerSecond;
		emitting = true;
		emitStart = SystemClock.uptimeMillis();
		emitted = 0;
		if (field.getParent() == null) {
			parentView.addView(field, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		handler.removeCallbacks(frame);
		step();
	}

	public void updateEmitPoint(int x, int y) {
		emitX = x;
		emitY = y;
	}

	/** Emits no more; the live particles finish their lives. */
	public void stopEmitting() {
		emitting = false;
	}

	private void step() {
		long now = SystemClock.uptimeMillis();
		for (Iterator<Particle> it = particles.iterator(); it.hasNext();) {
			if (now - it.next().bornAt >= timeToLive) {
				it.remove();
			}
		}
		if (emitting) {
			// One particle at the start, then one every 1000 / particlesPerSecond ms; a turn that
			// finds maxParticles alive is skipped.
			for (long due = (now - emitStart) * particlesPerSecond / 1000 + 1; emitted < due; emitted++) {
				long bornAt = emitStart + emitted * 1000 / particlesPerSecond;
				if (particles.size() < maxParticles && now - bornAt < timeToLive) {
					particles.add(newParticle(bornAt));
				}
			}
		}
		for (Particle particle : particles) {
			update(particle, now - particle.bornAt);
		}
		field.invalidate();
		if (emitting || !particles.isEmpty()) {
			handler.postDelayed(frame, FRAME_MS);
		} else {
			parentView.removeView(field);
		}
	}

	private Particle newParticle(long bornAt) {
		Particle particle = new Particle();
		particle.bornAt = bornAt;
		particle.startX = emitX;
		particle.startY = emitY;
		if (speedByComponents) {
			particle.speedX = between(minSpeedX, maxSpeedX);
			particle.speedY = between(minSpeedY, maxSpeedY);
		} else {
			float speed = between(minSpeed, maxSpeed);
			double angle = Math.toRadians(between(minAngle, maxAngle));
			particle.speedX = (float) (speed * Math.cos(angle));
			particle.speedY = (float) (speed * Math.sin(angle));
		}
		particle.initialScale = between(minScale, maxScale);
		particle.initialRotation = between(minInitialRotation, maxInitialRotation);
		particle.rotationSpeed = between(minRotationSpeed, maxRotationSpeed);
		return particle;
	}

	private float between(float min, float max) {
		return min + random.nextFloat() * (max - min);
	}

	private void update(Particle particle, long age) {
		particle.x = particle.startX + particle.speedX * age + accelerationX * age * age / 2;
		particle.y = particle.startY + particle.speedY * age + accelerationY * age * age / 2;
		particle.rotation = particle.initialRotation + particle.rotationSpeed * age / 1000;
		particle.scale = particle.initialScale;
		particle.alpha = 255;
		for (ParticleModifier modifier : modifiers) {
			modifier.apply(particle, age);
		}
		long fadeStart = timeToLive - fadeOutMs;
		if (fadeOutMs > 0 && age > fadeStart) {
			float faded = fadeOutInterpolator.getInterpolation((age - fadeStart) / (float) fadeOutMs);
			particle.alpha = Math.round(particle.alpha * (1 - faded));
		}
	}

	/** The view over the window that draws the live particles. */
	private class ParticleField extends View {
		private final Matrix matrix = new Matrix();
		private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

		ParticleField(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float centreX = bitmap.getWidth() / 2f;
			float centreY = bitmap.getHeight() / 2f;
			for (Particle particle : particles) {
				matrix.setScale(particle.scale, particle.scale, centreX, centreY);
				matrix.postRotate(particle.rotation, centreX, centreY);
				matrix.postTranslate(particle.x - centreX, particle.y - centreY);
				paint.setAlpha(particle.alpha);
				canvas.drawBitmap(bitmap, matrix, paint);
			}
		}
	}
}

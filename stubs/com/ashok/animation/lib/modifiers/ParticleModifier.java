package com.ashok.animation.lib.modifiers;

import com.ashok.animation.lib.Particle;

/**
 * Part of the ParticleSystem stand-in: a value that goes from one figure to another between two
 * ages of a particle, holding the first before and the second after.
 */
public abstract class ParticleModifier {
	private final float from, to;
	private final long startMs, endMs;

	protected ParticleModifier(float from, float to, long startMs, long endMs) {
		this.from = from;
		this.to = to;
		this.startMs = startMs;
		this.endMs = endMs;
	}

	protected float valueAt(long age) {
		if (age <= startMs) {
			return from;
		}
		if (age >= endMs) {
			return to;
		}
		return from + (to - from) * (age - startMs) / (endMs - startMs);
	}

	public abstract void apply(Particle particle, long age);
}

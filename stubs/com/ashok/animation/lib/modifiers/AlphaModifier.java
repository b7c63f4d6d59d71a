package com.ashok.animation.lib.modifiers;

import com.ashok.animation.lib.Particle;

/**
 * Part of the ParticleSystem stand-in: sets a particle's alpha (0 to 255) from one value to
 * another between two ages in ms.
 */
public class AlphaModifier extends ParticleModifier {
	public AlphaModifier(int fromAlpha, int toAlpha, long startMs, long endMs) {
		super(fromAlpha, toAlpha, startMs, endMs);
	}

	@Override
	public void apply(Particle particle, long age) {
		particle.alpha = Math.round(valueAt(age));
	}
}

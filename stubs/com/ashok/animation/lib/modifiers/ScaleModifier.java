package com.ashok.animation.lib.modifiers;

import com.ashok.animation.lib.Particle;

/**
 * Part of the ParticleSystem stand-in: sets a particle's scale from one value to another between
 * two ages in ms.
 */
public class ScaleModifier extends ParticleModifier {
	public ScaleModifier(float fromScale, float toScale, long startMs, long endMs) {
		super(fromScale, toScale, startMs, endMs);
	}

	@Override
	public void apply(Particle particle, long age) {
		particle.scale = valueAt(age);
	}
}

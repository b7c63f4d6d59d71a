package com.ashok.animation.lib;

/**
 * One particle of the ParticleSystem stand-in: where it started, how it moves and turns, and how
 * it looks at its present age. Modifiers set its alpha (0 to 255) and scale.
 */
public class Particle {
	public int alpha;
	public float scale;

	long bornAt;
	float startX, startY, speedX, speedY;
	float initialScale, initialRotation, rotationSpeed;
	float x, y, rotation;
}

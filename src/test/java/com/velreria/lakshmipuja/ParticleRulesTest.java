/*
 * Checks one particle's movement and fade against worked formulas. It starts at (100, 100) at 0.1
 * px per ms to the right and accelerates downward at 0.0002 px per ms squared, so its x gives its
 * age: age = (x - 100) / 0.1, and y = 100 + 0.0001 * age². It is drawn after 100, 400 and 800 ms
 * of its 1000 ms life.
 */
package com.velreria.lakshmipuja;

import static com.velreria.lakshmipuja.Screens.advance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.animation.LinearInterpolator;

import com.ashok.animation.lib.ParticleSystem;
import com.ashok.animation.lib.modifiers.AlphaModifier;
import com.ashok.animation.lib.modifiers.ScaleModifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules the screens' particle effects rest on, on one particle whose age its x tells. */
@RunWith(RobolectricTestRunner.class)
public class ParticleRulesTest {

	@Test
	public void particleMovesByItsSpeedAngleAndAccelerationAndFadesByModifiersAndFadeOut() {
		PujaVidhi host = Robolectric.buildActivity(PujaVidhi.class).setup().get();
		new ParticleSystem(host, 1, R.drawable.coin, 1000)
				.setSpeedModuleAndAngleRange(0.1f, 0.1f, 0, 0)
				.setAcceleration(0.0002f, 90)
				.addModifier(new ScaleModifier(1f, 3f, 0, 400))
				.addModifier(new AlphaModifier(255, 55, 200, 600))
				.setFadeOut(200, new LinearInterpolator())
				.emit(100, 100, 1);
		long elapsed = 0;
		for (long step : new long[] {100, 300, 400}) {
			advance(step);
			elapsed += step;
			List<float[]> drawn = DrawnParticles.of(host, R.drawable.coin);
			assertEquals(1, drawn.size());
			float[] particle = drawn.get(0);
			float age = (particle[0] - 100) / 0.1f;
			// The age read back may lag the elapsed time by up to one 16 ms frame, but it must
			// stay within the life.
			assertTrue(age > elapsed - 16 && age < 1000);
			assertEquals(100 + 0.0001f * age * age, particle[1], 0.5f);
			// Scale grows linearly from 1 to 3 between 0 and 400 ms. For example, age 200 gives 2.
			assertEquals(age < 400 ? 1 + 2 * age / 400 : 3, particle[2], 0.01f);
			// Alpha holds at 255 until 200 ms, falls to 55 by 600 ms and then stays there. The 200
			// ms fade-out then scales it down over the last part of the life, so age 900 gives 55
			// * 0.5 = 27.5.
			float alpha = age < 200 ? 255 : age < 600 ? 255 - 200 * (age - 200) / 400 : 55;
			if (age > 800) {
				alpha *= 1 - (age - 800) / 200;
			}
			assertEquals(alpha, particle[3], 1.5f);
		}
	}
}

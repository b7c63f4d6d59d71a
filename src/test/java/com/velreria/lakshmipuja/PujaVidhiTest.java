/*
 * Robolectric tests of the ritual screen, PujaVidhi. Each test saves a language before the screen
 * is built, because the screen reads it on creation. The tests check the heading, the toggle label
 * and the opening words of the text as the toggle swaps between ritual and chalisa. The last test
 * checks that leaving the screen stops its particle showers.
 */
package com.velreria.lakshmipuja;

import static com.velreria.lakshmipuja.Screens.chooseLanguage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PujaVidhiTest {

	/** Checks heading, toggle label and the text's opening words. */
	private static void assertShows(PujaVidhi activity, String heading, String toggle, String text) {
		// The heading and the toggle always name the two texts. The toggle label is the text that
		// is not showing.
		assertEquals(heading, ((TextView) activity.findViewById(R.id.heading)).getText().toString());
		assertEquals(toggle, ((TextView) activity.findViewById(R.id.togglebutton)).getText().toString());
		// The text is trimmed before the prefix check, so leading whitespace in the resource does
		// not matter.
		assertTrue(((TextView) activity.findViewById(R.id.pujaviditext)).getText().toString().trim().startsWith(text));
	}

	private static PujaVidhi start(int languege) {
		chooseLanguage(languege);
		return Robolectric.buildActivity(PujaVidhi.class).setup().get();
	}

	@Test
	public void hindiRitualWithADiyaPerStepTogglesToChalisaAndBack() {
		PujaVidhi activity = start(0);
		// U+FFFC is the object replacement character. It stands at each place where an ImageSpan
		// draws an image.
		assertShows(activity, "पूजा विधि", "लक्ष्मी चालीसा", "\uFFFC पूजा स्थान");
		Spanned ritual = (Spanned) ((TextView) activity.findViewById(R.id.pujaviditext)).getText();
		// The Hindi ritual holds six image spans, one diya for each step.
		assertEquals(6, ritual.getSpans(0, ritual.length(), ImageSpan.class).length);

		activity.findViewById(R.id.togglebutton).performClick();
		assertShows(activity, "लक्ष्मी चालीसा", "पूजा विधि", "दोहा");
		// A second toggle restores the first state, so the toggle alternates and does not cycle
		// through more views.
		activity.findViewById(R.id.togglebutton).performClick();
		assertShows(activity, "पूजा विधि", "लक्ष्मी चालीसा", "\uFFFC पूजा स्थान");
	}

	@Test
	public void englishRitualTogglesToChalisaAndBack() {
		PujaVidhi activity = start(1);
		assertShows(activity, "Worship Ritual", "Lakshmi Chalisa", "\uFFFC Clean the place");
		activity.findViewById(R.id.togglebutton).performClick();
		assertShows(activity, "Lakshmi Chalisa", "Worship Ritual", "Maatu Lakshmi");
		activity.findViewById(R.id.togglebutton).performClick();
		assertShows(activity, "Worship Ritual", "Lakshmi Chalisa", "\uFFFC Clean the place");
	}

	@Test
	public void backPressLeavesAndStopsTheShowers() {
		chooseLanguage(0);
		ActivityController<PujaVidhi> controller = Robolectric.buildActivity(PujaVidhi.class).setup();
		PujaVidhi activity = controller.get();
		// Flower particles must be drawn before leaving, or the empty check at the end would prove
		// nothing.
		assertFalse(DrawnParticles.of(activity, R.drawable.flowerg1).isEmpty());
		activity.onBackPressed();
		// Back press finishes the screen. The controller then destroys it, and after 3.1 s no
		// flower or diya particles remain.
		assertTrue(activity.isFinishing());
		DrawnParticles.assertNoneOnceDestroyed(controller, R.drawable.flowerg1, R.drawable.diya1_small);
	}
}

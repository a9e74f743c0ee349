package valdavio.hazratemohammad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PersianReshapeTest {

	@Test
	public void lettersTakeTheFormOfTheirPlaceInTheWord() {
		// meem initial, hah medial, meem medial, dal final
		assertEquals("\uFEE3\uFEA4\uFEE4\uFEAA", PersianReshape.reshape("محمد"));
		// Persian letters: peh initial, farsi yeh medial, keheh final
		assertEquals("\uFB58\uFBFF\uFB8F", PersianReshape.reshape("پیک"));
		// harakat are passed over and kept
		assertEquals("\uFEE3\u064F\uFEA4\u064E\uFEE4\u0651\uFEAA", PersianReshape.reshape("مُحَمّد"));
	}

	@Test
	public void rightJoiningLettersAndHamzaEndAChain() {
		// dal joins nothing after it: dal isolated, lam isolated
		assertEquals("\uFEA9\uFEDD", PersianReshape.reshape("دل"));
		// alef final, then hamza isolated
		assertEquals("\uFEE3\uFE8E\uFE80", PersianReshape.reshape("ماء"));
		// a space ends a word
		assertEquals("\uFEE1 \uFEE1", PersianReshape.reshape("م م"));
	}

	@Test
	public void lamBeforeAlefBecomesTheLigature() {
		// seen initial, lam-alef final, meem isolated
		assertEquals("\uFEB3\uFEFC\uFEE1", PersianReshape.reshape("سلام"));
		// lam-alef with madda, isolated
		assertEquals("\uFEF5", PersianReshape.reshape("لآ"));
	}

	@Test
	public void otherTextStaysAndShapingTwiceIsShapingOnce() {
		assertEquals("<b>Salam 12</b><br/>", PersianReshape.reshape("<b>Salam 12</b><br/>"));
		String once = PersianReshape.reshape("<b>سلام</b> بر محمد (ص)");
		assertEquals("<b>\uFEB3\uFEFC\uFEE1</b> \uFE91\uFEAE \uFEE3\uFEA4\uFEE4\uFEAA (\uFEB9)", once);
		assertEquals(once, PersianReshape.reshape(once));
		assertEquals(once, PersianReshape.reshape_valdavio("<b>سلام</b> بر محمد (ص)"));
		assertNull(PersianReshape.reshape(null));
	}
}

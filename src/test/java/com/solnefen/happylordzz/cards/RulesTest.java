/*
 * Checks the card rules in isolation: which play-type code CardHand.getType gives each shape, when
 * beats lets one hand top another, the clamping of levels, level scores and points-card counts,
 * and that a new Deck comes shuffled. Type codes are asserted as plain numbers, so any change to
 * their numbering has to be made here as well.
 */
package com.solnefen.happylordzz.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solnefen.happylordzz.data.GameConfig;
import com.solnefen.happylordzz.gfx.DeviceUtils;
import com.solnefen.happylordzz.gfx.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The play-type and beat rules, levels and points-card counts the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * Builds a sorted hand from card values; value 20 gets suit 1 and 21 suit 2, and other cards
	 * cycle suits by position so repeated values are distinct cards. getType and beats read the
	 * sorted order, so sortCards must run first.
	 */
	private static CardHand hand(int... values) {
		CardHand hand = new CardHand();
		for (int i = 0; i < values.length; i++) {
			hand.append(new Card(values[i], values[i] == 20 ? 1 : values[i] == 21 ? 2 : i % 4));
		}
		hand.sortCards();
		return hand;
	}

	@Test
	public void everyPlayTypeTheCodeNamesIsRecognised() {
		assertEquals(1, hand(20, 21).getType());
		assertEquals(2, hand(7, 7, 7, 7).getType());
		assertEquals(3, hand(14).getType());
		assertEquals(4, hand(14, 14).getType());
		assertEquals(5, hand(14, 14, 14).getType());
		assertEquals(6, hand(14, 14, 14, 3).getType());
		assertEquals(7, hand(14, 14, 14, 3, 3).getType());
		assertEquals(10, hand(5, 5, 5, 6, 6, 6).getType());
		// An empty hand reports 15, the type GameTableTest expects on a table with nothing to
		// beat; 16 marks a refused shape.
		assertEquals(15, new CardHand().getType());
		assertEquals(13, hand(7, 7, 7, 7, 3, 9).getType());
		assertEquals(14, hand(7, 7, 7, 7, 3, 3, 9, 9).getType());
		assertEquals(8, hand(3, 4, 5, 6, 7).getType());
		assertEquals(9, hand(3, 3, 4, 4, 5, 5).getType());
		assertEquals(11, hand(5, 5, 5, 6, 6, 6, 3, 9).getType());
		assertEquals(12, hand(5, 5, 5, 6, 6, 6, 3, 3, 9, 9).getType());
	}

	@Test
	public void brokenShapesAreRefused() {
		assertEquals(16, hand(3, 5).getType());
		assertEquals(16, hand(3, 4, 5, 6).getType());
		assertEquals(16, hand(13, 14, 15, 20, 21).getType());
		assertEquals(16, hand(3, 3, 4, 4, 6, 6).getType());
	}

	@Test
	public void aPlayBeatsOnlyTheSameShapeHigherOrABomb() {
		CardHand pair = hand(9, 9);
		// beats takes the earlier hand and its type: a bigger pair wins, a lower pair or two
		// different values lose, and any four of a kind tops a pair.
		assertTrue(hand(10, 10).beats(pair, pair.getType()));
		assertFalse(hand(8, 8).beats(pair, pair.getType()));
		assertFalse(hand(10, 11).beats(pair, pair.getType()));
		assertTrue(hand(4, 4, 4, 4).beats(pair, pair.getType()));
		CardHand bomb = hand(9, 9, 9, 9);
		// Against a bomb only a higher four or the pair 20, 21 wins; a straight must keep its
		// length, so six cards never beat five.
		assertFalse(hand(5, 5, 5, 5).beats(bomb, bomb.getType()));
		assertTrue(hand(20, 21).beats(bomb, bomb.getType()));
		CardHand straight = hand(3, 4, 5, 6, 7);
		assertFalse(hand(4, 5, 6, 7, 8, 9).beats(straight, straight.getType()));
		assertTrue(hand(4, 5, 6, 7, 8).beats(straight, straight.getType()));
	}

	@Test
	public void levelsAndLevelScoresStayInTheirBounds() {
		// levelFor gives 1 for negative coins and 25 for a very large total; calcLevelScore gives
		// 50000 at 0 and 1 at 999999999.
		assertEquals(1, GameConfig.levelFor(-5));
		assertEquals(2, GameConfig.levelFor(600));
		assertEquals(25, GameConfig.levelFor(90000000));
		assertEquals(50000, DeviceUtils.calcLevelScore(0));
		assertEquals(1, DeviceUtils.calcLevelScore(999999999));
	}

	@Test
	public void pointsCardsNeverGoBelowZero() {
		GameSettings settings = GameSettings.getInstance();
		settings.init(RuntimeEnvironment.getApplication());
		// A negative count is stored as 0; index 9 reads the same count as index 2.
		settings.savePoints(5, -3);
		assertEquals(0, settings.getPoints(5));
		settings.savePoints(3, 4);
		assertEquals(4, settings.getPoints(3));
		assertEquals(settings.getPoints(2), settings.getPoints(9));
	}

	@Test
	public void aLoneJokerIsOfferedAsOneSingle() {
		java.util.Vector singles = new java.util.Vector();
		// collectAllSingles returns how many singles it added to the vector; a lone 21 gives one.
		assertEquals(1, hand(21).collectAllSingles(singles));
		assertEquals(21, ((CardHand) singles.get(0)).cards[0].value);
	}

	@Test
	public void aNewDeckLeavesFewCardsInTheirSortedPlaces() {
		Card[] sorted = new Card[54];
		for (int i = 0; i < 54; i++) {
			// Unshuffled order: for i below 52, values 3 to 15 with four suits each; i = 52 gives
			// value 20 suit 1 and i = 53 value 21 suit 2, the suits hand gives those cards.
			sorted[i] = new Card(i < 52 ? i / 4 + 3 : i + 20 - 52, i < 52 ? i % 4 : i - 51);
		}
		int kept = 0;
		// Twenty decks of a uniform shuffle keep about 20 cards in place in total; the bound of 50
		// allows for chance yet fails an unshuffled deck, which keeps all 54.
		for (int deck = 0; deck < 20; deck++) {
			Card[] cards = new Deck().cards;
			for (int i = 0; i < 54; i++) {
				kept += cards[i].isSameCard(sorted[i]) ? 1 : 0;
			}
		}
		// a fair shuffle keeps about one card a deck in place
		assertTrue("kept " + kept, kept < 50);
	}
}

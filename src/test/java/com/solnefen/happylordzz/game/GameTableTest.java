/*
 * Starts GameActivity for a chosen room and drives the GameTable its logic thread owns, through
 * touches at screen points, direct placeBid and selection calls, and waits on the main looper.
 * Tests that play the seats themselves shut the AI thread down first, then pin startSeat and
 * firstSeat so seat 0 acts first. Coins are set and read through LordDatabase, and phase 1, 2 and
 * 4 are asserted for bidding, play and a settled round. setUp raises the static
 * GameConfig.timeLimit and tearDown puts back 30 and stops the threads, so neither leaks into
 * later tests.
 */
package com.solnefen.happylordzz.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.platform.pay.mm.SolneFenShopActivity;
import com.solnefen.happylordzz.TestHost;
import com.solnefen.happylordzz.activity.GameActivity;
import com.solnefen.happylordzz.activity.LevelActivity;
import com.solnefen.happylordzz.cards.Card;
import com.solnefen.happylordzz.data.GameConfig;
import com.solnefen.happylordzz.gfx.CanvasDrawer;
import com.solnefen.happylordzz.gfx.GameSettings;
import com.solnefen.happylordzz.gfx.LordDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** The table as GameActivity joins it; the AI thread is stopped where a test plays the seats. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameTableTest {
	private ActivityController<GameActivity> controller;
	private GameActivity activity;
	private GameTable table;

	@Before
	public void setUp() throws Exception {
		TestHost.install();
		// A long turn limit keeps the table from timing out a turn while a test pauses between
		// steps; the AI round test lowers it to 4.
		GameConfig.timeLimit = 1000;
	}

	@After
	public void tearDown() {
		GameConfig.timeLimit = 30;
		if (activity.gameView.logicThread != null) {
			activity.gameView.stopThreads();
		}
	}

	private void start(int room, boolean ai) throws Exception {
		// The room index travels as an intent extra; it picks the bet and coin threshold the
		// assertions below work with.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra(GameConfig.intentModeKey, room);
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		activity = controller.get();
		table = activity.gameView.logicThread.game;
		if (!ai) {
			// With the AI thread shut down, seats move only when the test moves them.
			activity.gameView.aiThread.shutdown();
		}
	}

	private void touch(int x, int y) {
		// Touches go through the activity's onTouchEvent, the path screen touches take to the
		// table.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Makes seat 0 the bidder whose turn it is. */
	private void seatZeroBids() throws Exception {
		// Both fields are pinned because the deal picks them at random; the wait gives the table
		// time to mark seat 0's turn.
		table.startSeat = 0;
		table.firstSeat = 0;
		assertTrue(TestHost.waitFor(() -> table.players[0].isTurn, 2000));
	}

	/** Seat 0 bids 3 by its button and leads with a hand cut to the given size. */
	private void seatZeroLandlordWith(int cards) throws Exception {
		seatZeroBids();
		// (700, 310) is the bid-3 button, which makes seat 0 landlord with 20 cards; lowering
		// count afterwards hides the cards past it, so 1 leaves a one-card hand.
		touch(700, 310);
		table.players[0].hand.count = cards;
	}

	/** Seat 0 holds mine and its turn answers seat 2's play of last. */
	private void seatZeroAnswers(int[] mine, int[] last) {
		// Rebuilds seat 0's hand and the last play from scratch, takes playType from the new last
		// play and makes seat 2 its player, so seat 0's turn must beat that play rather than lead
		// freely.
		Seat seat = table.players[0];
		seat.hand.count = 0;
		for (int i = 0; i < mine.length; i++) {
			seat.hand.append(new Card(mine[i], i % 4));
		}
		seat.hand.sortCards();
		table.lastPlay.count = 0;
		for (int i = 0; i < last.length; i++) {
			table.lastPlay.append(new Card(last[i], i % 4));
		}
		table.lastPlay.sortCards();
		table.playType = table.lastPlay.getType();
		table.startSeat = 0;
		table.lastPlayer = 2;
	}

	/**
	 * recordResult with a coin total and a seat sets that seat's gold; every gold setup here
	 * passes 3 as the third argument.
	 */
	private void setGold(int seat, int coins) {
		LordDatabase.getInstance().recordResult(coins, seat, 3);
	}

	private AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * The class of the next activity the GameActivity started, or null when none was started or
	 * its intent has no component.
	 */
	private Class<?> nextStarted() {
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent() == null ? null
				: classOf(next.getComponent().getClassName());
	}

	private static Class<?> classOf(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void roundDealsSeventeenEachAndThreeBottomCardsThenBids() throws Exception {
		start(1, false);
		Set<String> cards = new HashSet<>();
		for (Seat seat : table.players) {
			// 17 cards a seat plus the bottom cards must give 54 distinct value/suit pairs, so no
			// card is dealt twice or lost.
			assertEquals(17, seat.hand.count);
			for (int i = 0; i < seat.hand.count; i++) {
				cards.add(seat.hand.cards[i].value + "/" + seat.hand.cards[i].suit);
			}
		}
		for (Card card : table.handCards) {
			cards.add(card.value + "/" + card.suit);
		}
		assertEquals(54, cards.size());
		// Phase 1 is bidding, and the seat holding the turn is the one that opened it.
		assertEquals(1, table.phase);
		assertEquals(table.firstSeat, table.startSeat);
		assertTrue(table.startSeat >= 0 && table.startSeat <= 2);
	}

	@Test
	public void aiSeatsBidAndPlayAWholeRoundToSettlement() throws Exception {
		// A short turn limit keeps an all-AI round quick; the waits allow a minute for bidding and
		// four for the round.
		GameConfig.timeLimit = 4;
		start(0, true);
		setGold(0, 5000);
		assertTrue("bidding ends", TestHost.waitFor(() -> table.phase == 2, 60000));
		int landlord = -1;
		for (int i = 0; i < 3; i++) {
			if (table.players[i].role == 2) {
				landlord = i;
			}
		}
		// The landlord takes the three bottom cards: 17 + 3 = 20.
		assertEquals(20, table.players[landlord].hand.count);
		// The result panel's private fading flag turns true once the round is settled.
		assertTrue("the round ends", TestHost.waitFor(() -> (Boolean) TestHost.field(table.resultPanel, "fading"), 240000));
		int sum = 0;
		for (int i = 0; i < 3; i++) {
			// Counts the seats that are not landlord; exactly two farmers must remain.
			sum += table.players[i].role == 2 ? 0 : 1;
		}
		assertEquals(2, sum);
		assertEquals(4, table.phase);
	}

	@Test
	public void seatZeroBidsByButtonsAndTheHighestBidAfterOneRoundWins() throws Exception {
		start(0, false);
		seatZeroBids();
		// (480, 310) is the bid-1 button; after it the turn moves to seat 1.
		touch(480, 310);
		assertEquals(1, table.players[0].bid);
		assertEquals(1, table.startSeat);
		table.players[1].placeBid(2);
		// After a bid of 2 the 2 button is checked, so it can no longer be chosen, while 3 stays
		// open.
		assertTrue("a bid of 2 greys the 2 button", table.score2Button.checked);
		assertFalse(table.score3Button.checked);
		table.players[2].placeBid(0);
		// Once every seat has bid, the highest bid, seat 1's 2, wins: seat 1 becomes landlord with
		// 20 cards and leads, and playType 15 means there is nothing to beat yet.
		assertEquals(2, table.phase);
		assertEquals(2, table.players[1].role);
		assertEquals(1, table.players[0].role);
		assertEquals(20, table.players[1].hand.count);
		assertEquals(1, table.startSeat);
		assertEquals(15, table.playType);
	}

	@Test
	public void aThreeWinsAtOnceAndNobodyBiddingRedeals() throws Exception {
		start(0, false);
		seatZeroBids();
		// A bid of 3 ends bidding without asking the other seats; the pass button is checked, so
		// the landlord's free lead cannot pass.
		touch(700, 310);
		assertEquals(2, table.phase);
		assertEquals(2, table.players[0].role);
		assertEquals(20, table.players[0].hand.count);
		assertTrue("a free lead may not pass", table.passButton.checked);

		// startGame deals again; when all three seats bid 0, the table redeals, back in phase 1
		// with 17 cards each, no roles and multiplier 0.
		table.startGame();
		table.startSeat = 0;
		table.firstSeat = 0;
		Card first = table.players[0].hand.cards[0];
		table.players[0].placeBid(0);
		table.players[1].placeBid(0);
		table.players[2].placeBid(0);
		assertEquals(1, table.phase);
		for (Seat seat : table.players) {
			assertEquals(17, seat.hand.count);
			assertEquals(0, seat.role);
		}
		assertEquals(0, table.multiplier);
		// Fails only if seat 0's first card is the same object as before the redeal and also
		// matches the first bottom card.
		assertFalse(first == table.players[0].hand.cards[0] && first.isSameCard(table.handCards[0]));
	}

	@Test
	public void aTiedHighestBidGoesToTheLowestSeat() throws Exception {
		start(0, false);
		table.startSeat = 2;
		table.firstSeat = 2;
		// Seat 2 opens with 2, seat 0 matches it and seat 1 bids 0; the tie goes to seat 0, and
		// the multiplier takes the winning bid of 2.
		table.players[2].placeBid(2);
		table.players[0].placeBid(2);
		table.players[1].placeBid(0);
		assertEquals(2, table.phase);
		assertEquals(2, table.players[0].role);
		assertEquals(2, table.multiplier);
	}

	@Test
	public void seatZeroSelectsAndPlaysByTouchAndMayNotPassAFreeLead() throws Exception {
		start(0, false);
		seatZeroLandlordWith(20);
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		// Drawing places the cards; touches are tried only after the reveal reaches step 16 and a
		// second draw, so card positions match the whole hand.
		table.draw(new CanvasDrawer(canvas));
		assertTrue(TestHost.waitFor(() -> table.players[0].revealStep >= 16, 3000));
		table.draw(new CanvasDrawer(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888))));
		// (476, 310) is the pass button; on a free lead it does nothing, and the turn stays with
		// seat 0.
		touch(476, 310);
		assertEquals("pass refused", 0, table.startSeat);
		Seat seat = table.players[0];
		Card top = seat.hand.cards[seat.hand.count - 1];
		int x = 799;
		// Scans left from the right edge at y 420 for the first x inside the last card of the
		// sorted hand, so the touch lands on that card rather than on a neighbour.
		while (!top.containsPoint(x, 420)) {
			x--;
		}
		touch(x, 420);
		assertTrue(top.selected);
		// (588, 310) plays the selection: one card leaves the hand, becomes lastPlay and the turn
		// passes to seat 1.
		touch(588, 310);
		assertEquals(19, seat.hand.count);
		assertEquals(1, table.lastPlay.count);
		assertTrue(table.lastPlay.cards[0].isSameCard(top));
		assertEquals(1, table.startSeat);
	}

	@Test
	public void tipsOrTimeoutBeatFourWithTwoByABiggerFourWithBothKickers() throws Exception {
		start(0, false);
		seatZeroLandlordWith(0);
		Seat seat = table.players[0];
		seatZeroAnswers(new int[] {9, 9, 9, 9, 4, 6, 14}, new int[] {5, 5, 5, 5, 3, 7});
		// playTurn(true) chooses the play itself; against four 5s with 3 and 7 it plays four 9s
		// with 4 and 6 as type 13, leaving only the 14.
		seat.playTurn(true);
		assertEquals(13, seat.lastKind);
		assertEquals(1, seat.hand.count);

		seatZeroAnswers(new int[] {9, 9, 9, 9, 4, 4, 6, 6}, new int[] {5, 5, 5, 5, 3, 3, 7, 7});
		// Against four 5s with pairs of 3 and 7 it plays four 9s with pairs of 4 and 6, type 14,
		// which empties the hand.
		seat.playTurn(true);
		assertEquals(14, seat.lastKind);
		assertEquals(0, seat.hand.count);
	}

	@Test
	public void emptyHandSettlesCoinsForAllSeatsWithBombsDoubling() throws Exception {
		start(0, false);
		// Maps seats 1 and 2 to preset players 1 and 2 so their gold can be set and read.
		GameConfig.seatPlayers[1] = 1;
		GameConfig.seatPlayers[2] = 2;
		setGold(0, 1000);
		setGold(1, 1000);
		setGold(2, 1000);
		int wins = GameConfig.presetPlayers[0].wins;
		seatZeroLandlordWith(1);
		// One bomb doubles the stake; committing the single card empties the hand and settles the
		// round at once.
		table.bombCount = 1;
		table.players[0].updateSelection(new com.solnefen.happylordzz.cards.CardHand(table.players[0].hand.cards, 1));
		table.players[0].commitSelection();
		assertEquals(4, table.phase);
		// room 0 bets 10, bid 3, one bomb: 60 a farmer, twice that for the landlord
		assertEquals(1120, LordDatabase.getGold(0));
		assertEquals(940, LordDatabase.getGold(1));
		assertEquals(940, LordDatabase.getGold(2));
		// Seat 0's preset player gains one win for the landlord's victory.
		assertEquals(wins + 1, GameConfig.presetPlayers[0].wins);
		assertTrue((Boolean) TestHost.field(table.resultPanel, "fading"));
	}

	/**
	 * Wins a round as landlord by playing the one card left, then waits until the result panel has
	 * faded fully in (fadeAlpha 255) before any test touches its buttons.
	 */
	private void winRound() throws Exception {
		setGold(0, 1000);
		seatZeroLandlordWith(1);
		table.players[0].updateSelection(new com.solnefen.happylordzz.cards.CardHand(table.players[0].hand.cards, 1));
		table.players[0].commitSelection();
		assertTrue(TestHost.waitFor(() -> (Integer) TestHost.field(table.resultPanel, "fadeAlpha") >= 255, 4000));
	}

	@Test
	public void pointsCardAddsTheExtraScoreOnceARound() throws Exception {
		start(0, false);
		// Two points cards of kind 3.
		GameSettings.getInstance().savePoints(3, 2);
		winRound();
		int won = LordDatabase.getGold(0);
		// (395, 375) is kind 3's button; confirming uses one card and adds 2 × 60 = 120 coins, 60
		// being the landlord's win in room 0 with bid 3 and no bomb.
		touch(395, 375);
		TestHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(won + 2 * 60, LordDatabase.getGold(0));
		assertEquals(1, GameSettings.getInstance().getPoints(3));
		// (275, 375) is another kind's button; trying kind 3 again is refused because a card was
		// already used this round, and its count stays 1.
		touch(275, 375);
		touch(395, 375);
		assertTrue(Shadows.shadowOf(dialog()).getMessage().toString().contains("每局只可使用一次"));
		assertEquals(1, GameSettings.getInstance().getPoints(3));
		// (680, 346) is Next, which deals a new round.
		touch(680, 346);
		assertEquals("next deals again", 1, table.phase);
		assertEquals(17, table.players[0].hand.count);
	}

	@Test
	public void pointsCardIsRefusedAfterALossAndWithoutCardsOpensTheShop() throws Exception {
		start(0, false);
		// Kind 2 has one card and kind 5 none.
		GameSettings.getInstance().savePoints(2, 1);
		GameSettings.getInstance().savePoints(5, 0);
		winRound();
		java.lang.reflect.Field score = table.resultPanel.getClass().getDeclaredField("score");
		score.setAccessible(true);
		// Forcing the panel's private score to -60 makes the settled round read as a loss, so kind
		// 2's card is refused and not used.
		score.set(table.resultPanel, -60);
		touch(275, 375);
		assertTrue(Shadows.shadowOf(dialog()).getMessage().toString().contains("不可使用积分卡"));
		assertEquals(1, GameSettings.getInstance().getPoints(2));
		// (515, 375) with no kind-5 cards opens the shop instead.
		touch(515, 375);
		assertEquals(SolneFenShopActivity.class, nextStarted());
		// (598, 346) is Back, which finishes the activity.
		touch(598, 346);
		assertTrue("back leaves the table", activity.isFinishing());
	}

	@Test
	public void backPausesNextResumesAndQuittingChargesTheEscapePenalty() throws Exception {
		start(0, false);
		setGold(0, 1000);
		int escapes = GameConfig.presetPlayers[0].escapes;
		seatZeroLandlordWith(20);
		// The back key is consumed and pauses the table; touches wait until the menu panel's alpha
		// reaches 255.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(table.paused);
		assertTrue(TestHost.waitFor(() -> (Integer) TestHost.field(table.menuPanel, "alpha") >= 255, 3000));
		// (680, 345) resumes; later (600, 345) asks to quit, and declining keeps the activity
		// open.
		touch(680, 345);
		assertFalse(table.paused);
		table.pause();
		assertTrue(TestHost.waitFor(() -> (Integer) TestHost.field(table.menuPanel, "alpha") >= 255, 3000));
		touch(600, 345);
		assertTrue(TestHost.waitFor(() -> dialog() != null && dialog().isShowing(), 2000));
		TestHost.clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		touch(600, 345);
		// A short idle lets the new quit dialog show before it is checked.
		TestHost.waitFor(() -> false, 50);
		assertTrue(dialog().isShowing());
		// Confirming charges 10 × 2 × 2 = 40, so 1000 − 40 = 960, and records one escape.
		TestHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
		// room 0 bets 10: twice that, doubled again for the landlord
		assertEquals(960, LordDatabase.getGold(0));
		assertEquals(escapes + 1, GameConfig.presetPlayers[0].escapes);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aRoundLeavingTooFewCoinsOffersTheShop() throws Exception {
		// In room 1 seat 0 bids 3 and loses: seat 1 plays its only card, so the farmers win, and
		// seat 0's 20000 coins fall below room 1's threshold, which brings up the offer of the
		// shop.
		start(1, false);
		setGold(0, 20000);
		seatZeroBids();
		touch(700, 310);
		table.players[0].hand.count = 0;
		table.players[1].hand.count = 1;
		table.startSeat = 1;
		table.players[1].updateSelection(new com.solnefen.happylordzz.cards.CardHand(table.players[1].hand.cards, 1));
		table.players[1].commitSelection();
		assertTrue(LordDatabase.getGold(0) < GameConfig.coinThresholds[1]);
		assertTrue(TestHost.waitFor(() -> dialog() != null && dialog().isShowing(), 2000));
		TestHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(SolneFenShopActivity.class, nextStarted());
	}

	@Test
	public void levelButtonOpensTheRankList() throws Exception {
		start(0, false);
		// (735, 35) is the level button.
		touch(735, 35);
		assertEquals(LevelActivity.class, nextStarted());
	}

	@Test
	public void savedCoinsAndStatsAreReadBackAfterARestart() throws Exception {
		start(0, false);
		// Records coins for seat 0 and for the preset player behind seat 1, then zeroes their
		// in-memory copies so init must read them back.
		LordDatabase.getInstance().recordResult(4321, 0, 1);
		LordDatabase.getInstance().recordResult(765, 1, -1);
		int wins = GameConfig.presetPlayers[0].wins;
		int other = GameConfig.seatPlayers[1];
		int losses = GameConfig.presetPlayers[other].losses;
		GameConfig.presetPlayers[0].coins = 0;
		GameConfig.presetPlayers[0].wins = 0;
		GameConfig.presetPlayers[other].coins = 0;
		GameConfig.presetPlayers[other].losses = 0;
		// init reloads the saved coins and counts into GameConfig.presetPlayers.
		LordDatabase.getInstance().init(RuntimeEnvironment.getApplication());
		assertEquals(4321, GameConfig.presetPlayers[0].coins);
		assertEquals(wins, GameConfig.presetPlayers[0].wins);
		assertEquals(765, GameConfig.presetPlayers[other].coins);
		assertEquals(losses, GameConfig.presetPlayers[other].losses);
		// wins must not be 0, or the wins check would pass even if init read nothing back.
		assertNotEquals(0, wins);
	}
}

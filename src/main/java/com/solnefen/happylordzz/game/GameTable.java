/*
 * Runs one three-seat card table: it loads the card and button images, deals through the Deck,
 * routes touches to the human seat and draws each frame. The phase field drives the flow:
 * startGame sets 1 for bidding, handleTouch maps the bid buttons in phase 1 and the play, pass and
 * tips buttons in phase 2, and playCards or animateScore set 4 once a hand ends. startSeat is the
 * seat to act; playCards records that seat's selection in lastPlay and the tracker, then moves the
 * turn to the next index or, when the hand empties, settles gold through LordDatabase and shows
 * the ResultPanel. pause and release pass state to the panels, sound and buttons.
 */
package com.solnefen.happylordzz.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.solnefen.happylordzz.activity.ActivityHandler;
import com.solnefen.happylordzz.activity.GameActivity;
import com.solnefen.happylordzz.activity.LevelActivity;
import com.solnefen.happylordzz.cards.Card;
import com.solnefen.happylordzz.cards.CardHand;
import com.solnefen.happylordzz.cards.CardTracker;
import com.solnefen.happylordzz.cards.Deck;
import com.solnefen.happylordzz.data.GameConfig;
import com.solnefen.happylordzz.data.SoundManager;
import com.solnefen.happylordzz.gfx.Button;
import com.solnefen.happylordzz.gfx.CanvasDrawer;
import com.solnefen.happylordzz.gfx.DigitSprite;
import com.solnefen.happylordzz.gfx.DrawTimer;
import com.solnefen.happylordzz.gfx.ImageLoader;
import com.solnefen.happylordzz.gfx.ImageRef;
import com.solnefen.happylordzz.gfx.LordDatabase;
import com.solnefen.happylordzz.result.ResultPanel;
import com.solnefen.happylordzz.result.PausePanel;
import com.platform.pay.mm.SolneFenManager;

public final class GameTable {
	Deck deck;
	/**
	 * Seat 0 is the touch-driven seat (seatType 0); the constructor builds seats 1 and 2 with type
	 * 1.
	 */
	public Seat[] players;
	/**
	 * Shown face up at the top-left in phases 2 and 4 through getCardSprite, so each entry must
	 * hold a card by then.
	 */
	public Card[] handCards;
	/**
	 * Cards now on the table; playCards copies the acting seat's selection into it, and count 0
	 * means nothing has been played since startGame.
	 */
	CardHand lastPlay;
	SoundManager soundPlayer;
	/**
	 * Seat that made lastPlay, or -1 before any play.
	 */
	int lastPlayer;
	/**
	 * Seat to act; startGame picks it from the clock and playCards moves it to the next index
	 * after each play that does not end the hand.
	 */
	int startSeat;
	/**
	 * 1 is bidding, 2 is playing and 4 is hand over; handleTouch and draw branch on it.
	 */
	public int phase;
	int firstSeat;
	/**
	 * Count of plays of kind 1 or 2 this hand; each one doubles the payout in playCards and
	 * animateScore.
	 */
	int bombCount;
	/**
	 * Reset to 0 by startGame and multiplied into the base stake by playCards.
	 */
	int multiplier;
	CardTracker tracker;
	private Button shopButton;
	private Button levelButton;
	public GameActivity activity;
	/**
	 * Kind of the latest play, copied from the acting seat's lastKind.
	 */
	int playType;
	public boolean paused;
	ImageRef bgSprite;
	ImageRef cardBackSprite;
	ImageRef moneyBgSprite;
	/**
	 * Indexed by [value][suit]: values 3 to 15 fill all four suits, value 20 only suit 1 and value
	 * 21 only suit 2; every other slot stays null.
	 */
	ImageRef[][] cardSprites;
	/**
	 * Same layout as cardSprites at 0.6 scale, used for cards drawn on the table.
	 */
	ImageRef[][] cardSmallSprites;
	public DigitSprite numberText;
	public ImageRef clockSprite;
	public ImageRef[] roleSprites;
	public ImageRef dzTitleSprite;
	public ImageRef pmTitleSprite;
	public Button callButton;
	public Button score1Button;
	public Button score2Button;
	public Button score3Button;
	public Button passButton;
	public Button playButton;
	public Button tipsButton;
	TableDisplay controller;
	ResultPanel resultPanel;
	PausePanel menuPanel;

	/**
	 * Resources load before the seats and panels are built, and opponents are randomized before
	 * the seats exist; soundPlayer is set last, so startGame must wait for the constructor to
	 * finish.
	 */
	GameTable(GameActivity activity) {
		deck = new Deck();
		players = new Seat[3];
		handCards = new Card[3];
		lastPlay = new CardHand();
		soundPlayer = null;
		lastPlayer = -1;
		phase = 0;
		bombCount = 0;
		multiplier = 0;
		tracker = new CardTracker();
		cardSprites = new ImageRef[22][4];
		cardSmallSprites = new ImageRef[22][4];
		numberText = null;
		roleSprites = new ImageRef[4];
		dzTitleSprite = null;
		pmTitleSprite = null;
		shopButton = null;
		levelButton = null;
		this.activity = activity;
		paused = false;
		loadResources();
		LordDatabase.randomizeOpponents();
		players[0] = new Seat(this, 0, 0);
		players[1] = new Seat(this, 1, 1);
		players[2] = new Seat(this, 1, 2);
		controller = new TableDisplay(this);
		resultPanel = new ResultPanel(this);
		menuPanel = new PausePanel(this);
		soundPlayer = new SoundManager(this.activity);
	}

	// The landlord's seat wins or loses double; the other seats lose when the landlord wins.
	private int scoreDelta(int seatIndex, boolean landlordWon, int amount) {
		// role 2 marks the landlord seat. Example with amount 100: landlord wins gives 200,
		// landlord loses gives -200, other seats get -100 when the landlord wins and +100 when it
		// loses.
		if (players[seatIndex].role == 2) {
			if (landlordWon) {
				amount *= 2;
			} else {
				amount *= -2;
			}
		} else if (landlordWon) {
			amount *= -1;
		}
		return amount;
	}

	/**
	 * Each small sprite is scaled from its full-size entry, so the full entry must be loaded
	 * first.
	 */
	private void loadResources() {
		bgSprite = ImageLoader.getInstance().loadImage("gamebg.jpg", 3); //$NON-NLS-1$
		for (int current = 3; current <= 15; current++) {
			cardSprites[current][0] = ImageLoader.getInstance().loadImage("p" + current + "_diamond.png", 3); //$NON-NLS-1$ //$NON-NLS-2$
			cardSprites[current][1] = ImageLoader.getInstance().loadImage("p" + current + "_club.png", 3); //$NON-NLS-1$ //$NON-NLS-2$
			cardSprites[current][2] = ImageLoader.getInstance().loadImage("p" + current + "_heart.png", 3); //$NON-NLS-1$ //$NON-NLS-2$
			cardSprites[current][3] = ImageLoader.getInstance().loadImage("p" + current + "_spade.png", 3); //$NON-NLS-1$ //$NON-NLS-2$
			cardSmallSprites[current][0] = ImageLoader.getInstance().scale(cardSprites[current][0], 0.6F, 0.6F);
			cardSmallSprites[current][1] = ImageLoader.getInstance().scale(cardSprites[current][1], 0.6F, 0.6F);
			cardSmallSprites[current][2] = ImageLoader.getInstance().scale(cardSprites[current][2], 0.6F, 0.6F);
			cardSmallSprites[current][3] = ImageLoader.getInstance().scale(cardSprites[current][3], 0.6F, 0.6F);
		}
		// A joker Card must carry suit 1 for value 20 and suit 2 for value 21, or the lookup
		// reaches a null slot.
		cardSprites[20][1] = ImageLoader.getInstance().loadImage("small_joker.png", 3); //$NON-NLS-1$
		cardSprites[21][2] = ImageLoader.getInstance().loadImage("big_joker.png", 3); //$NON-NLS-1$
		cardSmallSprites[20][1] = ImageLoader.getInstance().scale(cardSprites[20][1], 0.6F, 0.6F);
		cardSmallSprites[21][2] = ImageLoader.getInstance().scale(cardSprites[21][2], 0.6F, 0.6F);
		cardBackSprite = ImageLoader.getInstance().loadImage("poker_back.png", 3); //$NON-NLS-1$
		moneyBgSprite = ImageLoader.getInstance().loadImage("moneybg.png", 3); //$NON-NLS-1$
		numberText = new DigitSprite(activity, "num"); //$NON-NLS-1$
		clockSprite = ImageLoader.getInstance().loadImage("clock.png", 3); //$NON-NLS-1$
		roleSprites[0] = ImageLoader.getInstance().loadImage("role1_left.png", 3); //$NON-NLS-1$
		roleSprites[1] = ImageLoader.getInstance().loadImage("role1_right.png", 3); //$NON-NLS-1$
		roleSprites[2] = ImageLoader.getInstance().loadImage("role2_left.png", 3); //$NON-NLS-1$
		roleSprites[3] = ImageLoader.getInstance().loadImage("role2_right.png", 3); //$NON-NLS-1$
		passButton = new Button("buchu_up.png", "buchu_down.png", "buchu_down.png", "buchu_down.png", 426); //$NON-NLS-1$
		playButton = new Button("chupai_up.png", "chupai_down.png", "chupai_down.png", "chupai_down.png", 538); //$NON-NLS-1$
		tipsButton = new Button("tips_up.png", "tips_down.png", "tips_down.png", "tips_down.png", 652); //$NON-NLS-1$
		callButton = new Button("bujiao_up.png", "bujiao_down.png", "bujiao_down.png", "bujiao_down.png", 256); //$NON-NLS-1$
		score1Button = new Button("fen1_up.png", "fen1_down.png", "fen1_down.png", "fen1_gray.png", 431); //$NON-NLS-1$
		score2Button = new Button("fen2_up.png", "fen2_down.png", "fen2_down.png", "fen2_gray.png", 541); //$NON-NLS-1$
		score3Button = new Button("fen3_up.png", "fen3_down.png", "fen3_down.png", "fen3_gray.png", 651); //$NON-NLS-1$
		dzTitleSprite = ImageLoader.getInstance().loadImage("dztxt.png", 3); //$NON-NLS-1$
		pmTitleSprite = ImageLoader.getInstance().loadImage("pmtxt.png", 3); //$NON-NLS-1$
		shopButton = new Button("shop_up.png", "shop_down.png", "shop_down.png", 575, 10, 3); //$NON-NLS-1$
		levelButton = new Button("level_up.png", "level_down.png", "level_down.png", 685, 10, 3); //$NON-NLS-1$
	}

	/**
	 * Full-size image for a card; value and suit must name a filled slot of cardSprites.
	 */
	public final Bitmap getCardBitmap(Card card) {
		return cardSprites[card.value][card.suit].getBitmap();
	}

	/**
	 * Starts a new hand: clears the per-hand state, shuffles, deals and opens bidding.
	 */
	public final void startGame() {
		System.gc();
		paused = false;
		multiplier = 0;
		tracker.reset();
		for (int current = 0; current < 3; current++) {
			players[current].reset();
		}
		lastPlay.count = 0;
		soundPlayer.playSound("begin"); //$NON-NLS-1$
		if (activity.roomIndex <= 1) {
			deck.shuffle(true, 5, 5);
		} else {
			deck.shuffle(true, 6, 6);
		}
		deck.deal(this, players[0], players[1], players[2]);
		// The clock modulo 3 picks the first seat; for example, 1000 ms gives seat 1, and
		// firstSeat keeps that choice.
		startSeat = (int) (System.currentTimeMillis() % 3);
		firstSeat = startSeat;
		phase = 1;
		bombCount = 0;
	}

	/**
	 * Handles one touch in four steps when not paused: button actions, the card under ACTION_DOWN,
	 * toggling the dragged range on ACTION_UP, and clearing the selection when a phase 2 release
	 * lands off every card. The panels and the shop and level buttons get the event even while
	 * paused.
	 */
	public final void handleTouch(MotionEvent event) {
		boolean isPlayerActive = false;
		if (!paused) {
			Seat playerSeat = players[0];
			// Every button sees every event so its pressed look updates, even when the action
			// below is ignored.
			callButton.onTouch(event);
			score1Button.onTouch(event);
			score2Button.onTouch(event);
			score3Button.onTouch(event);
			passButton.onTouch(event);
			playButton.onTouch(event);
			tipsButton.onTouch(event);
			// Bid and play buttons only act on touch-up for the human seat (seatType 0)
			// while isTurn is set; isPlayerActive records that a button consumed the tap so the
			// deselect step below leaves the selection alone.
			if (playerSeat.seatType == 0 && playerSeat.isTurn) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					int eventX = (int) event.getX();
					int eventY = (int) event.getY();
					if (phase == 1
							&& callButton.contains(eventX, eventY)) {
						// The call button bids 0 and the three score buttons bid 1 to 3.
						playerSeat.placeBid(0);
					} else if (phase == 1
							&& score1Button.contains(eventX, eventY)) {
						playerSeat.placeBid(1);
					} else if (phase == 1
							&& score2Button.contains(eventX, eventY)) {
						playerSeat.placeBid(2);
					} else if (phase == 1
							&& score3Button.contains(eventX, eventY)) {
						playerSeat.placeBid(3);
					} else if (phase == 2
							&& playButton.contains(eventX, eventY)) {
						playerSeat.commitSelection();
						isPlayerActive = true;
					} else if (phase == 2
							&& passButton.contains(eventX, eventY)) {
						playerSeat.passTurn();
						isPlayerActive = true;
					} else if (phase == 2
							&& tipsButton.contains(eventX, eventY)) {
						playerSeat.playTurn(false);
						isPlayerActive = true;
					}
				} else {
					isPlayerActive = false;
				}
			} else {
				isPlayerActive = false;
			}
			if (playerSeat.seatType == 0 && event.getAction() == MotionEvent.ACTION_DOWN) {
				int eventX = (int) event.getX();
				int eventY = (int) event.getY();
				// Scanning from the last card down picks the highest index under the finger when
				// card bounds overlap.
				for (int current = playerSeat.hand.count - 1; current >= 0; current--) {
					if (playerSeat.hand.cards[current].containsPoint(eventX, eventY)) {
						playerSeat.downIndex = current;
						break;
					}
				}
			}
			if (playerSeat.seatType == 0 && event.getAction() == MotionEvent.ACTION_UP) {
				int eventX = (int) event.getX();
				int eventY = (int) event.getY();
				for (int current = playerSeat.hand.count - 1; current >= 0; current--) {
					if (playerSeat.hand.cards[current].containsPoint(eventX, eventY)) {
						playerSeat.upIndex = current;
						break;
					}
				}
				int current;
				// If either index is still -1, the press or release missed every card and nothing
				// toggles. Example: down on card 2 and up on card 5 toggles cards 2 to 5,
				// appending newly selected cards to selection and removing deselected ones; the
				// drag direction does not matter.
				if (playerSeat.upIndex >= 0 && playerSeat.downIndex >= 0) {
					if (playerSeat.downIndex > playerSeat.upIndex) {
						int limit = playerSeat.downIndex;
						for (current = playerSeat.upIndex; current <= limit; current++) {
							playerSeat.hand.cards[current].selected = !playerSeat.hand.cards[current].selected;
							if (playerSeat.hand.cards[current].selected) {
								playerSeat.selection.append(playerSeat.hand.cards[current]);
							} else {
								playerSeat.selection.removeCard(playerSeat.hand.cards[current]);
							}
						}
					} else {
						int limit = playerSeat.upIndex;
						for (current = playerSeat.downIndex; current <= limit; current++) {
							playerSeat.hand.cards[current].selected = !playerSeat.hand.cards[current].selected;
							if (playerSeat.hand.cards[current].selected) {
								playerSeat.selection.append(playerSeat.hand.cards[current]);
							} else {
								playerSeat.selection.removeCard(playerSeat.hand.cards[current]);
							}
						}
					}
				}
				// Both indexes return to -1 so the next gesture starts fresh.
				playerSeat.upIndex = -1;
				playerSeat.downIndex = -1;
			}
			if (playerSeat.seatType == 0 && playerSeat.isTurn && event.getAction() == MotionEvent.ACTION_UP) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (phase == 2 && !isPlayerActive) {
					boolean hasSelection = false;
					for (int i = 0; i < playerSeat.hand.count; i++) {
						if (playerSeat.hand.cards[i].selected) {
							hasSelection = true;
							break;
						}
					}
					if (hasSelection) {
						boolean touched = false;
						for (int i = 0; i < playerSeat.hand.count; i++) {
							if (playerSeat.hand.cards[i].containsPoint(x, y)) {
								touched = true;
								break;
							}
						}
						// A release off every card clears both the card flags and selection.count,
						// so the two stay in step.
						if (!touched) {
							for (int i = 0; i < playerSeat.hand.count; i++) {
								playerSeat.hand.cards[i].selected = false;
							}
							playerSeat.selection.count = 0;
						}
					}
				}
			}
		}
		resultPanel.onTouch(event);
		menuPanel.onTouch(event);
		shopButton.onTouch(event);
		levelButton.onTouch(event);
		// The shop and level buttons act on a release even while paused.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (shopButton.contains(x, y)) {
				SolneFenManager.getInstance().startShop(activity);
			} else if (levelButton.contains(x, y)) {
				Intent intent = new Intent(activity, LevelActivity.class);
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * Draws back to front: background, the three top cards, seat 0's gold, then the seats and play
	 * records unless paused, then the panels and the shop and level buttons. DrawTimer measures
	 * and logs the frame.
	 */
	public final void draw(CanvasDrawer graphics) {
		DrawTimer.start();
		graphics.drawBitmap(bgSprite.getBitmap(), 0.0F, 0.0F, null);
		if (phase == 1) {
			// While bidding, the three top cards show as backs; during play and after the hand
			// they show face up.
			graphics.drawBitmap(
					cardBackSprite.getBitmap(), 18.0F, 10.0F, null);
			graphics.drawBitmap(
					cardBackSprite.getBitmap(), 45.0F, 10.0F, null);
			graphics.drawBitmap(
					cardBackSprite.getBitmap(), 72.0F, 10.0F, null);
		} else if (phase == 2 || phase == 4) {
			graphics.drawSprite(
					getCardSprite(handCards[0]), 18, 0, null);
			graphics.drawSprite(
					getCardSprite(handCards[1]), 45, 0, null);
			graphics.drawSprite(
					getCardSprite(handCards[2]), 72, 0, null);
		}
		graphics.drawBitmap(moneyBgSprite.getBitmap(), 130.0F, 25.0F, null);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		numberText.drawNumber(
				graphics, paint, LordDatabase.getInstance().getGold(0), 180, 16);
		if (!paused) {
			for (int current = 0; current < 3; current++) {
				players[current].paint(graphics);
				// Each seat starts its RevealTimer once; the revealStarted flag stops a new timer
				// on every frame.
				if (!players[current].revealStarted) {
					// Each seat starts its RevealTimer once; the revealStarted flag stops a new
					// timer on every frame.
					new RevealTimer(players[current]).start();
					players[current].revealStarted = true;
				}
			}
			controller.drawRecords(graphics);
		}
		resultPanel.draw(graphics);
		menuPanel.draw(graphics);
		shopButton.draw(graphics, null);
		levelButton.draw(graphics, null);
		DrawTimer.stop();
		DrawTimer.log("LordTable"); //$NON-NLS-1$
	}

	/**
	 * Scaled image for a card; it has the same value and suit rule as getCardBitmap.
	 */
	public final ImageRef getCardSprite(Card card) {
		return cardSmallSprites[card.value][card.suit];
	}

	/**
	 * Writes a loss for seat 0 only, when the stake is positive. Example: stake 100 and one bomb
	 * give total 200 and penalty -400, so seat 0 loses 800 as landlord (role 2) and 400 otherwise.
	 */
	public final void animateScore() {
		phase = 4;
		int total = GameConfig.betAmounts[activity.roomIndex];
		for (int current = 0; current < bombCount; current++) {
			total *= 2;
		}
		int penalty = -total * 2;
		if (players[0].role == 2) {
			total = penalty * 2;
		} else {
			total = penalty;
		}
		LordDatabase.getInstance().recordResult(
				total + LordDatabase.getInstance().getGold(0), 0, 0);
	}

	/**
	 * Reads the acting seat's selection and lastKind, so the seat must set both before calling.
	 */
	public final void playCards() {
		// An empty table, or one whose last cards are this seat's own, means this play leads, and
		// the tracker is told first.
		if (lastPlay.count == 0 || lastPlayer == startSeat) {
			tracker.markDraw();
		}
		soundPlayer.playSound("playcard"); //$NON-NLS-1$
		playType = players[startSeat].lastKind;
		lastPlay.copyFrom(players[startSeat].selection);
		lastPlayer = startSeat;
		if (playType == 1 || playType == 2) {
			bombCount++;
		}
		tracker.recordHand(lastPlay);
		tracker.advanceShown();
		tracker.advanceDraw();
		// Reads cards[0], so the committed selection must not be empty.
		controller.addRecord(lastPlay.cards[0].value, playType, startSeat);
		if (players[startSeat].hand.count == 0) {
			phase = 4;
			// Payout is the stake times multiplier, doubled once per bomb. Example: stake 100,
			// multiplier 3 and two bombs give base 1200 and doublings 4; if the landlord went out,
			// scoreDelta gives the landlord +2400 and each other seat -1200.
			int base = GameConfig.betAmounts[activity.roomIndex] * multiplier;
			int doublings = 1;
			for (int current = 0; current < bombCount; current++) {
				doublings *= 2;
				base *= 2;
			}
			boolean landlordWon = players[startSeat].role == 2;
			int playerGain = scoreDelta(
					0, landlordWon, base);
			int seat1Gain = scoreDelta(
					1, landlordWon, base);
			int seat2Gain = scoreDelta(
					2, landlordWon, base);
			if (playerGain > 0) {
				soundPlayer.playMusic("win"); //$NON-NLS-1$
			} else if (playerGain < 0) {
				soundPlayer.playMusic("lose"); //$NON-NLS-1$
			}
			// The third argument divides a gain by its absolute value, so a non-zero gain passes
			// +1 for a win and -1 for a loss.
			LordDatabase.getInstance().recordResult(
					LordDatabase.getInstance().getGold(0) + playerGain, 0, playerGain / Math.abs(playerGain));
			LordDatabase.getInstance().recordResult(
					LordDatabase.getInstance().getGold(1) + seat1Gain, 1, seat1Gain / Math.abs(seat1Gain));
			LordDatabase.getInstance().recordResult(
					LordDatabase.getInstance().getGold(2) + seat2Gain, 2, seat2Gain / Math.abs(seat2Gain));
			try {
				Thread.sleep(100L);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The panel gets the stake before bombs and the doubling factor separately, plus
			// whether seat 0 was landlord.
			resultPanel.setResult(playerGain, seat1Gain, seat2Gain, GameConfig.betAmounts[activity.roomIndex]
					* multiplier, doublings, players[0].role == 2);
			resultPanel.startFade(0);
			// This check runs after the gold update, so it sees the new balance.
			if (LordDatabase.getInstance().getGold(0) < GameConfig.coinThresholds[activity.roomIndex]) {
				ActivityHandler.getInstance().sendEmptyMessage(1003);
			}
			return;
		}
		// Turn passes to the next index; for example, seat 2 hands over to seat 0.
		startSeat = (startSeat + 1) % 3;
	}

	/**
	 * While paused, handleTouch ignores seat input and draw skips the seats, but the panels still
	 * get touches and draw.
	 */
	public final void pause() {
		paused = true;
		menuPanel.setState(0);
	}

	/**
	 * Frees the panel, sound and button resources; the seven game buttons are reset once for each
	 * seat of type 0.
	 */
	public final void release() {
		for (int current = 0; current < 3; current++) {
			Seat seat = players[current];
			if (seat.seatType == 0) {
				passButton.reset();
				playButton.reset();
				tipsButton.reset();
				callButton.reset();
				score1Button.reset();
				score2Button.reset();
				score3Button.reset();
			}
		}
		resultPanel.recycle();
		menuPanel.release();
		soundPlayer.release();
		shopButton.reset();
		levelButton.reset();
	}
}

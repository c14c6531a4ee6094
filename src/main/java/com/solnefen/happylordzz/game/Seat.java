/*
 * Holds one of the three players at the table: its hand, the cards it has selected and last
 * played, its bid, role and turn clock. Seats are reached through GameTable.players, and they
 * write back to the table's shared state (startSeat, multiplier, playType, lastPlay, phase) and
 * its buttons. Bidding runs through placeBid, which picks the high bidder, gives it the three hand
 * cards and opens play. During play, playTurn searches the hand for cards that beat lastPlay;
 * updateSelection marks them and commitSelection plays them, or passTurn moves the turn on. paint
 * draws the seat one way for the local player (seatType 0) and another for a side seat (seatType
 * 1).
 */
package com.solnefen.happylordzz.game;

import com.solnefen.happylordzz.cards.Card;
import com.solnefen.happylordzz.cards.CardHand;
import com.solnefen.happylordzz.data.GameConfig;
import com.solnefen.happylordzz.gfx.CanvasDrawer;
import java.util.Vector;

public final class Seat {
    /**
     * Cards the seat holds; updateSelection, playTurn's index scans and the rocket test all assume
     * it is ordered strongest first, and placeBid and sortHand re-sort it after cards are added.
     */
    CardHand hand;
    /**
     * 0 until bidding ends; placeBid then sets 2 for the winning bidder and 1 for the other two,
     * and paint draws the dz sprites for 2 and the pm sprites otherwise.
     */
    public int role;
    /**
     * Cards picked for the next play: updateSelection fills it as a subset of hand,
     * commitSelection plays and empties it, and passTurn discards it.
     */
    CardHand selection;
    /**
     * Copy of the cards this seat last committed; paint shows them while it is not this seat's
     * turn, or in phase 4.
     */
    CardHand playedCards;
    /**
     * getType code of the last committed play.
     */
    int lastKind;
    /**
     * Decides whether paint draws the action buttons and the clock for the local seat, and hides
     * playedCards while true outside phase 4.
     */
    boolean isTurn;
    /**
     * 0 means no bid; placeBid keeps the strictly highest bid after a full round, so a seat that
     * bid 0 never wins.
     */
    int bid;
    /**
     * Set only on seat 0, to the most recent bid under 3 placed by another seat.
     */
    int lastBid;
    int downIndex;
    int upIndex;
    public boolean revealStarted;
    /**
     * Built with this seat and the table; playTurn reads both back through it, so
     * binding.seat.hand is this seat's own hand.
     */
    Binding hintFinder;
    /**
     * 0 is the local player; for side seats paint uses position 1 for the right side (x near 701)
     * and any other value for the left side (x 16).
     */
    int position;
    /**
     * Index of the last hand card paint may show: -1 shows none, and 16 shows every card,
     * including the 18th to 20th of the winning bidder.
     */
    int revealStep;
    /**
     * Countdown value drawn beside the clock; beginTurn and reset reload it from
     * GameConfig.timeLimit.
     */
    int timeLeft;
    /**
     * Set to the current time by beginTurn when a local turn starts, and back to 0 by reset.
     */
    long startTime;
    /**
     * 0 for the local seat, which owns the buttons and the face-up hand, 1 for a side seat drawn
     * with a card back; the constructor derives it from position.
     */
    int seatType;
    GameTable game;

    Seat(GameTable table, int seatType, int position) {
        this.hand = new CardHand();
        this.role = 0;
        this.selection = new CardHand();
        this.playedCards = new CardHand();
        this.lastKind = 0;
        this.isTurn = false;
        this.bid = 0;
        this.lastBid = 0;
        // downIndex, upIndex and revealStep start at -1; revealStep -1 means no hand card has
        // been revealed yet.
        this.downIndex = -1;
        this.upIndex = -1;
        this.revealStarted = false;
        this.revealStep = -1;
        this.game = table;
        this.seatType = seatType;
        this.position = position;
        // The seatType argument is replaced here: position 0 gives 0 and every other position
        // gives 1.
        if (position == 0) {
            this.seatType = 0;
        } else {
            this.seatType = 1;
        }
        this.hintFinder = new Binding(this, this.game);
    }

    /**
     * Starts the local player's free lead: greys Pass (a free lead may not pass) and reloads the
     * timer from GameConfig.timeLimit.
     */
    private void beginTurn() {
        this.game.passButton.setChecked(true);
        this.timeLeft = GameConfig.timeLimit;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Readies the seat for a new deal: the three CardHands are emptied by zeroing their counts,
     * role and bids go back to 0, the clock is reloaded, and revealStep -1 hides the hand until a
     * RevealTimer runs again.
     */
    public final void reset() {
        this.role = 0;
        this.isTurn = false;
        // Only the local seat clears the grey state of the score and pass buttons, since every
        // seat reaches the same table buttons through game.
        if (this.seatType == 0) {
            this.game.score1Button.setChecked(false);
            this.game.score2Button.setChecked(false);
            this.game.passButton.setChecked(false);
        }
        this.hand.count = 0;
        this.selection.count = 0;
        this.playedCards.count = 0;
        this.lastKind = 0;
        this.lastBid = 0;
        this.bid = 0;
        this.timeLeft = GameConfig.timeLimit;
        this.startTime = 0;
        this.revealStep = -1;
        this.revealStarted = false;
    }

    /**
     * Records this seat's bid and moves bidding on. The rest reads players[startSeat].bid rather
     * than this.bid, so it must be called on the seat whose turn it is. A bid of 3 or more ends
     * bidding at once; a lower bid passes the turn on, and once the turn is back at firstSeat the
     * highest bid wins. Example with firstSeat 0: bids 1, 2, 0 from seats 0, 1, 2 bring startSeat
     * back to 0, and seat 1 wins with 2. If every bid is 0, table.startGame() is called instead.
     */
    public final void placeBid(int bidValue) {
        this.bid = bidValue;
        GameTable table = this.game;
        // multiplier keeps the highest bid placed so far and is never lowered here.
        if (bidValue > table.multiplier) {
            table.multiplier = bidValue;
        }
        // Logs the bid through the controller with code 17 for the seat at startSeat, before
        // startSeat moves on.
        table.controller.addRecord(table.players[table.startSeat].bid, 17, table.startSeat);
        int winner = -1;
        if (table.players[table.startSeat].bid < 3) {
            // After another seat bids 1 or 2, the local seat's score button for that bid is
            // greyed, so button state follows the latest bid.
            if (table.startSeat != 0) {
                Seat seat0 = table.players[0];
                seat0.lastBid = table.players[table.startSeat].bid;
                if (seat0.lastBid == 1) {
                    seat0.game.score1Button.setChecked(true);
                }
                if (seat0.lastBid == 2) {
                    seat0.game.score2Button.setChecked(true);
                }
            }
            // The turn passes round the three seats: seat 2 wraps to 0.
            table.startSeat = (table.startSeat + 1) % 3;
            // The turn is back at the seat that opened bidding, so each of the three has bid once.
            if (table.firstSeat == table.startSeat) {
                int bestBid = 0;
                // The strict > keeps the lowest index among equal bids, and a bid of 0 never sets
                // winner.
                for (int i = 0; i < 3; i++) {
                    if (table.players[i].bid > bestBid) {
                        bestBid = table.players[i].bid;
                        winner = i;
                    }
                }
                // Every bid was 0: control goes to table.startGame() and no roles are given out.
                if (winner == -1) {
                    table.startGame();
                    return;
                }
            }
        } else {
            // A bid of 3 or more makes the current seat the winner without waiting for the others.
            winner = table.startSeat;
        }
        // Winner found: that seat gets role 2 and the others 1, it takes the three hand
        // cards, and play opens with it.
        if (winner >= 0) {
            table.players[winner].role = 2;
            for (int i = 0; i < 3; i++) {
                if (i != winner) {
                    table.players[i].role = 1;
                }
            }
            table.players[winner].addCard(table.handCards[0]);
            table.players[winner].addCard(table.handCards[1]);
            table.players[winner].addCard(table.handCards[2]);
            // addCard appends unsorted, so the grown hand is re-sorted here.
            table.players[winner].hand.sortCards();
            table.startSeat = winner;
            // Only the local seat needs beginTurn, which greys Pass and reloads its clock.
            if (table.startSeat == 0) {
                table.players[0].beginTurn();
            }
            // playType 15 with an empty lastPlay is a free lead for the winner (playTurn hands it
            // to PlayPlanner), and phase 2 switches paint to the play buttons.
            table.playType = 15;
            table.lastPlay.count = 0;
            table.phase = 2;
        }
    }

    /**
     * Appends without sorting; callers sort the hand afterwards, as placeBid does.
     */
    public final void addCard(Card card) {
        this.hand.append(card);
    }

    /**
     * Makes selection the cards of hand that match cardHand, in one merge pass over both lists,
     * which must be in the same strongest-first order. When cardHand[m] is stronger than hand[n],
     * that card cannot appear later in hand and is skipped; on a match both advance; otherwise
     * only n advances. Example: hand K K 9 5 with cardHand K 9 selects the first K, steps past the
     * second K and selects 9. Cards absent from hand are dropped silently. Only the local seat's
     * selected flags are cleared and set.
     */
    public final void updateSelection(CardHand cardHand) {
        this.selection.count = 0;
        if (this.seatType == 0) {
            for (int i = 0; i < this.hand.count; i++) {
                this.hand.cards[i].selected = false;
            }
        }
        int m = 0;
        for (int n = 0; n < this.hand.count && m < cardHand.count; ) {
            if (cardHand.cards[m].isStrongerThan(this.hand.cards[n])) {
                m++;
            } else if (cardHand.cards[m].isSameCard(this.hand.cards[n])) {
                this.selection.append(this.hand.cards[n]);
                if (this.seatType == 0) {
                    this.hand.cards[n].selected = true;
                }
                n++;
                m++;
            } else {
                n++;
            }
        }
    }

    /**
     * Draws the seat: the local seat face up along the bottom with its buttons and clock, side
     * seats as a card back with a count, showing their hand face up only in phase 4.
     */
    public final void paint(CanvasDrawer canvasDrawer) {
        if (this.seatType == 0) {
            // Phase 1 shows the four bid buttons and phase 2 the pass, play and tips buttons, only
            // while it is the local seat's turn.
            if (this.isTurn && this.game.phase == 1) {
                this.game.callButton.draw(canvasDrawer, null);
                this.game.score1Button.draw(canvasDrawer, null);
                this.game.score2Button.draw(canvasDrawer, null);
                this.game.score3Button.draw(canvasDrawer, null);
            } else if (this.isTurn && this.game.phase == 2) {
                this.game.passButton.draw(canvasDrawer, null);
                this.game.playButton.draw(canvasDrawer, null);
                this.game.tipsButton.draw(canvasDrawer, null);
            }
            // Card spacing shrinks as the hand grows so the row stays centred on x 400. Example: a
            // non-winner with 10 cards gets (17-10)*2+45 = 59 and startX 400-295 = 105; with 17
            // cards it gets 42 and startX 43; the winning bidder with 20 cards gets 40 and startX
            // 0.
            int gap = this.role == 2 ? (this.hand.count < 15 ? (20 - this.hand.count) * 2 + 45 : (20 - this.hand.count) + 40) : this.hand.count < 15 ? (17 - this.hand.count) * 2 + 45 : (17 - this.hand.count) * 2 + 42;
            int startX = 400 - (gap * this.hand.count) / 2;
            for (int i = 0; i < this.hand.count; i++) {
                // Until revealStep reaches 16 only cards 0..revealStep are drawn, so the hand
                // fills in as RevealTimer counts; at -1 nothing is drawn.
                if (this.revealStep != 16) {
                    if (i <= this.revealStep) {
                        this.hand.cards[i].setSlot(i * gap + startX);
                        this.hand.cards[i].draw(canvasDrawer, this.game);
                    }
                } else {
                    this.hand.cards[i].setSlot(i * gap + startX);
                    this.hand.cards[i].draw(canvasDrawer, this.game);
                }
            }
            if (this.role == 2) {
                canvasDrawer.drawSprite(this.game.roleSprites[0], 16, 269, null);
                canvasDrawer.drawSprite(this.game.dzTitleSprite, 98, 276, null);
            } else {
                canvasDrawer.drawSprite(this.game.roleSprites[2], 16, 269, null);
                canvasDrawer.drawSprite(this.game.pmTitleSprite, 98, 276, null);
            }
            if (this.isTurn) {
                canvasDrawer.drawSprite(this.game.clockSprite, 131, 269, null);
                // A one-digit time starts 9 px further right than a two-digit one.
                if (this.timeLeft < 10) {
                    this.game.numberText.drawNumber(canvasDrawer, null, this.timeLeft, 152, 286);
                } else {
                    this.game.numberText.drawNumber(canvasDrawer, null, this.timeLeft, 143, 286);
                }
            }
            // The last play stays on screen while others act, and in phase 4 even on this seat's
            // turn; cards sit 20 px apart starting at 390 minus 10 px per card, so 5 cards start
            // at x 340.
            if (!this.isTurn || this.game.phase == 4) {
                int offset = 390 - (20 * this.playedCards.count) / 2;
                for (int i = 0; i < this.playedCards.count; i++) {
                    canvasDrawer.drawSprite(this.game.getCardSprite(this.playedCards.cards[i]), (i * 20) + offset, 205, null);
                }
            }
        } else if (this.seatType == 1) {
            // Right-hand side seat: a card back at (701,164) with the card count beside it; in
            // phase 4 the hand is shown face up and right-aligned, the last card at x 550.
            if (this.position == 1) {
                for (int i = 0; i < this.hand.count; i++) {
                    if (this.game.phase == 4) {
                        canvasDrawer.drawSprite(this.game.getCardSprite(this.hand.cards[i]), 550 - (20 * ((this.hand.count - i) - 1)), 100, null);
                    } else {
                        canvasDrawer.drawSprite(this.game.cardBackSprite, 701, 164, null);
                    }
                }
                // An empty hand shows no count.
                if (this.hand.count != 0) {
                    this.game.numberText.drawNumber(canvasDrawer, null, this.hand.count, 745, 175);
                }
                if (this.role == 2) {
                    canvasDrawer.drawSprite(this.game.roleSprites[1], 701, 79, null);
                    canvasDrawer.drawSprite(this.game.dzTitleSprite, 664, 90, null);
                } else {
                    canvasDrawer.drawSprite(this.game.roleSprites[3], 701, 79, null);
                    canvasDrawer.drawSprite(this.game.pmTitleSprite, 664, 90, null);
                }
                if (!this.isTurn || this.game.phase == 4) {
                    int offset = 519 - (20 * this.playedCards.count) / 2;
                    for (int i = 0; i < this.playedCards.count; i++) {
                        canvasDrawer.drawSprite(this.game.getCardSprite(this.playedCards.cards[i]), (i * 20) + offset, 145, null);
                    }
                }
            } else {
                // Left-hand side seat mirrors the right one at x 16, but in phase 4 its face-up
                // hand is left-aligned, the first card at x 120 and each next one 20 px to the
                // right.
                for (int i = 0; i < this.hand.count; i++) {
                    if (this.game.phase == 4) {
                        canvasDrawer.drawSprite(this.game.getCardSprite(this.hand.cards[i]), 140 + ((i - 1) * 20), 100, null);
                    } else {
                        canvasDrawer.drawSprite(this.game.cardBackSprite, 16, 164, null);
                    }
                }
                if (this.hand.count != 0) {
                    this.game.numberText.drawNumber(canvasDrawer, null, this.hand.count, 58, 175);
                }
                if (this.role == 2) {
                    canvasDrawer.drawSprite(this.game.roleSprites[0], 16, 79, null);
                    canvasDrawer.drawSprite(this.game.dzTitleSprite, 98, 90, null);
                } else {
                    canvasDrawer.drawSprite(this.game.roleSprites[2], 16, 79, null);
                    canvasDrawer.drawSprite(this.game.pmTitleSprite, 98, 90, null);
                }
                if (!this.isTurn || this.game.phase == 4) {
                    int offset = 252 - (20 * this.playedCards.count) / 2;
                    for (int i = 0; i < this.playedCards.count; i++) {
                        canvasDrawer.drawSprite(this.game.getCardSprite(this.playedCards.cards[i]), (i * 20) + offset, 145, null);
                    }
                }
            }
        }
    }

    /**
     * Chooses cards that beat table.lastPlay for this seat. If something is found, it is selected,
     * and played too when play is true; otherwise the seat passes. Each case tries the matching
     * combination type from the top of the candidate list, where the hand is ordered strongest
     * first. If nothing fits, the fall-through tries a bomb, then the rocket.
     */
    public final void playTurn(boolean play) {
        // Number of cards found; it stays 0 when no search succeeds, and 0 makes the seat pass.
        int selCount = 0;
        CardHand out = new CardHand();
        Binding binding = this.hintFinder;
        CardHand target = this.game.lastPlay;
        int playType = this.game.playType;
        // Every break search jumps past the rest of the search to the selection step below, with
        // out as it stands.
        search:
        if (playType != 1) {
            // A hand with fewer cards than the last play is only tested with isRocket and isBomb,
            // taking its first two or four cards. On a free lead lastPlay is empty and this branch
            // is skipped.
            if (binding.seat.hand.count < target.count) {
                if (binding.seat.hand.isRocket()) {
                    out.append(binding.seat.hand.cards[0]);
                    out.append(binding.seat.hand.cards[1]);
                    selCount = 2;
                } else if (binding.seat.hand.isBomb()) {
                    out.append(binding.seat.hand.cards[0]);
                    out.append(binding.seat.hand.cards[1]);
                    out.append(binding.seat.hand.cards[2]);
                    out.append(binding.seat.hand.cards[3]);
                    selCount = 4;
                }
            } else {
                // Each case scans its list from the end toward the front; a plain break leaves the
                // switch for the bomb and rocket fallback below, while break search skips that
                // fallback.
                switch (playType) {
                    case 2:
                        // Looks for four equal values in the window i-3..i, scanned from the weak
                        // end, whose value tops the target's first card. Example: against 5 5 5 5,
                        // a hand holding 7 7 7 7 at indices 10..13 gives those sevens.
                        for (int i = binding.seat.hand.count - 1; i >= 3; i--) {
                            if (binding.seat.hand.cards[i].value == binding.seat.hand.cards[i - 1].value && binding.seat.hand.cards[i].value == binding.seat.hand.cards[i - 2].value && binding.seat.hand.cards[i].value == binding.seat.hand.cards[i - 3].value && binding.seat.hand.cards[i].value > target.cards[0].value) {
                                out.append(binding.seat.hand.cards[i - 3]);
                                out.append(binding.seat.hand.cards[i - 2]);
                                out.append(binding.seat.hand.cards[i - 1]);
                                out.append(binding.seat.hand.cards[i]);
                                selCount = 4;
                                break search;
                            }
                        }
                        break;
                    case 3:
                        Vector singles = new Vector();
                        binding.seat.hand.collectAllSingles(singles);
                        for (int i = singles.size() - 1; i >= 0; i--) {
                            if (((CardHand) singles.get(i)).beatsHand(target)) {
                                out.copyFrom((CardHand) singles.get(i));
                                selCount = 1;
                                break search;
                            }
                        }
                        // No single fits, so a card is broken out of a larger group: the first
                        // card from the weak end whose value tops the target's.
                        for (int i = binding.seat.hand.count - 1; i >= 0; i--) {
                            if (binding.seat.hand.cards[i].value > target.cards[0].value) {
                                out.append(binding.seat.hand.cards[i]);
                                selCount = 1;
                                break search;
                            }
                        }
                        break;
                    case 4:
                        Vector pairs = new Vector();
                        binding.seat.hand.collectPairs(pairs);
                        for (int i = pairs.size() - 1; i >= 0; i--) {
                            if (((CardHand) pairs.get(i)).beatsHand(target)) {
                                out.copyFrom((CardHand) pairs.get(i));
                                selCount = 2;
                                break search;
                            }
                        }
                        // No pair fits, so two cards (indices 1 and 2) of a beating triple are
                        // used, and after that any adjacent equal pair in the hand, which can
                        // split a larger group.
                        Vector triples = new Vector();
                        binding.seat.hand.collectTriples(triples);
                        for (int i = triples.size() - 1; i >= 0; i--) {
                            if (((CardHand) triples.get(i)).cards[0].value > target.cards[0].value) {
                                CardHand tmp = new CardHand();
                                tmp.append(((CardHand) triples.get(i)).cards[1]);
                                tmp.append(((CardHand) triples.get(i)).cards[2]);
                                out.copyFrom(tmp);
                                selCount = 2;
                                break search;
                            }
                        }
                        for (int i = binding.seat.hand.count - 1; i > 0; i--) {
                            if (binding.seat.hand.cards[i].value == binding.seat.hand.cards[i - 1].value && binding.seat.hand.cards[i].value > target.cards[0].value) {
                                out.append(binding.seat.hand.cards[i - 1]);
                                out.append(binding.seat.hand.cards[i]);
                                selCount = 2;
                                break search;
                            }
                        }
                        break;
                    case 5:
                        Vector tripleList = new Vector();
                        binding.seat.hand.collectTriples(tripleList);
                        for (int i = tripleList.size() - 1; i >= 0; i--) {
                            if (((CardHand) tripleList.get(i)).beatsHand(target)) {
                                out.copyFrom((CardHand) tripleList.get(i));
                                selCount = 3;
                                break search;
                            }
                        }
                        // Falls back to any three adjacent equal values in the hand, which can
                        // come out of four of a kind.
                        for (int i = binding.seat.hand.count - 1; i >= 2; i--) {
                            if (binding.seat.hand.cards[i].value == binding.seat.hand.cards[i - 1].value && binding.seat.hand.cards[i].value == binding.seat.hand.cards[i - 2].value && binding.seat.hand.cards[i].value > target.cards[0].value) {
                                out.append(binding.seat.hand.cards[i - 2]);
                                out.append(binding.seat.hand.cards[i - 1]);
                                out.append(binding.seat.hand.cards[i]);
                                selCount = 3;
                                break search;
                            }
                        }
                        break;
                    case 6:
                        // Works on a copy so the triple can be removed before kickers are picked,
                        // so a kicker never reuses a triple card. groupByCountSorted puts the target's
                        // triple first, so cards[0] is its rank.
                        CardHand tripleHand = new CardHand();
                        tripleHand.copyFrom(binding.seat.hand);
                        Vector tripleList2 = new Vector();
                        tripleHand.collectTriples(tripleList2);
                        CardHand checkHand = new CardHand();
                        checkHand.copyFrom(target);
                        checkHand.groupByCountSorted();
                        CardHand committed = new CardHand();
                        for (int i = tripleList2.size() - 1; i >= 0; i--) {
                            if (((CardHand) tripleList2.get(i)).cards[0].value > checkHand.cards[0].value) {
                                committed.copyFrom((CardHand) tripleList2.get(i));
                                tripleHand.subtractHand((CardHand) tripleList2.get(i));
                                break;
                            }
                        }
                        // committed is empty when no triple beat the target; the fallback also
                        // runs when no single is left over, since the triple was removed only from
                        // the copy.
                        if (committed.count > 0) {
                            Vector singleList = new Vector();
                            tripleHand.collectSingles(singleList);
                            if (singleList.size() > 0) {
                                // The kicker is the last entry of the singles list, the same end
                                // the searches start from.
                                committed.addAllSorted((CardHand) singleList.get(singleList.size() - 1));
                                out.copyFrom(committed);
                                selCount = out.count;
                                break search;
                            }
                        }
                        break;
                    case 7:
                        CardHand tripleHand2 = new CardHand();
                        tripleHand2.copyFrom(binding.seat.hand);
                        Vector tripleList3 = new Vector();
                        tripleHand2.collectTriples(tripleList3);
                        CardHand checkHand2 = new CardHand();
                        checkHand2.copyFrom(target);
                        checkHand2.groupByCountSorted();
                        CardHand committed2 = new CardHand();
                        for (int i = tripleList3.size() - 1; i >= 0; i--) {
                            if (((CardHand) tripleList3.get(i)).cards[0].value > checkHand2.cards[0].value) {
                                committed2.copyFrom((CardHand) tripleList3.get(i));
                                tripleHand2.subtractHand((CardHand) tripleList3.get(i));
                                break;
                            }
                        }
                        if (committed2.count > 0) {
                            // Same steps as case 6, with the last remaining pair as the kicker.
                            Vector pairList = new Vector();
                            tripleHand2.collectPairs(pairList);
                            if (pairList.size() > 0) {
                                committed2.addAllSorted((CardHand) pairList.get(pairList.size() - 1));
                                out.copyFrom(committed2);
                                selCount = out.count;
                                break search;
                            }
                        }
                        break;
                    case 8:
                        // takeSequence fills out and returns its size, given the target's last
                        // card value (its lowest rank when sorted strongest first) and its length.
                        // break search runs whatever it returns, so a failed sequence passes
                        // without trying a bomb.
                        selCount = binding.seat.hand.takeSequence(out, target.cards[target.count - 1].value, target.count);
                        break search;
                    case 9:
                        Vector chains = new Vector();
                        // Only chains of the target's length are collected, and beats with type 9
                        // decides whether one wins.
                        binding.seat.hand.collectPairChains(chains, target.count);
                        for (int i = chains.size() - 1; i >= 0; i--) {
                            if (((CardHand) chains.get(i)).beats(target, 9)) {
                                out.copyFrom((CardHand) chains.get(i));
                                selCount = out.count;
                                break search;
                            }
                        }
                        break;
                    case 10:
                        Vector tripleChains = new Vector();
                        // Triple chains of the target's length, judged by beats with type 10.
                        binding.seat.hand.collectTripleChains(tripleChains, target.count);
                        for (int i = tripleChains.size() - 1; i >= 0; i--) {
                            if (((CardHand) tripleChains.get(i)).beats(target, 10)) {
                                out.copyFrom((CardHand) tripleChains.get(i));
                                selCount = out.count;
                                break search;
                            }
                        }
                        break;
                    case 11:
                        CardHand workHand = new CardHand();
                        workHand.copyFrom(binding.seat.hand);
                        Vector tripleChain2 = new Vector();
                        // Each unit is a triple plus one single, so target.count/4 triples are
                        // needed: 8 cards give 2 triples (6 cards) and 2 singles. Cutting
                        // targetCopy to 6 after groupByCountSorted leaves only its triples, whose
                        // cards[0] is compared.
                        workHand.collectTripleChains(tripleChain2, (target.count / 4) * 3);
                        CardHand targetCopy = new CardHand();
                        targetCopy.copyFrom(target);
                        targetCopy.groupByCountSorted();
                        targetCopy.count = (target.count / 4) * 3;
                        CardHand built = new CardHand();
                        for (int i = tripleChain2.size() - 1; i >= 0; i--) {
                            if (((CardHand) tripleChain2.get(i)).cards[0].value > targetCopy.cards[0].value) {
                                built.copyFrom((CardHand) tripleChain2.get(i));
                                workHand.subtractHand((CardHand) tripleChain2.get(i));
                                break;
                            }
                        }
                        if (built.count > 0) {
                            Vector leftSingles = new Vector();
                            workHand.collectSingles(leftSingles);
                            // Needs one spare single per triple; they are taken one per triple
                            // from the end of the list.
                            if (leftSingles.size() >= target.count / 4) {
                                for (int i = 1; i <= target.count / 4; i++) {
                                    built.addAllSorted((CardHand) leftSingles.get(leftSingles.size() - i));
                                }
                                out.copyFrom(built);
                                selCount = out.count;
                                break search;
                            }
                        }
                        break;
                    case 12:
                        CardHand workHand2 = new CardHand();
                        workHand2.copyFrom(binding.seat.hand);
                        Vector tripleChain3 = new Vector();
                        // Each unit here is a triple plus a pair, five cards: 10 cards give 2
                        // triples (6 cards) and 2 pairs.
                        workHand2.collectTripleChains(tripleChain3, (target.count / 5) * 3);
                        CardHand targetCopy2 = new CardHand();
                        targetCopy2.copyFrom(target);
                        targetCopy2.groupByCountSorted();
                        targetCopy2.count = (target.count / 5) * 3;
                        CardHand built2 = new CardHand();
                        for (int i = tripleChain3.size() - 1; i >= 0; i--) {
                            if (((CardHand) tripleChain3.get(i)).cards[0].value > targetCopy2.cards[0].value) {
                                built2.copyFrom((CardHand) tripleChain3.get(i));
                                workHand2.subtractHand((CardHand) tripleChain3.get(i));
                                break;
                            }
                        }
                        if (built2.count > 0) {
                            Vector leftPairs = new Vector();
                            workHand2.collectPairs(leftPairs);
                            if (leftPairs.size() >= target.count / 5) {
                                for (int i = 1; i <= target.count / 5; i++) {
                                    built2.addAllSorted((CardHand) leftPairs.get(leftPairs.size() - i));
                                }
                                out.copyFrom(built2);
                                selCount = out.count;
                                break search;
                            }
                        }
                        break;
                    case 13:
                        CardHand workHand3 = new CardHand();
                        workHand3.copyFrom(binding.seat.hand);
                        Vector quads = new Vector();
                        workHand3.collectQuads(quads);
                        CardHand targetCopy3 = new CardHand();
                        targetCopy3.copyFrom(target);
                        targetCopy3.groupByCountSorted();
                        CardHand built3 = new CardHand();
                        // The first quad from the end that tops the target's leading rank is
                        // committed and removed from the work copy before kickers are chosen.
                        for (int i = quads.size() - 1; i >= 0; i--) {
                            if (((CardHand) quads.get(i)).cards[0].value > targetCopy3.cards[0].value) {
                                built3.copyFrom((CardHand) quads.get(i));
                                workHand3.subtractHand((CardHand) quads.get(i));
                                break;
                            }
                        }
                        if (built3.count > 0) {
                            Vector singles2 = new Vector();
                            workHand3.collectSingles(singles2);
                            // Four with two singles takes the two smallest spare singles.
                            if (singles2.size() >= 2) {
                                built3.addAllSorted((CardHand) singles2.get(singles2.size() - 1));
                                built3.addAllSorted((CardHand) singles2.get(singles2.size() - 2));
                                out.copyFrom(built3);
                                selCount = out.count;
                                break search;
                            }
                        }
                        break;
                    case 14:
                        CardHand workHand4 = new CardHand();
                        workHand4.copyFrom(binding.seat.hand);
                        Vector quads2 = new Vector();
                        workHand4.collectQuads(quads2);
                        CardHand targetCopy4 = new CardHand();
                        targetCopy4.copyFrom(target);
                        targetCopy4.groupByCountSorted();
                        CardHand built4 = new CardHand();
                        for (int i = quads2.size() - 1; i >= 0; i--) {
                            if (((CardHand) quads2.get(i)).cards[0].value > targetCopy4.cards[0].value) {
                                built4.copyFrom((CardHand) quads2.get(i));
                                workHand4.subtractHand((CardHand) quads2.get(i));
                                break;
                            }
                        }
                        if (built4.count > 0) {
                            Vector pairs2 = new Vector();
                            workHand4.collectPairs(pairs2);
                            // Four with two pairs needs two spare pairs left after the quad is
                            // removed.
                            if (pairs2.size() >= 2) {
                                built4.addAllSorted((CardHand) pairs2.get(pairs2.size() - 1));
                                built4.addAllSorted((CardHand) pairs2.get(pairs2.size() - 2));
                                out.copyFrom(built4);
                                selCount = out.count;
                                break search;
                            }
                        }
                        break;
                    case 15:
                        // A free lead has nothing to beat, so PlayPlanner picks the play; break
                        // search skips the bomb fallback.
                        PlayPlanner planner = new PlayPlanner(binding.seat, binding.game);
                        planner.choosePlay(out);
                        selCount = out.count;
                        break search;
                    default:
                        break;
                }
                // nothing of the same kind beats the last play: try a bomb, then the rocket
                Vector quads3 = new Vector();
                // Quads are collected again from the real hand, so a quad taken out of a work copy
                // above is still available here.
                binding.seat.hand.collectQuads(quads3);
                for (int i = quads3.size() - 1; i >= 0; i--) {
                    if (((CardHand) quads3.get(i)).beatsHand(target)) {
                        out.copyFrom((CardHand) quads3.get(i));
                        selCount = out.count;
                        break search;
                    }
                }
                // The rocket is recognised by the two strongest cards having values 21 and 20;
                // both are appended and re-sorted.
                if (binding.seat.hand.cards[0].value == 21 && binding.seat.hand.cards[1].value == 20) {
                    out.append(binding.seat.hand.cards[0]);
                    out.append(binding.seat.hand.cards[1]);
                    out.sortCards();
                    selCount = out.count;
                }
            }
        }
        // play true plays the cards at once; false only highlights them as a hint.
        if (selCount > 0) {
            updateSelection(out);
            if (play) {
                commitSelection();
                return;
            }
            return;
        }
        // Nothing found: the seat passes, also when play is false, so asking for a hint with no
        // answer passes the turn.
        passTurn();
    }

    /**
     * Plays selection if it is legal: it is sorted and typed, and types 15 and 16, or a selection
     * that does not beat lastPlay under the current playType, are rejected with nothing changed
     * and the selection kept. Otherwise the cards leave the hand and are copied into playedCards
     * before game.playCards() runs, and selection is emptied only after that copy.
     */
    public final void commitSelection() {
        this.selection.sortCards();
        int type = this.selection.getType();
        if (type == 15 || type == 16 || !this.selection.beats(this.game.lastPlay, this.game.playType)) {
            return;
        }
        this.lastKind = type;
        this.hand.subtractHand(this.selection);
        for (int i = 0; i < this.hand.count; i++) {
            this.hand.cards[i].selected = false;
        }
        // Pass was greyed for a free lead; playing clears it.
        if (this.seatType == 0) {
            this.game.passButton.setChecked(false);
        }
        this.playedCards.copyFrom(this.selection);
        this.game.playCards();
        this.selection.count = 0;
    }

    /**
     * Ends this seat's turn without playing: clears selection and flags, logs a pass with code 15
     * for startSeat and moves startSeat on. If the next seat is lastPlayer, the lead becomes free:
     * playType 15 with an empty lastPlay. Example: seat 1 plays, then seats 2 and 0 pass; after
     * seat 0's pass startSeat is 1, equal to lastPlayer. tracker.advanceDraw() runs in every case.
     */
    public final void passTurn() {
        for (int i = 0; i < this.hand.count; i++) {
            this.hand.cards[i].selected = false;
        }
        this.selection.count = 0;
        GameTable table = this.game;
        table.controller.addRecord(0, 15, table.startSeat);
        table.startSeat = (table.startSeat + 1) % 3;
        if (table.lastPlayer == table.startSeat) {
            table.playType = 15;
            table.lastPlay.count = 0;
            // Only the local seat needs beginTurn to grey Pass and reload its clock for the free
            // lead.
            if (table.startSeat == 0) {
                table.players[0].beginTurn();
            }
        }
        table.tracker.advanceDraw();
    }

    /**
     * Restores the strongest-first order that updateSelection and playTurn rely on.
     */
    public final void sortHand() {
        this.hand.sortCards();
    }
}

/*
 * Builds, shuffles and deals a 54-card deck to three seats and three table cards. The constructor
 * creates four suits of each value from 3 to 15 plus one card each of value 20 and 21, then
 * shuffles twice without bombs. shuffle can afterwards gather chosen values into four-card groups
 * at positions that deal hands out as blocks: indexes 0 to 16 go to the first seat, 17 to 33 to
 * the second, 34 to 50 to the third and 51 to 53 to the table.
 */
package com.solnefen.happylordzz.cards;

import android.util.Log;

import com.solnefen.happylordzz.game.GameTable;
import com.solnefen.happylordzz.game.Seat;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

public final class Deck {
    Card[]  cards;
    private Random random;

    public Deck() {
        this.cards = new Card[54];
        this.random = null;
        int index = 0;

        for (int rank = 3; rank <= 15; ++rank) {
            this.cards[index++] = new Card(rank, 0);
            this.cards[index++] = new Card(rank, 1);
            this.cards[index++] = new Card(rank, 2);
            this.cards[index++] = new Card(rank, 3);
        }

        this.cards[index] = new Card(20, 1);
        ++index;
        this.cards[index] = new Card(21, 2);
        this.random = new Random();
        this.shuffle(false, -1, 1);
        this.shuffle(false, -1, 1);
    }

    private void swap(int first, int second) {
        // The card that lands in second is a fresh copy, so it starts unselected.
        Card held = new Card(this.cards[first]);
        this.cards[first] = this.cards[second];
        this.cards[second] = held;
    }

    // moves the cards of the given rank into the four slots starting at pos
    private void placeBomb(int rank, int pos) {
        // Scans the whole deck and swaps each card of the rank into the first window slot not
        // already holding that rank. The four cards of that rank end up in slots pos to pos+3.
        for (int i = 0; i < 54; ++i) {
            if (this.cards[i].value == rank) {
                int target = -1;

                for (int slot = pos; slot < pos + 4; ++slot) {
                    if (this.cards[slot].value != rank) {
                        target = slot;
                        break;
                    }
                }

                if (target >= 0) {
                    this.swap(i, target);
                }
            }
        }

    }

    public final void deal(GameTable table, Seat mainSeat, Seat secondSeat, Seat thirdSeat) {
        // roll runs from 0 to 4, so about one deal in five takes the rigged path. receiver picks
        // the seat that gets the held cards: 1 for the second seat, 0 for the third.
        int roll = this.random.nextInt(5);
        int receiver = this.random.nextInt(2);
        boolean rigged = 4 == roll;

        Log.i("AI", "\u53d1\u724c \u7ed9\u574f\u724c\u968f\u673a\u503c=" + roll);
        int firstHeld = 0;
        int secondHeld = 0;
        int heldCount = 0;

        for (int i = 0; i < this.cards.length; ++i) {
            if (i < 17) {
                // On the rigged path, up to two cards of value 15 or more among the first seat's
                // 17 are held back instead of added, and their indexes are kept in firstHeld and
                // secondHeld.
                if (rigged && heldCount < 2 && this.cards[i].value >= 15) {
                    if (heldCount == 0) {
                        ++heldCount;
                        firstHeld = i;
                    } else if (1 == heldCount) {
                        ++heldCount;
                        secondHeld = i;
                    }
                } else {
                    mainSeat.addCard(this.cards[i]);
                    mainSeat.sortHand();
                }
            } else if (i >= 17 && i < 34) {
                // Each card under 15 in the receiving seat's block is traded for a held card, most
                // recently held first: that seat takes the held card and the first seat takes the
                // low card. The third-seat branch below does the same when receiver is 0. Every
                // seat therefore still ends with 17 cards, since at most six cards are 15 or
                // higher and a block always has enough low cards.
                if (rigged && 1 == receiver && heldCount > 0 && this.cards[i].value < 15) {
                    if (2 == heldCount) {
                        secondSeat.addCard(this.cards[secondHeld]);
                        secondSeat.sortHand();
                        mainSeat.addCard(this.cards[i]);
                        mainSeat.sortHand();
                        --heldCount;
                    } else if (1 == heldCount) {
                        secondSeat.addCard(this.cards[firstHeld]);
                        secondSeat.sortHand();
                        mainSeat.addCard(this.cards[i]);
                        mainSeat.sortHand();
                        --heldCount;
                    }
                } else {
                    secondSeat.addCard(this.cards[i]);
                    secondSeat.sortHand();
                }
            } else if (i < 51 && i >= 34) {
                if (rigged && 0 == receiver && heldCount > 0 && this.cards[i].value < 15) {
                    if (2 == heldCount) {
                        thirdSeat.addCard(this.cards[secondHeld]);
                        thirdSeat.sortHand();
                        mainSeat.addCard(this.cards[i]);
                        mainSeat.sortHand();
                        --heldCount;
                    } else if (1 == heldCount) {
                        thirdSeat.addCard(this.cards[firstHeld]);
                        thirdSeat.sortHand();
                        mainSeat.addCard(this.cards[i]);
                        mainSeat.sortHand();
                        --heldCount;
                    }
                } else {
                    thirdSeat.addCard(this.cards[i]);
                    thirdSeat.sortHand();
                }
            } else {
                // The last three cards go to the table instead of a seat. This branch runs for
                // each of indexes 51 to 53 and writes the same three entries each time.
                table.handCards[0] = this.cards[51];
                table.handCards[1] = this.cards[52];
                table.handCards[2] = this.cards[53];
            }
        }

    }

    /**
     * Every round swaps slot round with a random slot from round to 53, and a random slot 0..19
     * with slot 53.
     */
    public final void shuffle(boolean withBombs, int bombRange, int minBombs) {
        for (int round = 0; round < 54; ++round) {
            // first ranges from round to 53, and second is always below 20. For example, round 0
            // with second 7 also exchanges slots 7 and 53.
            int first = round + this.random.nextInt(54 - round);
            int second = this.random.nextInt(20);
            Card held = new Card(this.cards[first]);
            this.cards[first] = this.cards[round];
            this.cards[round] = held;
            held = new Card(this.cards[second]);
            this.cards[second] = this.cards[53];
            this.cards[53] = held;
        }

        if (withBombs) {
            // bombRange must be positive and bombRange + minBombs - 1 must not exceed 12, or the
            // distinct-pick loops below never end.
            int count = this.random.nextInt(bombRange) + minBombs;
            int[] bombs = new int[count];
            int[] positions = new int[count];

            int i;
            HashSet picked = new HashSet();
            // Distinct offsets 0 to 12 are drawn and shifted by 3 below, giving values 3 to 15.
            // HashSet iteration order, not draw order, decides which value is paired with which
            // position.
            do {
                picked.add(this.random.nextInt(13));
            } while (picked.size() != count);

            Iterator iterator = picked.iterator();

            for (i = 0; i < count; ++i) {
                bombs[i] = ((Integer) iterator.next()).intValue() + 3;
                Log.i("Shuffle", "bomb[" + i + "]=" + bombs[i]);
            }

            picked.clear();

            // Window numbers are drawn distinct, so no two groups share slots.
            do {
                picked.add(this.random.nextInt(12));
            } while (picked.size() != count);

            iterator = picked.iterator();

            for (i = 0; i < count; ++i) {
                // Four distinct four-slot windows inside each hand that deal fills: 0..12 step 4,
                // 17..29 and 34..46.
                int window = ((Integer) iterator.next()).intValue();
                // Example: window 5 gives 5*4 + 1 = 21, the second window of the second seat, and
                // window 11 gives 44 + 2 = 46.
                positions[i] = window * 4 + window / 4;
                Log.i("Shuffle", "pos[" + i + "]=" + positions[i]);
            }

            for (i = 0; i < count; ++i) {
                this.placeBomb(bombs[i], positions[i]);
            }
        }

    }
}

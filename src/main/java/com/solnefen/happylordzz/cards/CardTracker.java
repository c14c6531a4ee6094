/*
 * Counts how many cards of each value recorded hands have held, alongside two running counters and
 * a saved copy of the draw counter; reset clears all of it. pickSlot reads the counts to choose a
 * value that the recorded hands have not used up.
 */
package com.solnefen.happylordzz.cards;

import java.util.Vector;

public final class CardTracker {
    int[]   rankCounts;
    int     shownCount;
    int     drawCount;
    int     drawMark;
    Vector  history;

    public CardTracker() {
        // Indexed directly by card value, so the largest value, 21, needs 22 entries.
        rankCounts = new int[22];
        shownCount = 0;
        drawCount = 0;
        drawMark = 0;
        history = new Vector();
        reset();
    }

    public final int getShownCount() {
        return shownCount;
    }

    public final void recordHand(CardHand hand) {
        for (int i = 0; i < hand.count; i++) {
            rankCounts[hand.cards[i].value]++;
        }
    }

    public final int getDrawCount() {
        return drawCount;
    }

    public final int advanceShown() {
        shownCount++;
        return shownCount;
    }

    public final int advanceDraw() {
        drawCount++;
        return drawCount;
    }

    public final void markDraw() {
        drawMark = drawCount;
    }

    /**
     * Prefers 21, then 20, while either is still unrecorded. Otherwise it returns the smallest
     * value from 3 to 15 seen fewer than four times, or 0 once all thirteen have reached four. For
     * example, counts of 4 for values 3 and 4 and 2 for value 5 give 5.
     */
    public final int pickSlot() {
        int result;
        if (rankCounts[21] == 0) {
            result = 21;
        } else if (rankCounts[20] == 0) {
            result = 20;
        } else {
            result = 0;

            // lowest rank that has not been seen four times
            for (int rank = 15; rank >= 3; --rank) {
                if (rankCounts[rank] < 4) {
                    result = rank;
                }
            }
        }

        return result;
    }

    public final void reset() {
        for (int rank = 0; rank <= 21; ++rank) {
            rankCounts[rank] = 0;
        }

        shownCount = 0;
        drawCount = 0;
        drawMark = 0;
    }
}

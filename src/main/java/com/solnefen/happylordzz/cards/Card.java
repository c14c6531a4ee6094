/*
 * Holds one card's value and suit, its on-screen slot and its selection flag, and draws it and
 * tests touches against its screen rectangle. Slot coordinates are in design units: containsPoint
 * scales them by the GameConfig factors before comparing them with touch points, while draw passes
 * them to CanvasDrawer as they are.
 */
package com.solnefen.happylordzz.cards;

import android.graphics.Rect;

import com.solnefen.happylordzz.data.GameConfig;
import com.solnefen.happylordzz.game.GameTable;
import com.solnefen.happylordzz.gfx.CanvasDrawer;

public final class Card {
    int cardWidth;
    int cardHeight;
    public boolean selected;
    public int value;
    public int suit;
    int x;
    int y;

    public Card(int value, int suit) {
        this.selected = false;
        this.value = value;
        this.suit = suit;
        this.x = 0;
        this.y = 0;
    }

    /**
     * Copies only value and suit. The copy starts unselected, and its position and size stay zero
     * until setSlot is called.
     */
    public Card(Card other) {
        this.selected = false;
        this.value = other.value;
        this.suit = other.suit;
    }

    /**
     * Every slot gets the same fixed 104 by 110 hit box.
     */
    public final void setSlot(int slotX) {
        this.x = slotX;
        // The row y is the same for every slot.
        this.y = 350;
        this.cardWidth = 104;
        this.cardHeight = 110;
    }

    public final void draw(CanvasDrawer drawer, GameTable table) {
        if (!this.selected) {
            drawer.drawBitmap(table.getCardBitmap(this), this.x, this.y, null);
        } else {
            // A selected card is drawn 10 units higher, but containsPoint still tests the unraised
            // rectangle.
            drawer.drawBitmap(table.getCardBitmap(this), this.x, this.y - 10, null);
        }

    }

    public final boolean containsPoint(int px, int py) {
        int left = this.x;
        int top = this.y;
        int right = this.x + this.cardWidth;
        int bottom = this.y + this.cardHeight;
        int scaledLeft = (int) (left * GameConfig.scaleX);
        int scaledTop = (int) (top * GameConfig.scaleY);
        int scaledRight = (int) (right * GameConfig.scaleX);
        int scaledBottom = (int) (bottom * GameConfig.scaleY);
        return (new Rect(scaledLeft, scaledTop, scaledRight, scaledBottom)).contains(px, py);
    }

    /**
     * Value is compared first and suit only breaks ties. For example, value 5 suit 2 beats value 5
     * suit 1 but loses to value 6 suit 0, and two equal cards return false.
     */
    public final boolean isStrongerThan(Card other) {
        if (this.value == other.value && this.suit > other.suit) {
            return true;
        }
        return this.value > other.value;
    }

    public final boolean isSameCard(Card other) {
        return this.value == other.value && this.suit == other.suit;
    }
}

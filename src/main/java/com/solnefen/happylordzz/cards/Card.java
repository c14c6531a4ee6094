package com.solnefen.happylordzz.cards;

import android.graphics.Paint;
import android.graphics.Rect;

import com.solnefen.happylordzz.data.GameConfig;
import com.solnefen.happylordzz.game.GameTable;
import com.solnefen.happylordzz.gfx.CanvasDrawer;

/**
 * A playing card with its value, suit, selection flag and unscaled screen position.
 */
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
        this.selected = false;
    }

    /**
     * Copies only value and suit; position, size and selection start fresh, so setSlot must run
     * before hit tests.
     */
    public Card(Card other) {
        this.selected = false;
        this.value = other.value;
        this.suit = other.suit;
    }

    public final void setSlot(int slotX) {
        this.x = slotX;
        // The char literal is the fixed row y, the same for every slot.
        this.y = '\u015e';
        this.cardWidth = 104;
        this.cardHeight = 110;
    }

    public final void draw(CanvasDrawer drawer, GameTable table) {
        if (!this.selected) {
            drawer.drawBitmap(table.getCardBitmap(this), this.x, this.y, (Paint) null);
        } else {
            // A selected card is drawn raised by 10 pixels, but containsPoint still tests the
            // unraised rectangle.
            drawer.drawBitmap(table.getCardBitmap(this), this.x, this.y - 10, (Paint) null);
        }

    }

    public final boolean containsPoint(int px, int py) {
        int left = this.x;
        int top = this.y;
        int right = this.x + this.cardWidth;
        int bottom = this.y + this.cardHeight;
        // Bounds are kept in design units and scaled here to match raw touch coordinates.
        int scaledLeft = (int) ((float) left * GameConfig.scaleX);
        int scaledTop = (int) ((float) top * GameConfig.scaleY);
        int scaledRight = (int) ((float) right * GameConfig.scaleX);
        int scaledBottom = (int) ((float) bottom * GameConfig.scaleY);
        return (new Rect(scaledLeft, scaledTop, scaledRight, scaledBottom)).contains(px, py);
    }

    /**
     * A higher value wins; on equal values the higher suit wins.
     */
    public final boolean isStrongerThan(Card other) {
        boolean stronger;
        if (this.value == other.value && this.suit > other.suit) {
            stronger = true;
        } else {
            stronger = this.value > other.value;
        }

        return stronger;
    }

    public final boolean isSameCard(Card other) {
        boolean same;
        if (this.value == other.value && this.suit == other.suit) {
            same = true;
        } else {
            same = false;
        }

        return same;
    }
}

/*
 * Holds a type, an x and y position, a hidden flag and a creation time that the three-argument
 * constructor stamps.
 */
package com.solnefen.happylordzz.game;

final class PlayInfo {

    PlayInfo() {
        startTime = 0L;
    }

    PlayInfo(int type, int x, int y) {
        hidden = false;
        this.type = type;
        this.x = x;
        this.y = y;
        startTime = System.currentTimeMillis();
    }

    int type;
    int x;
    int y;
    long startTime;
    boolean hidden;
}

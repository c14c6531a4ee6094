package com.solnefen.happylordzz.game;

final class PlayInfo {

    PlayInfo() {
        startTime = 0L;
    }

    /**
     * The startTime is taken at construction, replacing the zero set just before.
     */
    PlayInfo(int t, int c, int v) {
        hidden = false;
        startTime = 0L;
        type = t;
        x = c;
        y = v;
        startTime = System.currentTimeMillis();
    }

    int type;
    int x;
    int y;
    long startTime;
    boolean hidden;
}

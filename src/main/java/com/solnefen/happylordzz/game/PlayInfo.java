package com.solnefen.happylordzz.game;

final class PlayInfo {

    PlayInfo() {
        timestamp = 0L;
    }

    /**
     * The timestamp is taken at construction, replacing the zero set just before.
     */
    PlayInfo(int t, int c, int v) {
        flag = false;
        timestamp = 0L;
        type = t;
        cardCount = c;
        value = v;
        timestamp = System.currentTimeMillis();
    }

    int type;
    int cardCount;
    int value;
    long timestamp;
    boolean flag;
}

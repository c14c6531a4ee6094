package com.solnefen.happylordzz.game;

/**
 * One table record shown beside a seat: a bid, a pass or a play type. TableDisplay drops it 3000
 * ms after createTime.
 */
final class ScoreBubble {
	final int point;
	final int playType;
	final int seat;
	final long createTime;

	ScoreBubble(int point, int playType, int seat) {
		this.point = point;
		this.playType = playType;
		this.seat = seat;
		// Stamped at construction, so the 3000 ms lifetime counts from when the bubble is made.
		this.createTime = System.currentTimeMillis();
	}
}

/*
 * Confirm handler for the 5x card: marks factor 5 on the panel, adds four times the hand's score
 * to stored gold, and spends one 5x card.
 */
package com.solnefen.happylordzz.result;

import android.content.DialogInterface;

import com.solnefen.happylordzz.gfx.GameSettings;
import com.solnefen.happylordzz.gfx.LordDatabase;

// 点击确定按钮响应事件
final class ApplyX5Listener implements DialogInterface.OnClickListener {
	final ResultPanel panel;

	ApplyX5Listener(ResultPanel pPanel) {
		this.panel = pPanel;
	}

	@Override
	public final void onClick(DialogInterface pDialog,
			int pWhich) {
		this.panel.extraMultiplier = 5;
		// Example: gold 1000 and score 40 store 1160.
		LordDatabase.getInstance().recordResult(
				LordDatabase.getInstance().getGold(0) + this.panel.score * 4,
				0, 2);
		GameSettings.getInstance().savePoints(
				5,
				GameSettings.getInstance().getPoints(5) - 1);
	}
}

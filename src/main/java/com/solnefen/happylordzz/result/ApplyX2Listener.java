/*
 * Confirm handler for the 2x card: marks factor 2 on the panel, adds the hand's score once more to
 * stored gold, and spends one 2x card.
 */
package com.solnefen.happylordzz.result;

import android.content.DialogInterface;

import com.solnefen.happylordzz.gfx.GameSettings;
import com.solnefen.happylordzz.gfx.LordDatabase;

// 点击确定按钮响应事件
final class ApplyX2Listener implements DialogInterface.OnClickListener {
	final ResultPanel panel;

	ApplyX2Listener(ResultPanel pPanel) {
		this.panel = pPanel;
	}

	@Override
	public final void onClick(DialogInterface pDialog,
			int pWhich) {
		this.panel.extraMultiplier = 2;
		// Example: gold 1000 and score 40 store 1040.
		LordDatabase.getInstance().recordResult(
				LordDatabase.getInstance().getGold(0) + this.panel.score, 0, 2);
		GameSettings.getInstance().savePoints(
				2,
				GameSettings.getInstance().getPoints(2) - 1);
	}
}

/*
 * Confirm handler for the 3x card: marks factor 3 on the panel, adds twice the hand's score to
 * stored gold, and spends one 3x card.
 */
package com.solnefen.happylordzz.result;

import android.content.DialogInterface;

import com.solnefen.happylordzz.gfx.GameSettings;
import com.solnefen.happylordzz.gfx.LordDatabase;

// 点击确定按钮响应事件
final class ApplyX3Listener implements DialogInterface.OnClickListener {
	final ResultPanel panel;

	ApplyX3Listener(ResultPanel pPanel) {
		this.panel = pPanel;
	}

	@Override
	public final void onClick(DialogInterface pDialog,
			int pWhich) {
		this.panel.extraMultiplier = 3;
		// Example: gold 1000 and score 40 store 1080.
		LordDatabase.getInstance().recordResult(
				LordDatabase.getInstance().getGold(0) + this.panel.score * 2,
				0, 2);
		GameSettings.getInstance().savePoints(
				3,
				GameSettings.getInstance().getPoints(3) - 1);
	}
}

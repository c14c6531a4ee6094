/*
 * Acknowledge handler for the notice that a 3x card cannot be used on a score that is not
 * positive; it does nothing beyond the dialog closing.
 */
package com.solnefen.happylordzz.result;

import android.content.DialogInterface;

// 点击确定按钮响应事件
final class NegativeScoreX3AckListener implements DialogInterface.OnClickListener {
	final ResultPanel panel;

	NegativeScoreX3AckListener(ResultPanel pPanel) {
		this.panel = pPanel;
	}

	@Override
	public final void onClick(DialogInterface pDialog,
			int pWhich) {
	}
}

/*
 * Cancel handler for the 3x card dialog; it changes nothing, so extraMultiplier stays -1 and the
 * card remains usable this hand.
 */
package com.solnefen.happylordzz.result;

import android.content.DialogInterface;

// 点击取消按钮响应事件
final class CancelX3Listener implements DialogInterface.OnClickListener {
	final ResultPanel panel;

	CancelX3Listener(ResultPanel pPanel) {
		this.panel = pPanel;
	}

	@Override
	public final void onClick(DialogInterface pDialog,
			int pWhich) {
	}
}

/*
 * Cancel handler for the 5x card dialog; it changes nothing, so extraMultiplier stays -1 and the
 * card remains usable this hand.
 */
package com.solnefen.happylordzz.result;

import android.content.DialogInterface;

// 点击取消按钮响应事件
final class CancelX5Listener implements DialogInterface.OnClickListener {
	final ResultPanel panel;

	CancelX5Listener(ResultPanel pPanel) {
		this.panel = pPanel;
	}

	@Override
	public final void onClick(DialogInterface pDialog,
			int pWhich) {
	}
}

/*
 * Acknowledge handler for the notice that a card was already used this hand; it does nothing
 * beyond the dialog closing.
 */
package com.solnefen.happylordzz.result;

import android.content.DialogInterface;

// 点击确定按钮响应事件
final class OnceOnlyX3AckListener implements DialogInterface.OnClickListener {
	final ResultPanel panel;

	OnceOnlyX3AckListener(ResultPanel pPanel) {
		this.panel = pPanel;
	}

	@Override
	public final void onClick(DialogInterface pDialog,
			int pWhich) {
	}
}

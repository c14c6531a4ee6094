/*
 * Click handler for the already-owned dialog's confirm button; its empty onClick means pressing it
 * only closes the dialog.
 */
package com.platform.pay.mm;

import android.content.DialogInterface;

final class AlreadyOwnedListener implements DialogInterface.OnClickListener {
	final SolneFenShopActivity activity;

	AlreadyOwnedListener(SolneFenShopActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
	}
}

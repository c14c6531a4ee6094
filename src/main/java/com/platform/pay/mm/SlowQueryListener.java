/*
 * Click handler for the slow-query dialog's confirm button; with an empty onClick, pressing it
 * only closes the dialog.
 */
package com.platform.pay.mm;

import android.content.DialogInterface;

final class SlowQueryListener implements DialogInterface.OnClickListener {
	final SolneFenShopActivity activity;

	SlowQueryListener(SolneFenShopActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
	}
}

/*
 * Click handler for the bundle-owned dialog's confirm button; with an empty onClick, pressing it
 * only closes the dialog.
 */
package com.platform.pay.mm;

import android.content.DialogInterface;

final class BundleOwnedListener implements DialogInterface.OnClickListener {
	final SolneFenShopActivity activity;

	BundleOwnedListener(SolneFenShopActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
	}
}

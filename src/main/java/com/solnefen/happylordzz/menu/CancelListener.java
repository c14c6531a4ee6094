/*
 * Handles the exit dialog's negative button, leaving the activity open.
 */
package com.solnefen.happylordzz.menu;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {

	final MenuView view;

	CancelListener(MenuView view) {

		this.view = view;

	}

	/**
	 * Handle dialog cancel event
	 */
	@Override
	public final void onClick(DialogInterface dialog, int i) {

		// Schedules a full repaint of the menu view.
		view.postInvalidate();

	}

}

/*
 * Handles the exit dialog's positive button by closing the activity that hosts the menu.
 */
package com.solnefen.happylordzz.menu;

import android.content.DialogInterface;

import com.solnefen.happylordzz.activity.MainActivity;

final class ExitListener implements DialogInterface.OnClickListener {

	/**
	 * The view's context must be a MainActivity, or the cast in onClick fails.
	 */
	final MenuView view;

	ExitListener(MenuView view) {

		this.view = view;

	}

	/**
	 * Handle dialog exit event
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		// finish current activity
		((MainActivity) view.context).finish();

	}

}

/*
 * Cancel button of the low-coin dialog: takes no action and leaves the game activity as it was.
 */
package com.solnefen.happylordzz.activity;

import android.content.DialogInterface;

final class RoomCancelListener implements DialogInterface.OnClickListener{

		final GameActivity  owner;
		
		RoomCancelListener(GameActivity owner){
			this.owner=owner;
		}
		
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			// nothing to do
		}

}

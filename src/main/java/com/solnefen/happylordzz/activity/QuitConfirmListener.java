/*
 * Yes button of the quit dialog: has the game table run animateScore, then finishes the game
 * activity.
 */
package com.solnefen.happylordzz.activity;

import android.content.DialogInterface;

final class QuitConfirmListener implements DialogInterface.OnClickListener{

	final GameActivity  owner;
	
	QuitConfirmListener(GameActivity owner){
		this.owner=owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.gameView.logicThread.game.animateScore();
		this.owner.finish();
	}

}

/*
 * Background thread that waits one second, then starts GameActivity with the chosen level in the
 * intent under GameConfig.intentModeKey.
 */
package com.solnefen.happylordzz.activity;

import android.content.Intent;

import com.solnefen.happylordzz.data.GameConfig;

final class StartGameThread extends Thread{
	
	final MenuActivity activity;
	
	private final int level;
	
	StartGameThread(MenuActivity a, int l){
		activity = a;
		level = l;
	}

	@Override
	public final void run() {
		
		try{
			Thread.sleep(1000);
		} catch(InterruptedException e){
			e.printStackTrace();
		}
		
		Intent intent = new Intent(activity, GameActivity.class);
		intent.putExtra(GameConfig.intentModeKey, level);		
		activity.startActivity(intent);
	}
}

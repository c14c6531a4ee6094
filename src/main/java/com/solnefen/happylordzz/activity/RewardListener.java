/*
 * Result callback that grants rewards by type: types 0 to 5 add a fixed amount to the gold read by
 * getGold(0), and types 6 to 8 each add 10 to GameSettings point slots 2, 3 and 5 respectively.
 */
package com.solnefen.happylordzz.activity;

import com.solnefen.happylordzz.gfx.GameSettings;
import com.solnefen.happylordzz.gfx.LordDatabase;
import com.platform.pay.mm.callback.ResultCallback;

final class RewardListener implements ResultCallback {
	
	final MainActivity activity;
	
	RewardListener(MainActivity a){
		activity = a;
	}

	@Override
	public final void onResult(int rewardType) {
		
		int rewardPoints = 0;
		
		if(0==rewardType){
			rewardPoints = 2000;
		
		} else if(1==rewardType){
			rewardPoints = 5000;
		
		} else if(2==rewardType){
			rewardPoints = 14000;
			
		} else if(3==rewardType){
			rewardPoints = 30000;
		
		} else if(4==rewardType){
			rewardPoints = 40000;
		
		} else if(5==rewardType){
			rewardPoints = 100000;
		
		} else if(6==rewardType){
			rewardPoints = 0;
			GameSettings.getInstance().savePoints(2, GameSettings.getInstance().getPoints(2) + 10);
			
		} else if(7==rewardType){
			rewardPoints = 0;
			GameSettings.getInstance().savePoints(3, GameSettings.getInstance().getPoints(3) + 10);
			
		} else if(8==rewardType){
			rewardPoints = 0;
			GameSettings.getInstance().savePoints(5, GameSettings.getInstance().getPoints(5) + 10);
		}
		
		// Only gold rewards reach here; for example type 1 with 1200 stored gold records 6200.
		// Types outside 0 to 8 leave rewardPoints at zero and change nothing.
		if(rewardPoints > 0){
			LordDatabase d = LordDatabase.getInstance();
			int g = LordDatabase.getInstance().getGold(0);
			d.recordResult(rewardPoints + g, 0, 2);
		}
	}
}

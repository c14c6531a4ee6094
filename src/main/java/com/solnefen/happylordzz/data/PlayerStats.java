/*
 * Holds one player's profile and running tally: avatar, nickname, win, loss and escape counts,
 * current and default coins, and a user id.
 */
package com.solnefen.happylordzz.data;

public final class PlayerStats {
	public String avatar = null;
	public String nickname = null;
	public int wins;
	public int defaultCoins;
	public int losses;
	public int escapes;
	public int coins;
	public int userId;
	
	/**
	 * wins, losses, escapes and coins are not set here and start at 0.
	 */
	public PlayerStats(String avatar, String nickname, int defaultCoins, int userId) {
		this.avatar = avatar;
		this.nickname = nickname; 
		this.defaultCoins = defaultCoins;
		this.userId = userId;
	}
	
	@Override
	public final String toString() {
		// Builds "label:value;" pairs in a fixed order; for example, a fresh profile with id 1
		// ends in "UserId:1;".
		String ret = "";
		ret = ret + "头像:" + this.avatar + ";";
		ret = ret + "昵称:" + this.nickname + ";";
		ret = ret + "胜利:" + this.wins + ";";
		ret = ret + "失败:" + this.losses + ";";
		ret = ret + "逃跑:" + this.escapes + ";";
		ret = ret + "金币数:" + this.coins + ";";
		ret = ret + "默认金币数:" + this.defaultCoins + ";";
		ret = ret + "UserId:" + this.userId + ";";
		return ret;
		
	}
}

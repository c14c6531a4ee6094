/*
 * Keeps the game's settings in one shared instance that caches values from the private preference
 * file HappyLord: sound and music switches, one lock flag per mode, point totals for types 2, 3
 * and 5, and an activation flag. init loads every cached value once it gets a context, and each
 * setter writes its key and commits at once. Every read and write goes through the stored context,
 * so init must run first.
 */
package com.solnefen.happylordzz.gfx;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.solnefen.happylordzz.data.GameConfig;

public final class GameSettings {
	private static final GameSettings INSTANCE = new GameSettings();
	// 系统上下文
	private Context context = null;
	// 声音和音乐设置
	private boolean soundOn = true;
	private boolean musicOn = true;
	// 锁定模式记录
	private boolean lockModes[] = new boolean[GameConfig.playerCount - 1];
	// 积分卡记录
	private int points2 = 0, points3 = 0, points5 = 0;
	// 是否已经激活
	private boolean activated = false;

	private GameSettings() {
	}

	public static GameSettings getInstance() {
		return INSTANCE;
	}

	private boolean readBoolean(String key, Boolean defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(
				"HappyLord", Activity.MODE_PRIVATE);
		return settings.getBoolean(key, defaultValue);
	}

	private void writeBoolean(String key, Boolean value) {
		SharedPreferences settings = context.getSharedPreferences(
				"HappyLord", Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public final int readInt(String key, int defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(
				"HappyLord", Activity.MODE_PRIVATE);
		return settings.getInt(key, defaultValue);
	}

	// 储存游戏积分
	public final void savePoints(int pointType, int points) {
		// 保证points >= 0
		if (points < 0) {
			points = 0;
		}
		String ptr = "jifenka" + pointType;
		SharedPreferences settings = context.getSharedPreferences(
				"HappyLord", Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		// 写入配置文件
		editor.putInt(ptr, points);
		// 提交修改
		editor.commit();
		// 读取积分
		if (pointType == 2) {
			// Only types 2, 3 and 5 refresh a cached field; any other type is still written under
			// jifenka plus its number but is not cached.
			points2 = readInt("jifenka2", 0);
		} else if (pointType == 3) {
			points3 = readInt("jifenka3", 0);
		} else if (pointType == 5) {
			points5 = readInt("jifenka5", 0);
		}
	}

	// 初始化
	public final void init(Context context) {
		// Later calls find the context already set and change nothing, so settings load only once
		// per process.
		if (this.context == null) {
			this.context = context;
			// 读取设置
			// 声音和音乐设置
			soundOn = readBoolean("open_sound", true);
			musicOn = readBoolean("open_music", true);
			// 锁定模式设置
			for (int i = 0; i <= lockModes.length - 1; i++) {
				lockModes[i] = readBoolean("lockmode" + (i + 2), true);
			}
			// 积分
			points2 = readInt("jifenka2", 0);
			points3 = readInt("jifenka3", 0);
			points5 = readInt("jifenka5", 0);
			// 是否已经激活
			activated = readBoolean("jihuoma", false);
			return;
		}
	}

	// 储存设置
	public final void setSoundOn(boolean on) {
		soundOn = on;
		writeBoolean("open_sound", soundOn);
	}

	public final void setMusicOn(boolean bOn) {
		musicOn = bOn;
		writeBoolean("open_music", musicOn);
	}

	// 检查某模式的锁定状态
	public final boolean isUnlocked(int gameMode) {
		boolean isUnlocked;
		// For this channel a set lock flag returns true only while seat 0's gold is below
		// vipThresholds[gameMode - 1]; otherwise the flag alone decides. Example: gameMode 3 reads
		// lockModes[1] and vipThresholds[2].
		if (DeviceUtils.readChannel(context).equals("hiapk")) {
			if (lockModes[gameMode - 2]) {
				isUnlocked = LordDatabase.getInstance().getGold(0) < GameConfig.vipThresholds[gameMode - 1];
			} else {
				isUnlocked = false;
			}
		} else {
			isUnlocked = (lockModes[gameMode - 2]);
		}
		return isUnlocked;
	}

	// 获取积分
	public final int getPoints(int pointType) {
		// Any type other than 2, 3 or 5 falls back to the type-2 total.
		return pointType == 2 ? points2 : pointType == 3 ? points3
				: pointType == 5 ? points5 : points2;
	}

	public final boolean isSoundOn() {
		return soundOn;
	}

	public final boolean isMusicOn() {
		return musicOn;
	}

	public final boolean isActivated() {
		return activated;
	}

	public final void activate() {
		activated = true;
		writeBoolean("jihuoma", true);
	}
}

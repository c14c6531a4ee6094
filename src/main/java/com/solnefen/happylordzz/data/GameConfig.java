/*
 * Holds the game's global settings and lookup tables as mutable static fields shared across the
 * program. The tables are plain arrays read by index. levelFor is the only logic: it maps a coin
 * total onto a 1-based level using the ascending bounds in coinLevels.
 */
package com.solnefen.happylordzz.data;

import com.platform.pay.mm.config.Product;

public final class GameConfig {

	public static int screenWidth = 800;
	public static int screenHeight = 480;
	public static float scaleX = 1.0f;
	public static float scaleY = 1.0f;
	public static float scale = 1.0f;
	public static String musicKey;
	public static boolean musicEnabled = true;
	/**
	 * Filled by the static block; the array reference is final, but its elements can still be
	 * reassigned.
	 */
	public static final String[] messages;
	public static int timeLimit = 30;
	public static int playerCount = 4;
	/**
	 * Nine entries, the same count as payItems.
	 */
	public static final String[] productIds;
	public static String intentModeKey = "intent_mode_index";
	static {
		messages = new String[] {
			"高倍场，底分越高，炸的越刺激，亲，快来高倍场吧。",
			"有任何建议或意见，请联系示例工作室客服QQ：12345678"
		};
		
		productIds = new String[] {"PAYCODE_PLACEHOLDER_01", "PAYCODE_PLACEHOLDER_02", 
				"PAYCODE_PLACEHOLDER_03", "PAYCODE_PLACEHOLDER_04", "PAYCODE_PLACEHOLDER_05",
				"PAYCODE_PLACEHOLDER_06", "PAYCODE_PLACEHOLDER_07", 
				"PAYCODE_PLACEHOLDER_08", "PAYCODE_PLACEHOLDER_09"};
	}
	/**
	 * Twenty-five names, matching the range 1 to 25 that levelFor returns.
	 */
	public static String[] roleNames = {"包身工", "短工", "长工", "佃户", "贫农", "渔夫", "猎人", "中农",
		"富农", "掌柜", "商人", "衙役", "小财主", "大财主", "小地主", "大地主", "知县",
		"通判", "知府", "总督", "巡抚", "丞相", "帝王", "超级帝王", "超级王中王"};
	
	/**
	 * Ascending lower bounds: level n starts at coinLevels[n-1], so the array must stay sorted for
	 * levelFor's range test to work.
	 */
	public static int[] coinLevels = {50, 500, 1000, 2000, 5000, 10000, 20000, 30000, 
		55000, 80000, 110000, 150000, 200000, 250000, 350000, 550000, 650000, 850000,
		1050000, 2050000, 3050000, 5000000, 9000000, 50000000, 90000000};
	
	/**
	 * Twenty-five values in descending order.
	 */
	public static int[] rankScores = {50000, 48625, 47421, 45235, 43112, 40564, 35004,
		30254, 25123, 21002, 20009, 15148, 10001, 9321, 8457, 7652, 5145, 4562, 3254,
		2354, 1524, 1421, 532, 241, 102};
	
	public static int[] coinThresholds = {50, 20000, 80000, 200000};
	public static int[] vipThresholds = {50, 20000, 80000, 200000};
	public static int[] betAmounts = {10, 100, 500, 1000};
	public static int[] seatPlayers = {0, -1, -1};
	
	/**
	 * Twelve preset profiles; the first has an empty nickname and userId 1, and the rest carry
	 * userIds 1000 to 1010 with rising default coins.
	 */
	public static PlayerStats[] presetPlayers = {
		new PlayerStats("", "", 200, 1),
		new PlayerStats("", "一辈子的爱恋", 1000, 1000),
		new PlayerStats("", "亲密接触", 2000, 1001),
		new PlayerStats("", "江南style", 3000, 1002),
		new PlayerStats("", "冰清玉洁", 4000, 1003),
		new PlayerStats("", "不许逃", 5000, 1004),
		new PlayerStats("", "地主之王", 10000, 1005),
		new PlayerStats("", "决一死战", 50000, 1006),
		new PlayerStats("", "飘雪", 80000, 1007),
		new PlayerStats("", "恋上你的床", 100000, 1008),
		new PlayerStats("", "让你双手", 500000, 1009),
		new PlayerStats("", "撸之王", 700000, 1010)
	};
	
	public static Product[] payItems = {
		new Product("1000游戏币", "买1000游戏币，送1000", 1.0), 
		new Product("2500游戏币", "买2500游戏币，送2500", 2.0), 
		new Product("7000游戏币", "买7000游戏币，送7000", 5.0), 
		new Product("15000游戏币", "买15000游戏币，送15000", 8.0),
		new Product("20000游戏币", "买20000游戏币，送20000", 10.0), 
		new Product("50000游戏币", "买50000游戏币，送50000", 20.0),  
		new Product("2倍积分卡10张", "购买2倍积分卡10张", 2.0),
		new Product("3倍积分卡10张", "购买3倍积分卡10张", 5.0),
		new Product("5倍积分卡10张", "购买5倍积分卡10张", 8.0) 
	};
	
	
	/**
	 * Returns a level from 1 to coinLevels.length: 600 falls in [500, 1000) at i = 1 and gives 2,
	 * 60000 falls in [55000, 80000) at i = 8 and gives 9, and anything at or above 90000000 gives
	 * 25.
	 */
	public static int levelFor(int coin) {
		int ret = 0;
		for ( int i = 0; i <= coinLevels.length - 1; i++ ) {
			// Checked before the range test so the last index never needs coinLevels[i + 1]; when
			// the coin is below the last bound, the short-circuit && on the next line stops before
			// reading past the end.
			if ( i == coinLevels.length - 1 && coin >= coinLevels[i] ) {
				ret =  coinLevels.length;
				break;
			} 
			if ( coin >= coinLevels[i] && coin < coinLevels[i + 1] ) {
				ret = i + 1;
				break;
			}			
		}
		// Coins below 50, including negatives, match no range and are lifted to level 1, the same
		// level as 50 to 499.
		if ( 0 == ret ) {
			ret = 1;
		}
		return ret;
	}
}

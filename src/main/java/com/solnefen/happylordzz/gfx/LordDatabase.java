/*
 * Keeps each preset character's gold, wins, losses and escapes both in memory, on
 * GameConfig.presetPlayers, and in the SQLite table lord, keyed by user_id. init opens the
 * database, creates the table if needed, and either seeds one row per character or copies the
 * stored rows into memory; recordResult changes a character in memory and then writes that row
 * back. Memory is the live copy that getGold reads, and the database stays open only for the
 * length of each of these two calls.
 */
package com.solnefen.happylordzz.gfx;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solnefen.happylordzz.data.GameConfig;
import com.solnefen.happylordzz.data.PlayerStats;

import java.util.ArrayList;
import java.util.List;

//
//系统采用SQLite进行数据存储，使用的数据库是当前路径下的happylord.db
//其中包含一个数据表lord，存储用户的游戏数据
//字段包括用户ID,游戏币等用户指标数据
//包含插入，修改，查询三个数据库操作接口
//
public final class LordDatabase {
	private static final LordDatabase INSTANCE = new LordDatabase();
	// 系统数据库
	private SQLiteDatabase database = null;
	// 系统上下文
	private Context context = null;

	private LordDatabase() {
	}

	/**
	 * Reads memory, not the database: the seat number picks a character through
	 * GameConfig.seatPlayers, and its coins come back capped at 999999999.
	 */
	public static int getGold(int playerIndex) {
		// 返回经过限制后的金币数量
		int actualGold = GameConfig.presetPlayers[GameConfig.seatPlayers[playerIndex]].coins;
		// 最多值为999999999
		if (actualGold > 999999999) {
			actualGold = 999999999;
		}
		return actualGold;
	}

	// 修改数据库中某个用户的信息
	private int updateRecord(int userId, ContentValues values) {
		// Stays -1 when update throws, because the exception is caught and dropped; otherwise it
		// holds the count of rows whose user_id matched.
		int updateRows = -1;
		try {
			String[] whereArgs = new String[1];
			whereArgs[0] = Integer.toString(userId);
			updateRows = database.update("lord", values, "user_id = ?",
					whereArgs);
			Log.i("PF_TAG", "更新数据...");
		} catch (Exception ex) {
		}
		return updateRows;
	}

	// 向数据库插入一条新记录
	private long insertRecord(ContentValues values) {
		// Same pattern as updateRecord: -1 if insert throws, else what insert returns.
		long insertRows = -1;
		try {
			insertRows = database.insert("lord", null, values);
			Log.i("PF_TAG", "插入数据...");
		} catch (Exception ex) {
		}
		return insertRows;
	}

	public static LordDatabase getInstance() {
		return INSTANCE;
	}

	// 遍历查找
	private static PlayerStats findByUserId(List list, int userId) {
		PlayerStats stats = null;
		// Linear scan that returns the first record with a matching userId, or null when none
		// matches.
		for (int i = 0; i <= list.size() - 1; i++) {
			if (((PlayerStats) list.get(i)).userId == userId) {
				stats = (PlayerStats) list.get(i);
				break;
			}
		}
		return stats;
	}

	// 随机产生参与斗地主的其余两个角色
	public static void randomizeOpponents() {
		// Each seat draws from indices 1 to length - 1, never 0; with 5 presets, Math.random() * 4
		// truncates to 0..3 and the +1 gives 1..4.
		GameConfig.seatPlayers[1] = (int) (Math.random() * (GameConfig.presetPlayers.length - 1)) + 1;
		GameConfig.seatPlayers[2] = (int) (Math.random() * (GameConfig.presetPlayers.length - 1)) + 1;
		Log.i("PF_TAG", "实际参与斗地主的其余两个角色分别是:"
				+ GameConfig.presetPlayers[GameConfig.seatPlayers[1]].nickname + "和"
				+ GameConfig.presetPlayers[GameConfig.seatPlayers[2]].nickname);
	}

	private SQLiteDatabase openDatabase() {
		// Without a context from init there is nothing to open, so null is returned.
		if (context == null) {
			return null;
		}
		// An open database is reused; closeDatabase sets the field back to null so the next call
		// reopens the file.
		if (database == null) {
			database = context.openOrCreateDatabase("happylord.db",
			// 如果不存在happylord.db，将重新创建
					Context.MODE_PRIVATE, null);
		}
		Log.i("PF_TAG", "打开数据库...");
		return database;
	}

	private boolean createTable() {
		// The table is made only if missing, so running init again keeps existing rows; any SQL
		// failure returns false.
		try {
			// SQL command
			// 创建lord数据表
			// _id, 自增主键
			// user_id, 用户ID
			// gold, 金币数量
			// win, 胜利场次
			// lose, 输了场次
			// escape_num, 逃跑场次
			// nickname, 昵称
			database
					.execSQL("create table if not exists lord(_id INTEGER PRIMARY KEY autoincrement,"
							+ "user_id INTEGER,gold INTEGER,win INTEGER,lose INTEGER,escape_num INTEGER,nickname TEXT)");
		} catch (Exception e) {
			return false;
		}
		Log.i("PF_TAG", "建表成功...");
		return true;
	}

	private void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
		Log.i("PF_TAG", "关闭数据库...");
	}

	// 查询所有数据库中的数据
	private List queryRecords() {
		List recordList = new ArrayList();
		// 查询lord中的所有数据
		Cursor cursor = database.query("lord", null, null, null, null, null,
				null);
		try {
			int recordCount = cursor.getCount();
			int i = 0;
			if (recordCount <= 0) {
				return recordList;
			}
			cursor.moveToFirst();
			// Reads exactly getCount rows from the first one; if a row throws, the rows read so
			// far are still returned and the cursor is closed in finally.
			for (i = 0; i <= recordCount - 1; i++) {
				// 获取某条记录的字段内容
				int userId = cursor
						.getInt(cursor.getColumnIndex("user_id"));
				int win = cursor.getInt(cursor.getColumnIndex("win"));
				int lose = cursor.getInt(cursor.getColumnIndex("lose"));
				int gold = cursor.getInt(cursor.getColumnIndex("gold"));
				int escape_num = cursor.getInt(cursor
						.getColumnIndex("escape_num"));
				String nickname = cursor.getString(cursor
						.getColumnIndex("nickname"));
				// Gold also goes through the constructor; wins, losses, coins and escapes are then
				// set field by field.
				PlayerStats stats = new PlayerStats("", nickname, gold, userId);
				stats.wins = win;
				stats.losses = lose;
				stats.coins = gold;
				stats.escapes = escape_num;
				recordList.add(stats);
				cursor.moveToNext();
			}
		} catch (Exception ex) {
			ex.getStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				ex.getStackTrace();
			}
		}
		Log.i("PF_TAG", "查询数据...");
		return recordList;
	}

	//
	// 记录游戏结果的接口，可以记录不同用户的最终金币数和最终结果(赢/输/逃跑)
	//
	public final void recordResult(int coins, int playerIndex, int result) {
		// 确保用户提供的index合法
		if (playerIndex <= 2) {
			// The seat number maps through GameConfig.seatPlayers to the character actually
			// playing.
			int actualPlayerIndex = GameConfig.seatPlayers[playerIndex];
			// 直接修改内存中的值
			GameConfig.presetPlayers[actualPlayerIndex].coins = coins;
			// 限制金币数量
			if (GameConfig.presetPlayers[actualPlayerIndex].coins > 999999999) {
				// Example: coins 1200000000 are stored as 999999999, and any negative value as 0.
				GameConfig.presetPlayers[actualPlayerIndex].coins = 999999999;
			}
			if (GameConfig.presetPlayers[actualPlayerIndex].coins < 0) {
				GameConfig.presetPlayers[actualPlayerIndex].coins = 0;
			}
			// 修改胜利/失败场次记录
			if (result == -1) {
				// result -1 counts a loss, 0 an escape and 1 a win; any other value leaves the
				// counters alone, but the coins are still saved.
				GameConfig.presetPlayers[actualPlayerIndex].losses++;
			} else if (result == 0) {
				GameConfig.presetPlayers[actualPlayerIndex].escapes++;
			} else if (result == 1) {
				GameConfig.presetPlayers[actualPlayerIndex].wins++;
			}
			// Only gold, win, lose and escape_num are written; user_id and nickname keep their
			// values in the row.
			ContentValues values = new ContentValues();
			// 初始化数据集
			values.put("gold",
					Integer.valueOf(GameConfig.presetPlayers[actualPlayerIndex].coins));
			values.put("win",
					Integer.valueOf(GameConfig.presetPlayers[actualPlayerIndex].wins));
			values.put("lose",
					Integer.valueOf(GameConfig.presetPlayers[actualPlayerIndex].losses));
			values.put("escape_num",
					Integer.valueOf(GameConfig.presetPlayers[actualPlayerIndex].escapes));
			openDatabase();
			// The row is found by the character's userId, not by seat number; if no row matches,
			// nothing changes.
			updateRecord(GameConfig.presetPlayers[actualPlayerIndex].userId,
					values);
			closeDatabase();
		}
	}

	//
	// 系统初始化，如果数据库为空则写入默认数据
	//
	public final void init(Context context) {
		this.context = context;
		openDatabase();
		createTable();
		List recordList = queryRecords();
		// First run: one row per preset character, and the same values in memory. Seat 0 takes
		// gold, wins and losses from GameSettings, so GameSettings.init must already have run.
		if (recordList.size() <= 0) {
			// 遍历安排的所有角色
			for (int i = 0; i <= GameConfig.presetPlayers.length - 1; i++) {
				ContentValues values = new ContentValues();
				// 这里i = 0，即当前用户，和i > 0的情况不一样
				if (i == 0) {
					// Seat 0 reads the keys player_gold_0, player_win_0 and player_lose_0, falling
					// back to its defaultCoins and zero; other characters start at their
					// defaultCoins and zero.
					values.put("user_id",
							Integer
									.valueOf(GameConfig.presetPlayers[0].userId));
					values
							.put("gold", Integer
									.valueOf(GameSettings
											.getInstance()
											.readInt(
													"player_gold_0",
													GameConfig.presetPlayers[0].defaultCoins)));
					values.put("win", Integer.valueOf(GameSettings
							.getInstance().readInt("player_win_0", 0)));
					values.put("lose", Integer.valueOf(GameSettings
							.getInstance().readInt("player_lose_0", 0)));
					values.put("escape_num", Integer.valueOf(0));
					values.put("nickname",
							GameConfig.presetPlayers[0].nickname);
				} else {
					values.put("user_id",
							Integer
									.valueOf(GameConfig.presetPlayers[i].userId));
					values
							.put(
									"gold",
									Integer
											.valueOf(GameConfig.presetPlayers[i].defaultCoins));
					values.put("win", Integer.valueOf(0));
					values.put("lose", Integer.valueOf(0));
					values.put("escape_num", Integer.valueOf(0));
					values.put("nickname",
							GameConfig.presetPlayers[i].nickname);
				}
				insertRecord(values);
				// Memory takes the values just written, so the next result saves on top of them.
				GameConfig.presetPlayers[i].coins = values.getAsInteger("gold").intValue();
				GameConfig.presetPlayers[i].wins = values.getAsInteger("win").intValue();
				GameConfig.presetPlayers[i].losses = values.getAsInteger("lose").intValue();
			}
		} else { // 直接更新内存中值
			// A character with no matching row keeps the values that memory already holds.
			for (int i = 0; i <= GameConfig.presetPlayers.length - 1; i++) {
				PlayerStats stats = findByUserId(recordList,
						GameConfig.presetPlayers[i].userId);
				if (stats != null) {
					GameConfig.presetPlayers[i].wins = stats.wins;
					GameConfig.presetPlayers[i].losses = stats.losses;
					GameConfig.presetPlayers[i].coins = stats.coins;
					GameConfig.presetPlayers[i].escapes = stats.escapes;
				}
			}
		}
		closeDatabase();
	}

}

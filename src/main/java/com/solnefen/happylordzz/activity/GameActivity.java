/*
 * Runs the game table: it reads the room index from the launching intent, sets up the shared
 * singletons, shows a GameView, starts its logic thread and binds the music service under "game
 * music". Pausing the activity pauses the game if it is not already paused and is in phase 1 or 2,
 * and the back key does the same. Touches go straight to the logic thread. Two dialogs, handled by
 * the listener classes, offer quitting or, when coins fall short, opening the shop.
 */
package com.solnefen.happylordzz.activity;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solnefen.happylordzz.R;
import com.solnefen.happylordzz.data.GameConfig;
import com.solnefen.happylordzz.data.MusicConnector;
import com.solnefen.happylordzz.game.GameView;
import com.solnefen.happylordzz.gfx.DeviceUtils;
import com.solnefen.happylordzz.gfx.GameSettings;
import com.solnefen.happylordzz.gfx.ImageLoader;
import com.solnefen.happylordzz.gfx.ImageRef;
import com.solnefen.happylordzz.gfx.LordDatabase;

public class GameActivity extends BaseActivity {
	public GameView gameView;
	public int roomIndex;
	// The service object
	public MusicConnector musicPlayer = new MusicConnector();

	@Override
	public final void initManagers() {
		// Defaults to room 0 when the intent has no GameConfig.intentModeKey extra; showRoomDialog
		// uses it to index GameConfig.coinThresholds.
		this.roomIndex = this.getIntent().getIntExtra(GameConfig.intentModeKey, 0);
		
		DeviceUtils.initScreenMetrics(this);
		ImageLoader.getInstance().init(this.getApplicationContext());
		GameSettings.getInstance().init(this.getApplicationContext());
		LordDatabase.getInstance().init(this.getApplicationContext());
		
	}

	@Override
	public final void initViews() {
		this.gameView = new GameView(this);

		this.setContentView(this.gameView);
	}

	@Override
	public final void playBgm() {
		
		// GameConfig.musicKey is a shared static, so each screen sets its own key just before
		// binding.
		GameConfig.musicKey = "game music";
		this.musicPlayer.bind(this);
	}

	@Override
	public final void recycleResources() {
		if (this.gameView != null) {
			this.gameView.stopThreads();
		}
		
		ImageRef.clearCaches();
	}

	@Override
	public final void releaseMusic() {
		this.musicPlayer.unbind();
	}

	@Override
	public final void prepare() {
		// Runs after initViews, so gameView and its logic thread already exist; the activity then
		// registers with ActivityHandler as "GameActivity".
		this.gameView.logicThread.startGame();
		
		ActivityHandler.getInstance().sendEmptyMessage(1001);
		ActivityHandler.getInstance().register(this, "GameActivity");
	}

	@Override
	public final void pauseMusic() {
		if (this.musicPlayer != null && this.musicPlayer.service != null) {
			this.musicPlayer.service.pauseMusic("game music", true);
		}
		// Pauses the game along with the music, but only when it is not already paused and is in
		// phase 1 or 2, so leaving the app mid-hand brings it back paused.
		if (this.gameView != null && !this.gameView.logicThread.game.paused) {
			if (this.gameView.logicThread.game.phase == 1 || this.gameView.logicThread.game.phase == 2) {
				this.gameView.logicThread.game.pause();
			}
		}
		
	}
	
	@Override
	public final void resumeMusic(){
		if (this.musicPlayer != null && this.musicPlayer.service != null) {
			this.musicPlayer.service.playMusic("game music");
		}
	}

	public final void showQuitDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.alert_title).setMessage("您当前正在游戏中，逃跑要扣双倍游戏币哦，确定逃跑吗？")
				.setNegativeButton("否", new QuitCancelListener(this))
				.setPositiveButton("是", new QuitConfirmListener(this)).show();
	}
	
	/**
	 * Shows the gold in LordDatabase slot 0 next to the threshold for roomIndex; Cancel does
	 * nothing and OK opens the shop.
	 */
	public final void showRoomDialog(){
		new AlertDialog.Builder(this).setTitle(R.string.alert_title).setCancelable(false).setMessage(""+ "尊敬的玩家，您的游戏币不足进入该倍场，您当前的游戏币为["+ LordDatabase.getInstance().getGold(0)+ "]"+",进入需要["+ GameConfig.coinThresholds[this.roomIndex]+ "]游戏币"+ ",游戏币可在低倍场获得或通过话费购买，点击确定进入商店购买。")
		.setNegativeButton("取消", new RoomCancelListener(this))
		.setPositiveButton("确定", new PurchaseConfirmListener(this)).show();
	}

	// Handle the back key
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In phase 1 or 2, back pauses the game and is consumed. While already paused, it is only
		// consumed. Otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!this.gameView.logicThread.game.paused) {
				if (this.gameView.logicThread.game.phase == 1 || this.gameView.logicThread.game.phase == 2) {
					this.gameView.logicThread.game.pause();
					return true;
				}
			} else {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is forwarded and reported as handled.
		this.gameView.logicThread.onTouch(event);
		return true;
	}
}

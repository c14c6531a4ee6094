/*
 * Runs room selection: it shows a RoomMenuView with a scrolling MarqueeView banner showing a
 * random GameConfig message, and binds the music service under "begin music". enterLevel compares
 * the player's gold with the room's threshold. If the gold is short it offers the shop in a
 * dialog; otherwise it dims the menu, registers with ActivityHandler and starts a StartGameThread
 * for that level. clearBusy and refreshView let other code undim and redraw the menu. Closing or
 * pressing back returns RESULT_OK to MainActivity.
 */
package com.solnefen.happylordzz.activity;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.solnefen.happylordzz.R;
import com.solnefen.happylordzz.data.GameConfig;
import com.solnefen.happylordzz.data.MusicConnector;
import com.solnefen.happylordzz.gfx.DeviceUtils;
import com.solnefen.happylordzz.gfx.GameSettings;
import com.solnefen.happylordzz.gfx.ImageLoader;
import com.solnefen.happylordzz.gfx.ImageRef;
import com.solnefen.happylordzz.gfx.LordDatabase;
import com.solnefen.happylordzz.gfx.MarqueeView;
import com.solnefen.happylordzz.menu.RoomMenuView;

public class MenuActivity extends BaseActivity {
	RoomMenuView menuView = null;

	// The service object
	MusicConnector musicPlayer = new MusicConnector();

	private MarqueeView banner = null;

	@Override
	public final void initManagers() {
		DeviceUtils.initScreenMetrics(this);
		ImageLoader.getInstance().init(this.getApplicationContext());
		GameSettings.getInstance().init(this.getApplicationContext());
		LordDatabase.getInstance().init(this.getApplicationContext());
	}

	public final void enterLevel(int level) {
		// Does nothing while GameConfig.musicEnabled is false or the menu is dimmed; the dimmed
		// flag stays set until clearBusy, so repeat taps cannot start a second StartGameThread.
		if (GameConfig.musicEnabled && !this.menuView.dimmed) {
			// Compares the gold in slot 0 with the room threshold: 800 gold against 1000 shows the
			// dialog, while exactly 1000 goes on to start the level.
			if (LordDatabase.getInstance().getGold(0) < GameConfig.coinThresholds[level]) {
				new AlertDialog.Builder(this).setTitle(R.string.alert_title).setCancelable(false)
						.setMessage("尊敬的玩家，您的游戏币不足进入该倍场，您当前的游戏币为[" + LordDatabase.getInstance().getGold(0) + "]" + ",进入需要["
								+ GameConfig.coinThresholds[level] + "]游戏币" + ",游戏币可在低倍场获得或通过话费购买，点击确定进入商店购买。")
						.setNegativeButton("取消", new DismissClickListener(this))
						.setPositiveButton("确定", new ConfirmClickListener(this)).show();
			} else {
				this.menuView.dimmed = true;
				this.menuView.postInvalidate();
				ActivityHandler.getInstance().register(this, "MenuActivity");
				new StartGameThread(this, level).start();
			}
		}
	}

	@Override
	public final void initViews() {
		this.menuView = new RoomMenuView(this);
		this.setContentView(this.menuView);

		// Math.random() is in [0,1), so floor(random*length) is always a valid index; with 5
		// messages, 0.97 gives index 4.
		this.banner = new MarqueeView(this, GameConfig.messages[(int) Math.floor(Math.random()
				* GameConfig.messages.length)]);
		this.banner.startScrolling();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (411 * GameConfig.scaleX),
				(int) (35 * GameConfig.scaleY));
		params.topMargin = (int) (390 * GameConfig.scaleY);
		params.leftMargin = (int) (171 * GameConfig.scaleX);
		params.gravity = Gravity.LEFT | Gravity.TOP;

		// Added over the room menu instead of replacing it, at design position (171, 390) scaled
		// to the screen.
		this.addContentView(this.banner, params);
	}

	@Override
	public final void playBgm() {
		GameConfig.musicKey = "begin music";
		this.musicPlayer.bind(this);
	}

	@Override
	public final void recycleResources() {
		this.menuView.recycle();
		if (this.banner != null) {
			this.banner.stopScrolling();
		}
		ImageRef.clearCaches();
	}

	@Override
	public final void releaseMusic() {
		this.musicPlayer.unbind();
	}

	@Override
	public final void pauseMusic() {
		if (this.musicPlayer != null && this.musicPlayer.service != null) {
			this.musicPlayer.service.pauseMusic("begin music", true);
		}
	}
	
	@Override
	public final void resumeMusic(){
		if (this.musicPlayer != null && this.musicPlayer.service != null) {
			this.musicPlayer.service.playMusic("begin music");
		}
		// Each resume puts a new random message in the running banner.
		if (this.banner != null && this.banner.scroller != null) {
			this.banner.scroller.setText(GameConfig.messages[(int) Math.floor(Math.random()
					* GameConfig.messages.length)]);
		}
	}

	public final void closeMenu() {
		this.setResult(RESULT_OK);
		this.finish();
	}

	public final void clearBusy() {
		this.menuView.dimmed = false;
	}

	public final void refreshView() {
		this.menuView.postInvalidate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_OK);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

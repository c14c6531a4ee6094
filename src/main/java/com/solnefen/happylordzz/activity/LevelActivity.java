/*
 * Shows the level list: after the shared singletons are set up, it uses a LevelView as the
 * backdrop and lays a one-column GridView fed by LevelAdapter over it. It binds the music service
 * under "begin music" and pauses or restarts that track with the activity. On destroy it releases
 * the LevelView, clears the image caches and unbinds the music.
 */
package com.solnefen.happylordzz.activity;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.solnefen.happylordzz.data.GameConfig;
import com.solnefen.happylordzz.data.MusicConnector;
import com.solnefen.happylordzz.gfx.DeviceUtils;
import com.solnefen.happylordzz.gfx.GameSettings;
import com.solnefen.happylordzz.gfx.ImageLoader;
import com.solnefen.happylordzz.gfx.ImageRef;
import com.solnefen.happylordzz.gfx.LordDatabase;
import com.solnefen.happylordzz.menu.LevelAdapter;
import com.solnefen.happylordzz.menu.LevelView;

public class LevelActivity extends BaseActivity {
	LevelView levelView = null;

	private GridView gridView = null;

	private LevelAdapter levelAdapter = null;

	// The service object
	MusicConnector musicPlayer = new MusicConnector();

	@Override
	public final void initManagers() {
		DeviceUtils.initScreenMetrics(this);
		ImageLoader.getInstance().init(this.getApplicationContext());
		GameSettings.getInstance().init(this.getApplicationContext());
		LordDatabase.getInstance().init(this.getApplicationContext());
		
	}

	@Override
	public final void initViews() {
		this.levelView = new LevelView(this);
		this.setContentView(this.levelView);

		this.levelAdapter = new LevelAdapter(this);

		this.gridView = new GridView(this);
		this.gridView.setNumColumns(1);
		this.gridView.setAdapter(this.levelAdapter);

		// Size and margins are design units multiplied by GameConfig.scaleX or scaleY; with scaleX
		// 1.5 the grid is (int)(753*1.5)=1129 pixels wide with a left margin of 36.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (753 * GameConfig.scaleX), (int) (375 * GameConfig.scaleY));
		params.leftMargin = (int) (24 * GameConfig.scaleX);
		params.topMargin = (int) (50 * GameConfig.scaleX);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		// addContentView stacks the grid on top of the LevelView instead of replacing it.
		this.addContentView(this.gridView, params);
	}

	@Override
	public final void playBgm() {
		GameConfig.musicKey = "begin music";
		this.musicPlayer.bind(this);
	}

	@Override
	public final void recycleResources() {
		// 释放内存
		this.levelView.release();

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
	}
}

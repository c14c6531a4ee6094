/*
 * Sets up each of the game's screens: onCreate makes the window full-screen with no title, keeps
 * the screen on and creates a dim wake lock, then calls the hooks initManagers, initViews, playBgm
 * and prepare in that order. Subclasses override these empty hooks. onPause and onResume report to
 * MobclickConfig, release or acquire the wake lock, and pause or resume music. onDestroy calls
 * recycleResources and then releaseMusic.
 */
package com.solnefen.happylordzz.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.config.MobclickConfig;

public class BaseActivity extends Activity {
	/**
	 * Stays null if getting the power service or creating the lock throws; onPause checks for null
	 * and onResume wraps acquire in a try.
	 */
	private PowerManager.WakeLock wakeLock = null;

	public void initManagers() {
	}

	public void initViews() {
	}

	public void playBgm() {
	}

	public void recycleResources() {
	}

	public void releaseMusic() {
	}

	public void prepare() {
	}

	public void pauseMusic() {
	}
	
	public void resumeMusic(){
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		MobclickConfig.refresh();

		// requestWindowFeature has to run before any content is set, so it comes ahead of the
		// initViews hook.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		getWindow().setBackgroundDrawable(null);

		try {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass()
					.getCanonicalName());
		} catch (Exception e) {
		}
		this.initManagers();
		this.initViews();
		this.playBgm();
		this.prepare();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		this.recycleResources();
		this.releaseMusic();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickConfig.onPause(this);
		if (wakeLock != null) {
			wakeLock.release();
		}
		pauseMusic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickConfig.onResume(this);
		try {
			wakeLock.acquire();
		} catch (Exception e) {
		}
		resumeMusic();
	}

}

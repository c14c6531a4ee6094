/*
 * Runs the start screen: it shows a MenuView, builds an ActivationView for code entry and
 * registers with ActivityHandler. In prepare it loads the shop bitmaps and sets up SolneFenManager
 * with product data, images, text colour and a RewardListener. A static viewState records what is
 * shown (0 menu, 1 shop, 2 code input), and the back key uses it to return to the menu or ask to
 * exit. openMenu starts MenuActivity for a result, and a RESULT_OK return shows the menu view
 * again.
 */
package com.solnefen.happylordzz.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import com.solnefen.happylordzz.R;
import com.solnefen.happylordzz.data.GameConfig;
import com.solnefen.happylordzz.data.MusicConnector;
import com.solnefen.happylordzz.gfx.DeviceUtils;
import com.solnefen.happylordzz.gfx.GameSettings;
import com.solnefen.happylordzz.gfx.ImageLoader;
import com.solnefen.happylordzz.gfx.ImageRef;
import com.solnefen.happylordzz.gfx.LordDatabase;
import com.solnefen.happylordzz.menu.ActivationView;
import com.solnefen.happylordzz.menu.MenuView;
import com.platform.pay.mm.SolneFenManager;
import com.umeng.config.MobclickConfig;

public class MainActivity extends BaseActivity {
	/**
	 * Reloaded on every resume from the online config value "q360_pay"; it is kept as a string and
	 * starts as "false".
	 */
	public static String payFlag = "false";
	// The service object
	public MusicConnector musicPlayer = new MusicConnector();

	private MenuView mainView = null;

	private ActivationView activationView = null;

	/**
	 * Static, so every MainActivity instance shares it and its value outlives any one instance;
	 * showing the menu view always sets it back to 0.
	 */
	private static int viewState = 0;

	public EditText codeInput = null;

	private AbsoluteLayout inputLayer = null;

	private Bitmap shopBackground = null;

	private Bitmap shopTitle = null;

	private Bitmap shopFrame = null;

	private Bitmap[] backButtons = new Bitmap[2];

	private Bitmap[] buyButtons = new Bitmap[2];

	/**
	 * Nine slots, passed to setBitmaps in this order; slots 3 to 5 all load the same coin4 image,
	 * and slots 6 to 8 hold the jifen images.
	 */
	private Bitmap[] coinIcons = new Bitmap[9];

	public static boolean isActive=true;

	@Override
	public final void initManagers() {
		DeviceUtils.initScreenMetrics(this);
		ImageLoader.getInstance().init(this.getApplicationContext());
		GameSettings.getInstance().init(this.getApplicationContext());
		LordDatabase.getInstance().init(this.getApplicationContext());
		ActivityHandler.getInstance().register(this, "MainActivity");
	}

	@Override
	public final void initViews() {
		this.mainView = new MenuView(this);
		this.setContentView(this.mainView);
		this.activationView = new ActivationView(this);
	}

	@Override
	public final void playBgm() {
		GameConfig.musicKey = "begin music";
		this.musicPlayer.bind(this);
	}

	@Override
	public final void recycleResources() {
		// Resets the buttons of both views and the shop manager and sets isActive back to true
		// before the image caches are cleared.
		this.mainView.resetButtons();
		if (this.activationView != null) {
			this.activationView.resetButtons();
			this.activationView = null;
		}
		isActive=true;
		SolneFenManager.getInstance().reset();

		ImageRef.clearCaches();
	}

	@Override
	public final void releaseMusic() {
		this.musicPlayer.unbind();
	}

	@Override
	public final void prepare() {
		// 友盟统计
		MobclickConfig.updateOnlineConfig(this);
		com.umeng.b.b.a(this);
		com.umeng.b.b.a();

		this.shopBackground = ImageLoader.getInstance().loadImage("solnefen_out_shopbg.jpg");

		this.shopTitle = ImageLoader.getInstance().loadImage("solnefen_out_shop_txt.png");
		this.shopFrame = ImageLoader.getInstance().loadImage("solnefen_out_shop_bg_up.png");

		this.backButtons[0] = ImageLoader.getInstance().loadImage("solnefen_out_back_up.png");
		this.backButtons[1] = ImageLoader.getInstance().loadImage("solnefen_out_back_down.png");

		this.buyButtons[0] = ImageLoader.getInstance().loadImage("solnefen_out_buy_normal.png");
		this.buyButtons[1] = ImageLoader.getInstance().loadImage("solnefen_out_buy_down.png");

		this.coinIcons[0] = ImageLoader.getInstance().loadImage("solnefen_out_coin1.png");
		this.coinIcons[1] = ImageLoader.getInstance().loadImage("solnefen_out_coin2.png");
		this.coinIcons[2] = ImageLoader.getInstance().loadImage("solnefen_out_coin3.png");
		this.coinIcons[3] = ImageLoader.getInstance().loadImage("solnefen_out_coin4.png");
		this.coinIcons[4] = ImageLoader.getInstance().loadImage("solnefen_out_coin4.png");
		this.coinIcons[5] = ImageLoader.getInstance().loadImage("solnefen_out_coin4.png");
		this.coinIcons[6] = ImageLoader.getInstance().loadImage("solnefen_out_jifen1.png");
		this.coinIcons[7] = ImageLoader.getInstance().loadImage("solnefen_out_jifen2.png");
		this.coinIcons[8] = ImageLoader.getInstance().loadImage("solnefen_out_jifen3.png");
		// The manager is initialised first, then connected and given its textures, colour and
		// RewardListener; recycleResources resets it when the activity is destroyed.
		SolneFenManager.getInstance().initialize(  
				this,
				"YOUR_MM_APP_ID", "YOUR_MM_APP_KEY",
				GameConfig.productIds, GameConfig.payItems);
		SolneFenManager.getInstance().initPayConnect("YOUR_PAY_KEY", "mm");
		SolneFenManager.getInstance().setBitmaps(this.shopBackground, this.shopTitle, this.shopFrame, this.backButtons, this.buyButtons, this.coinIcons);
		SolneFenManager.getInstance().setTextColor(Color.rgb(60, 120, 48));
		SolneFenManager.getInstance().setListener(new RewardListener(this));
	}

	@Override
	public final void pauseMusic() {
		if (this.musicPlayer != null && this.musicPlayer.service != null) {
			this.musicPlayer.service.pauseMusic("begin music", true);
		}
	}
	
	@Override
	public final void resumeMusic(){
		// Read again on each resume, so a changed online value takes effect without restarting the
		// activity.
		payFlag=MobclickConfig.getConfigValue(this, "q360_pay");
		
		if (this.musicPlayer != null && this.musicPlayer.service != null) {
			this.musicPlayer.service.playMusic("begin music");
		}
		
	}

	public final void openMenu() {
		Intent intent = new Intent(this, MenuActivity.class);
		// Uses request code 0; onActivityResult ignores the code and only checks for RESULT_OK,
		// which MenuActivity sets on back and in closeMenu.
		this.startActivityForResult(intent, 0);
	}

	public final void showMainView() {
		viewState = 0;
		this.setContentView(this.mainView);
	}

	public final void startPay() {
		viewState = 1;
		SolneFenManager.getInstance().startShop(this);
	}

	/**
	 * Switches to the ActivationView and rebuilds the input overlay: a full-screen AbsoluteLayout
	 * with a new EditText placed at design point (320, 224), 300 by 58 units.
	 */
	public final void showCodeInput() {
		viewState = 2;
		this.setContentView(this.activationView);
		// codeInput is only ever set after inputLayer, so inputLayer is non-null here whenever
		// codeInput is.
		if (this.codeInput != null) {
			this.inputLayer.removeView(this.codeInput);
			this.codeInput = null;
		}
		if (this.inputLayer != null) {
			this.inputLayer = null;
		}
		this.inputLayer = new AbsoluteLayout(this);
		this.addContentView(this.inputLayer, new AbsoluteLayout.LayoutParams((int) (800 * GameConfig.scaleX),
				(int) (480 * GameConfig.scaleY), 0, 0));

		this.codeInput = new EditText(this);
		this.codeInput.setHintTextColor(Color.BLACK);
		this.codeInput.setHint("");

		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams((int) (300 * GameConfig.scaleX),
				(int) (58 * GameConfig.scaleY), (int) (320 * GameConfig.scaleX), (int) (224 * GameConfig.scaleY));
		this.inputLayer.addView(this.codeInput, params);

		this.codeInput.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK leaves the current view unchanged.
		if (resultCode == RESULT_OK) {
			viewState = 0;
			this.setContentView(this.mainView);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK) { 
			 // From the shop (1) or code input (2), back returns to the menu; from the menu (0) it
			 // asks before exiting. In every case the key is consumed.
			 if (viewState == 2 || viewState == 1) { 
				 viewState = 0; 
				 this.setContentView(this.mainView);
			 } else if (viewState == 0) 
			 { 
				 new AlertDialog.Builder(this).setTitle(R.string.alert_title).setMessage("是否退出游戏?") .setNegativeButton("否", new NoopClickListener(this))
				 .setPositiveButton("是", new ExitClickListener(this)) .show(); 
			 } 
			 return true;
		 }
		 
		 return super.onKeyDown(keyCode, event);
	}
}

package com.solnefen.happylordzz.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.solnefen.happylordzz.activity.MainActivity;
import com.solnefen.happylordzz.gfx.Button;
import com.solnefen.happylordzz.gfx.CanvasDrawer;
import com.solnefen.happylordzz.gfx.DrawTimer;
import com.solnefen.happylordzz.gfx.GameSettings;
import com.solnefen.happylordzz.gfx.ImageLoader;
import com.solnefen.happylordzz.gfx.ImageRef;

/**
 * Menu view class
 */
public final class MenuView extends View {

	// context handle to parent activity
	Context context = null;

	// background image reference
	private ImageRef background = null;

	// music on button
	private Button musicOnButton = null;

	// music off button
	private Button musicOffButton = null;

	// play button
	private Button playButton = null;

	// shop button
	private Button shopButton = null;

	// exchange button
	private Button exchangeButton = null;

	// back button
	private Button backButton = null;

	// logo
	private ImageRef logo = null;

	// logoframe 
	int frame = 0;

	// animation thread
	private AnimationThread animationThread = null;

	/**
	 * The context must be a MainActivity, because every action casts it. The constructor starts
	 * the logo thread right away, so frame begins counting as soon as the view exists.
	 */
	public MenuView(Context context) {

		super(context);
		this.context = context;

		// load images from image loader
		background = ImageLoader.getInstance().loadImage("mainbg.jpg", 1);

		// load buttons
		playButton = new Button("play_up.png", "play_down.png", "play_down.png", 495, 316, 1);
		backButton = new Button("back_up.png", "back_down.png", "back_down.png", 8, 438, 1);
		musicOnButton = new Button("music_on_up.png", "music_on_down.png", "music_on_down.png", 650, 383, 1);
		musicOffButton = new Button("music_off_up.png", "music_off_down.png", "music_off_down.png", 650, 383, 1);
		shopButton = new Button("shop_up.png", "shop_down.png", "shop_down.png", 650, 263, 1);
		exchangeButton = new Button("duihuan_main_up.png", "duihuan_main_down.png", "duihuan_main_down.png", 650, 323, 1);

		// load logo animation image
		logo = ImageLoader.getInstance().loadImage("xuanyou_logo.jpg", 1);

		// start animation thread
		animationThread = new AnimationThread(this);
		animationThread.start();

	}

	public final void resetButtons() {

		// reset all the buttons
		playButton.reset();
		backButton.reset();
		exchangeButton.reset();
		musicOnButton.reset();
		musicOffButton.reset();
		shopButton.reset();

	}

	/**
	 * Draw menu view
	 */
	@Override
	protected final void onDraw(Canvas g) {

		// reset draw timer
		DrawTimer.start();

		CanvasDrawer drawer = new CanvasDrawer(g);

		// create paint object
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);

		// draw background
		drawer.drawColor(Color.BLACK);

		// show the logo during the first frames
		if(frame <= 5) {
			drawer.drawBitmap(logo.getBitmap(), 0.0F, 0.0F, paint);
			super.onDraw(g);
		}
		else {
			// draw background
			drawer.drawBitmap(background.getBitmap(), 0.0F, 0.0F, paint);

			playButton.draw(drawer, paint);

			shopButton.draw(drawer, paint);

			exchangeButton.draw(drawer, paint);

			backButton.draw(drawer, paint);
			// The music on and music off buttons share one position, so exactly one of them is
			// drawn, chosen by the music setting.
			if (GameSettings.getInstance().isMusicOn() == true) {
				musicOnButton.draw(drawer, paint);
			}
			else { // music off button
				musicOffButton.draw(drawer, paint);
			}

			super.onDraw(g);

			// stop draw timer
			DrawTimer.stop();
			DrawTimer.log("MainView");
		}
	}

	/**
	 * Handle touch events
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Touches are swallowed while the logo is showing, so no button can be pressed under it.
		if(frame <= 5) {
			return true;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();

		if (playButton.contains(x, y)) { // play button

			// show play button down display
			playButton.onTouch(event);
			postInvalidate(playButton.getScaledX(), playButton.getScaledY(), playButton.getScaledX() + playButton.getWidth(), playButton.getScaledY() + playButton.getHeight());

		} else if (shopButton.contains(x, y)) { // shop button

			// show shop button down display
			shopButton.onTouch(event);
			postInvalidate(shopButton.getScaledX(), shopButton.getScaledY(), shopButton.getScaledX() + shopButton.getWidth(), shopButton.getScaledY() + shopButton.getHeight());

		} else if (exchangeButton.contains(x, y)) { // exchange button

			// show exchange button down display
			exchangeButton.onTouch(event);
			postInvalidate(exchangeButton.getScaledX(), exchangeButton.getScaledY(), exchangeButton.getScaledX() + exchangeButton.getWidth(), exchangeButton.getScaledY() + exchangeButton.getHeight());

		} else if (backButton.contains(x, y)) { // back button

			// show back button down display
			backButton.onTouch(event);
			postInvalidate(backButton.getScaledX(), backButton.getScaledY(), backButton.getScaledX() + backButton.getWidth(), backButton.getScaledY() + backButton.getHeight());

		} else if (musicOnButton.contains(x, y)  && GameSettings.getInstance().isMusicOn() == true){ // music on button

			// show on button down display
			musicOnButton.onTouch(event);
			postInvalidate(musicOnButton.getScaledX(), musicOnButton.getScaledY(), musicOnButton.getScaledX() + musicOnButton.getWidth(), musicOnButton.getScaledY() + musicOnButton.getHeight());
		}
		else if(musicOffButton.contains(x,y) && GameSettings.getInstance().isMusicOn() == false){ // music off button
			musicOffButton.onTouch(event);
			postInvalidate(musicOffButton.getScaledX(), musicOffButton.getScaledY(), musicOffButton.getScaledX() + musicOffButton.getWidth(), musicOffButton.getScaledY() + musicOffButton.getHeight());
		}

		// handle touch up event
		if (event.getAction() == MotionEvent.ACTION_UP) {

			// when play button pressed
			if (playButton.contains(x, y)) {

				// open the game menu
				((MainActivity)context).openMenu();

			} 
			// shop button pressed
			else if(shopButton.contains(x,y)) {
				
				// open the shop
				((MainActivity)context).startPay();
				
			} else if (exchangeButton.contains(x, y)) { // exchange button pressed

				// show an interface for user to input the code
				((MainActivity)context).showCodeInput();

			} else if (backButton.contains(x, y)) { // back button pressed

				// Exit goes through a confirmation dialog, and choosing no only redraws the menu.
				new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("确定退出游戏吗?").setNegativeButton("否", new CancelListener(this)).setPositiveButton("是", new ExitListener(this)).show();

			} else if (musicOnButton.contains(x,y) && GameSettings.getInstance().isMusicOn() == true){ // music on button pressed
				// Music and sound are switched together, so one button controls both settings.
				GameSettings.getInstance().setMusicOn(false);
				GameSettings.getInstance().setSoundOn(false);
				((MainActivity)context).musicPlayer.service.pauseMusic("begin music", true);
			}
			else if(musicOffButton.contains(x,y) && GameSettings.getInstance().isMusicOn() == false) { // music off button pressed
				GameSettings.getInstance().setMusicOn(true);
				GameSettings.getInstance().setSoundOn(true);
				((MainActivity)context).musicPlayer.service.playMusic("begin music");
			}

		}

		return true;

	}

}

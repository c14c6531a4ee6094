package com.solnefen.happylordzz.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.solnefen.happylordzz.activity.LevelActivity;
import com.solnefen.happylordzz.gfx.Button;
import com.solnefen.happylordzz.gfx.CanvasDrawer;
import com.solnefen.happylordzz.gfx.ImageLoader;
import com.solnefen.happylordzz.gfx.ImageRef;

/**
 * Level menu view class
 */
public final class LevelView extends View {

	// contexts of this application
	private Context context = null;

	// background image reference
	private ImageRef background = null;

	// shop background
	private ImageRef shopBackground = null;

	// back button
	private Button backButton = null;

	/**
	 * The context must be a LevelActivity, because a back press casts it to one.
	 */
	public LevelView(Context context) {

		super(context);
		this.context = context;

		// load images from image loader
		background = ImageLoader.getInstance().loadImage("modebg.jpg", 1);
		shopBackground = ImageLoader.getInstance().loadImage("solnefen_out_shop_bg_up.png", 1);

		// create button
		backButton = new Button("back_up.png", "back_down.png", "back_down.png", 8, 438, 1);

	}

	/**
	 * Release level view
	 */
	public final void release() {

		// release handles
		context = null;

		// release back button
		backButton.reset();

	}

	/**
	 * Draw level menu view
	 */
	@Override
	protected final void onDraw(Canvas g) {

		CanvasDrawer drawer = new CanvasDrawer(g);

		// create paint object
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);

		// draw background
		drawer.drawColor(Color.BLACK);
		drawer.drawBitmap(background.getBitmap(), 0.0F, 0.0F, null);

		// draw shop background
		drawer.drawBitmap(shopBackground.getBitmap(), 24.0F, 50.0F, null);

		// draw back button
		backButton.draw(drawer, null);

		super.onDraw(g);

	}

	/**
	 * Handle touch events
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();

		if (backButton.contains(x, y)) {

			// show back button down display
			backButton.onTouch(event);
			postInvalidate(backButton.getScaledX(), backButton.getScaledY(), backButton.getScaledX() + backButton.getWidth(), backButton.getScaledY() + backButton.getHeight());

		}

		// handle touch up event
		if (event.getAction() == MotionEvent.ACTION_UP) {

			// go back when back button pressed
			if (backButton.contains(x, y)) {

				// finish level activity
				((LevelActivity)context).finish();

			}

		}

		// Every event is consumed so the release of the same gesture reaches this view.
		return true;

	}

}

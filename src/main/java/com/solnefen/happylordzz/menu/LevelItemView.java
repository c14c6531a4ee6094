package com.solnefen.happylordzz.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.solnefen.happylordzz.data.GameConfig;
import com.solnefen.happylordzz.gfx.CanvasDrawer;
import com.solnefen.happylordzz.gfx.ImageLoader;
import com.solnefen.happylordzz.gfx.ImageRef;
import com.solnefen.happylordzz.gfx.LordDatabase;

/**
 * Level item view
 */
public final class LevelItemView extends View {
	
	// level number
	private int level = 0;

	// background image reference
	private ImageRef barBackground = null;
	
	// medal image reference
	private ImageRef medalIcon = null;
	
	/**
	 * level indexes GameConfig.roleNames and coinLevels, so it must be below the length of both.
	 */
	public LevelItemView(Context context, int level) {

		super(context);
		this.level = level;
		
		// get images from image loader
		barBackground = ImageLoader.getInstance().loadImage("level_bar.png", 1);
		medalIcon = ImageLoader.getInstance().loadImage("jiangzhang.png", 1);
	
	}
	
	/**
	 * Draw level item view
	 */
	@Override
	protected final void onDraw(Canvas g) {

		CanvasDrawer drawer = new CanvasDrawer(g);

		// create paint object
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);

		// The bar is drawn only behind odd levels, which gives the list striped rows.
		switch(level % 2){
			case 1:
				drawer.drawBitmap(barBackground.getBitmap(), 45.0F, 0.0F, null);
			break;
		}
		
		// set text size
		paint.setTextSize(25);
		
		// draw text on screen
		drawer.drawTextAt(GameConfig.roleNames[level], 60, 30, paint);
		
		// set text size
		paint.setTextSize(25);
		// The medal shows once slot 0's gold is at least this level's coin value, and the check is
		// made again on every redraw.
		drawer.drawTextAt(GameConfig.coinLevels[level] + "游戏币", 377, 30, paint);
		
		// show the medal when the player's gold reaches the level's coin requirement
		if(LordDatabase.getInstance().getGold(0) >= GameConfig.coinLevels[level])
			drawer.drawBitmap(medalIcon.getBitmap(), 600.0F, 5.0F, null);
		
		super.onDraw(g);
	}

}

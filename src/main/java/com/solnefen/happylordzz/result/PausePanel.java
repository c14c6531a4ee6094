/*
 * Draws the pause overlay for a GameTable: a darkening mask, then the end.png panel with back and
 * next buttons and score labels, using the panel's current alpha. Back sends message 1002 to
 * ActivityHandler. Next clears game.paused and hides the panel with setState(1), which also resets
 * alpha to 0 for the next time it appears.
 */
package com.solnefen.happylordzz.result;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.solnefen.happylordzz.activity.ActivityHandler;
import com.solnefen.happylordzz.game.GameTable;
import com.solnefen.happylordzz.gfx.Button;
import com.solnefen.happylordzz.gfx.CanvasDrawer;
import com.solnefen.happylordzz.gfx.ImageLoader;
import com.solnefen.happylordzz.gfx.ImageRef;

/**
 * Pause overlay: hidden until setState(0), then fades in by 50 alpha per updateFade call; touches
 * are ignored until fully opaque.
 */
public final class PausePanel {
	private ImageRef panelImage;
	private Button backButton;
	private Button nextButton;
	private int alpha;
	boolean shown;
	private long fadeStartTime;
	private GameTable game;

	public PausePanel(GameTable game) {
		this.panelImage=null;
		this.backButton=null;
		this.nextButton=null;
		this.alpha=0;
		this.shown=false;
		
		this.game=game;

		this.alpha = 0;
		this.fadeStartTime = 0;
		this.shown = false;

		// end.png
		this.panelImage = ImageLoader.getInstance().loadImage("end.png", 3);

		// creates buttons
		this.backButton = new Button("back_up.png", "back_down.png", "back_down.png", 561, 326, 3);
		this.nextButton = new Button("next_up.png", "next_down.png", "next_down.png", 642, 326, 3);
	}

	public final void updateFade() {
		if (shown) {
			// Alpha rises by 50 per call while fading (50, 100, 150, 200, 250) and is capped at
			// 255 on the sixth call; fadeStartTime is then cleared, so later calls add nothing.
			if (fadeStartTime > 0 && (System.currentTimeMillis() - fadeStartTime) > 0) {
				this.alpha = this.alpha + 50;
				if (this.alpha > 255) {
					this.alpha = 255;
				}
			}

			if (this.alpha == 255) {
				this.fadeStartTime = 0;
			}
		}
	}

	/**
	 * Any value other than 0 hides the panel and resets the fade, so the next setState(0) starts
	 * again from alpha 0.
	 */
	public final void setState(int n) {
		if (n == 0) {
			this.shown = true;
			this.fadeStartTime = System.currentTimeMillis();
		} else {
			this.shown = false;
			this.fadeStartTime = 0;
			this.alpha = 0;
		}
	}

	public final void draw(CanvasDrawer canvas){
		
		if (this.shown) {
			Paint paint = new Paint();
			
			paint.setColor(Color.rgb(51, 7, 4));
			paint.setAlpha(alpha);
			
			// The mask uses its own fixed colour once the fade has begun; the panel, buttons and
			// text are drawn with this paint and its alpha.
			if (alpha > 0) {
				// 遮罩
				canvas.drawColor(0xb0000000);
			}

			canvas.drawSprite(this.panelImage, 101, 170, paint);

			this.backButton.draw(canvas, paint);
			this.nextButton.draw(canvas, paint);
			
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setFakeBoldText(true);
			
			
			
			//------本局得分
			paint.setTextSize(22);
			canvas.drawTextAt("本局得分:", 264, 265, paint);
			
			//------总成绩
			paint.setTextSize(22);
			canvas.drawTextAt("总  成  绩:", 264, 310, paint);
			
			//------本局得分
			paint.setTextSize(22);
			canvas.drawTextAt("---", 369, 266, paint);
			
			//------总成绩
			paint.setTextSize(22);
			canvas.drawTextAt("---", 369, 310, paint);
		}
		
	}

	public final boolean onTouch(MotionEvent event) {
		if (this.shown) {
			// The buttons get touches only once the panel is fully opaque. An action fires on
			// ACTION_UP inside a button's bounds, and the event is always reported as handled.
			if (this.alpha >= 255) {
				this.backButton.onTouch(event);
				this.nextButton.onTouch(event);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					if (this.backButton.contains(x, y)) {
						ActivityHandler.getInstance().sendEmptyMessage(1002);
						
					} else if (this.nextButton.contains(x, y)) {
						this.game.paused = false;
						this.setState(1);
					}
				}
			}
		}
		return true;
	}

	public final void release() {

		this.backButton.reset();
		this.nextButton.reset();
	}

}

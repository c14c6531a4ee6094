/*
 * Wraps an Android Canvas so game code can draw in logical coordinates: bitmap, sprite and text
 * positions are multiplied by GameConfig.scaleX and scaleY before they reach the canvas, while
 * drawColor and clipRect pass their values straight through. The canvas is null until the
 * constructor or setCanvas supplies one, so one must be set before any draw call.
 */
package com.solnefen.happylordzz.gfx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solnefen.happylordzz.data.GameConfig;

public final class CanvasDrawer {
	private Canvas canvas = null;

	public CanvasDrawer() {
	}

	public CanvasDrawer(Canvas canvas) {
		this.canvas = canvas;
	}

	public final Canvas getCanvas() {
		return canvas;
	}

	public final void drawColor(int color) {
		canvas.drawColor(color);
	}

	public final void clipRect(int width, int height) {
		canvas.clipRect(0, 0, width, height);
	}

	public final void drawBitmap(Bitmap bitmap, float x, float y, Paint paint) {
		// Example: with scaleX 1.5, a bitmap at logical x 10 lands at pixel 15.
		canvas.drawBitmap(bitmap, GameConfig.scaleX * x, GameConfig.scaleY
				* y, paint);
	}

	public final void setCanvas(Canvas canvas) {
		this.canvas = canvas;

	}

	public final void drawSprite(ImageRef sprite, int x, int y, Paint paint) {
		canvas.drawBitmap(sprite.getBitmap(), x * GameConfig.scaleX, y
				* GameConfig.scaleY, paint);

	}

	public final void drawText(String text, float x, float y, Paint paint) {
		// The text size is scaled for this call and then given back to the paint.
		float size = paint.getTextSize();
		paint.setTextSize(size * GameConfig.scaleX);
		canvas
				.drawText(text, GameConfig.scaleX * x, y * GameConfig.scaleY,
						paint);
		paint.setTextSize(size);
	}

	public final void drawTextAt(String text, int x, int y, Paint paint) {
		drawText(text, x, y, paint);
	}

}

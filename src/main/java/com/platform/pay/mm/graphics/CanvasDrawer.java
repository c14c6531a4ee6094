package com.platform.pay.mm.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.platform.pay.mm.config.PayConfig;

/**
 * Canvas Drawer
 * AutoScale Graphics Context
 *
 */
public final class CanvasDrawer {

	private Canvas canvas = null;
	
	public CanvasDrawer() {
		
	}

	public CanvasDrawer(Canvas canvas) {
		this.canvas = canvas;
	}
	
	/**
	 * Clear Screen
	 */
	public final void clear() {
		canvas.drawColor(Color.BLACK);
	}
	
	/**
	 * Draw Bitmap on Screen
	 * @param bitmap -- Bitmap Object
	 * @param x -- Screen X Coordinate
	 * @param y -- Screen Y Coordinate
	 * @param paint -- Paint Object
	 */
	public final void drawBitmap(Bitmap bitmap, float x, float y, Paint paint) {
		// Only the position is scaled. The bitmap is assumed to be scaled already by
		// AssetImageLoader.
		canvas.drawBitmap(bitmap, x * PayConfig.scaleY, y * PayConfig.scaleX,
				paint);
	}
	
	/**
     * Draw Text on Screen
     * @param text -- text to be drawn
     * @param x -- Screen X Coordinate
	 * @param y -- Screen Y Coordinate
     * @param paint -- Paint Object
     */
	public final void drawText(String text, int x, int y, Paint paint) {
		float size = paint.getTextSize();
		paint.setTextSize(size * PayConfig.scaleY);
		canvas.drawText(text, x * PayConfig.scaleY, y
				* PayConfig.scaleX, paint);
		// Restore the caller's text size so the shared Paint is not scaled again on the next call.
		paint.setTextSize(size);
	}
}

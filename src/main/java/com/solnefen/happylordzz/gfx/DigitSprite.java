/*
 * Loads ten digit images, resources named file_0 to file_9, into an array indexed by digit, then
 * draws an int as a row of those images, reading its digits through DeviceUtils.
 */
package com.solnefen.happylordzz.gfx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;

public final class DigitSprite {
	private Context context = null;
	private Bitmap[] bitmaps = null;
	
	
	public DigitSprite(Context context, String file) {
		InputStream inputStream = null;
		this.context = context;
		bitmaps = new Bitmap[10];
		for (int i = 0; i <= 9; i++) {
			// The name is looked up among drawable resources, so all ten names must exist for
			// openRawResource to find them.
			int resId = this.context.getResources().getIdentifier(file + "_" + i, "drawable", this.context.getPackageName());
			inputStream = this.context.getResources().openRawResource(resId);
			bitmaps[i] = ImageLoader.getInstance().cache(BitmapFactory.decodeStream(inputStream, null, null));
			// Each stream is closed once its digit is decoded.
			try {
				inputStream.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public final void drawNumber(CanvasDrawer canvas, Paint paint,
			int number, int x, int y) {
		int digitCount = DeviceUtils.digitCount(number);
		// When DeviceUtils.digitCount gives -1, nothing is drawn.
		if (digitCount != -1) {
			for (int i = 0; i <= digitCount - 1; i++) {
				int num = DeviceUtils.digitAt(number, i);
				// Digits sit 27 logical units apart before CanvasDrawer scales them; three digits
				// at x 100 land at 100, 127 and 154.
				canvas.drawBitmap(bitmaps[num], x + i * 27, y, paint);
			}
		}
	}

}

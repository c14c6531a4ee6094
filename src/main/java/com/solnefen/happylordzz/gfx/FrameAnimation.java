/*
 * Holds the images of one animation, loaded as fileName_1 to fileName_N, and picks either a frame
 * by index or the frame that the system clock points to.
 */
package com.solnefen.happylordzz.gfx;

import android.graphics.Bitmap;

public final class FrameAnimation {
	private ImageRef[] frames = null;
	private int frameCount = 0;

	/**
	 * Loads frames named fileName_1.extension to fileName_N.extension; with frameCount 0 or less,
	 * no array is made.
	 */
	public FrameAnimation(String fileName, String extension, int frameCount) {
		this.frameCount = frameCount;
		if (this.frameCount > 0) {
			frames = new ImageRef[this.frameCount];
			for (int i = 0; i <= this.frameCount - 1; i++) {
				frames[i] = ImageLoader.getInstance().loadImage(
						fileName + "_" + (i + 1) + "." + extension, 3);
			}
		}
	}

	public final Bitmap getCurrentFrame(int interval) {
		// The frame advances every interval ms and wraps around; with interval 100 and 4 frames,
		// time 12345 ms gives 123 % 4 = 3.
		int currentFrame = (int) (System.currentTimeMillis() / interval % frameCount);
		if (currentFrame < 0 || currentFrame > frameCount - 1) {
			return null;
		}
		return frames[currentFrame].getBitmap();
	}

	public final Bitmap getFrame(int index) {
		// An index outside 0 to frameCount - 1 gives null instead of a bitmap.
		if (index < 0 || index > frameCount - 1) {
			return null;
		}
		return frames[index].getBitmap();
	}
}

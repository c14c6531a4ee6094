package com.solnefen.happylordzz.gfx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.solnefen.happylordzz.data.GameConfig;

/**
 * Singleton front of BitmapLoader: decodes with the kept application context and scales every
 * bitmap from the 800x480 design to the screen, because CanvasDrawer scales only positions.
 * ImageRefs made here load lazily through it.
 */
public final class ImageLoader {
	/**
	 * Created eagerly. init must run before any load, because every loader here reads context.
	 */
	private static final ImageLoader instance = new ImageLoader();

	private Context context = null;

	private ImageLoader() {
	}

	public static ImageLoader getInstance() {
		return instance;
	}

	public final void init(Context context) {
		// Keeps the application context, so the singleton holds no activity.
		this.context = context.getApplicationContext();
	}

	public final Bitmap loadImage(String name) {
		return loadBitmap(name);
	}

	public final ImageRef loadImage(String name, int cacheType) {
		// Each call makes a new ImageRef, so the same name asked twice gives two separate refs.
		return new ImageRef(name, cacheType);
	}

	public final ImageRef getImageRef(String name, int cacheType) {
		return loadImage(name, cacheType);
	}

	public final ImageRef scale(ImageRef source, float scaleX, float scaleY) {
		return new ImageRef(source, scaleX, scaleY);
	}

	public final Bitmap loadBitmap(String name) {
		return cache(BitmapLoader.getInstance().loadBitmap(context, name));
	}

	public final Bitmap loadBitmap(String name, Bitmap.Config config) {
		return cache(BitmapLoader.getInstance().loadBitmap(context, name, config));
	}

	public final Bitmap loadResourceBitmap(int id) {
		return cache(BitmapFactory.decodeResource(context.getResources(), id));
	}

	public final Bitmap loadResourceBitmap(int id, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		return cache(BitmapFactory.decodeResource(context.getResources(), id, options));
	}

	/**
	 * Scales a decoded bitmap to the screen; a null bitmap or a screen of the design size passes
	 * through unchanged.
	 */
	public final Bitmap cache(Bitmap bitmap) {
		if (bitmap == null || (GameConfig.scaleX == 1.0F && GameConfig.scaleY == 1.0F)) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(GameConfig.scaleX, GameConfig.scaleY);
		// Filtered scaling into a new bitmap. For example, scale 1.5 by 1.5 turns 100x60 into
		// 150x90.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}

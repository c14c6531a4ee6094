/*
 * Singleton that decodes images from the app's assets and rescales them to the current screen
 * factors in PayConfig. setContext must be called before loadAssetBitmap, and only the first
 * non-null context is kept.
 */
package com.platform.pay.mm.graphics;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.platform.pay.mm.config.PayConfig;

import java.io.InputStream;

/**
 * 资源图像加载器
 *
 */
public final class AssetImageLoader {
	
	private Context context = null;

	private static final AssetImageLoader instance = new AssetImageLoader();
	
	
	private AssetImageLoader(){
		
	}
	
	/**
	 * Get Singleton instance
	 * @return AssetImageLoader
	 */
	public static AssetImageLoader getInstance(){
		return instance;
	}
	
	/**
	 * 载入Assets目录图像文件
	 * @param asset Asset FileName
	 * @return Bitmap
	 */
	public final Bitmap loadAssetBitmap(String asset) {
		Bitmap image = null;
		try {
			// A missing context or a missing asset ends in the catch below, and the method then
			// returns null.
			AssetManager assets = context.getResources().getAssets();
			InputStream input = assets.open(asset);
			image = BitmapFactory.decodeStream(input);
			input.close();
			if (PayConfig.scaleX != 1 || PayConfig.scaleY != 1) {
				Matrix matrix = new Matrix();
				// Width is scaled by scaleY and height by scaleX, the same pairing CanvasDrawer
				// uses for x and y. A 100x40 asset with scaleY 1.5 and scaleX 2 becomes 150x80.
				matrix.postScale(PayConfig.scaleY, PayConfig.scaleX);
				image = Bitmap.createBitmap(image, 0, 0,
						image.getWidth(), image.getHeight(),
						matrix, true);
			}

		} catch (Exception e) {
			Log.e("SolneFenShop", "getImageFromAssetFile:" + asset + " is null");
		}
		return image;
	}
	
	/**
	 * Set Context
	 * @param context
	 */
	public final void setContext(Context context){
		if(this.context == null){
			this.context = context;
		}
	}
}

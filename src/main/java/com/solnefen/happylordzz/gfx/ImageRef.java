/*
 * Names an image and loads its bitmap on demand into one of four shared LRU caches chosen by
 * cacheType: 1 to 4 hold up to 10, 15, 200 and 20 bitmaps. A reference built from another with
 * scale factors scales the source's bitmap, caches the result under a key made from the source key
 * and the factors, then removes and recycles the source's cached bitmap. On a cache miss,
 * getBitmap loads through ImageLoader again, so evicted bitmaps are rebuilt on the next call.
 */
package com.solnefen.happylordzz.gfx;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.Map;

/**
 * image resource handler
 *
 */
public final class ImageRef {

    public static Map smallCache = new LruCache(10);
    public static Map mediumCache = new LruCache(15);
    public static Map largeCache = new LruCache(200);
    public static Map iconCache = new LruCache(20);
    private boolean fromResourceId = false; // true if the key is a resource id, false to load from assets folder
    ImageRef source;
    float scaleX;
    float scaleY;
    String key; // either a file name or a resource id
    int cacheType;
    Bitmap.Config config;

    /**
     * scaleX and scaleY must not both be 0, because getBitmap treats 0 and 0 as an unscaled image
     * and would load key as a file. For example, source key bg.png with 0.5 and 0.5 gives key
     * scalebg.png_0.5_0.5.
     */
    public ImageRef(ImageRef source, float scaleX, float scaleY) {
        this.source = source;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.config = source.config;
        this.cacheType = source.cacheType;
        this.key = "scale" + source.key + "_" + scaleX + "_" + scaleY;
    }

    /**
     * scaleX and scaleY stay 0 and config stays null, so getBitmap loads the file with the
     * loader's default settings.
     */
    public ImageRef(String key, int cacheType) {
        this.key = key;
        this.cacheType = cacheType;
    }
    
    private void putCache(String cacheKey, Bitmap bitmap) {
        switch (this.cacheType) {
            case 1:
                smallCache.put(cacheKey, bitmap);
                break;
            case 2:
                mediumCache.put(cacheKey, bitmap);
                break;
            case 3:
                largeCache.put(cacheKey, bitmap);
                break;
            case 4:
                iconCache.put(cacheKey, bitmap);
        }
    }
    
    public static void clearCaches() {
        largeCache.clear();
        smallCache.clear();
        mediumCache.clear();
        iconCache.clear();
    }

    /**
     * Recycling frees the pixels, so anyone still holding the removed bitmap must not draw it
     * again.
     */
    private Bitmap removeCache() {
        Bitmap bitmap = null;
        switch (cacheType) {
            case 1:
                bitmap = (Bitmap) smallCache.remove(key);
                break;
            case 2:
                bitmap = (Bitmap) mediumCache.remove(key);
                break;
            case 3:
                bitmap = (Bitmap) largeCache.remove(key);
                break;
            case 4:
                bitmap = (Bitmap) iconCache.remove(key);
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        return bitmap;
    }

    public final Bitmap getBitmap() {
        Bitmap map = null;
        switch (cacheType) {
            case 1:
                map = (Bitmap) smallCache.get(key);
                break;
            case 2:
                map = (Bitmap) mediumCache.get(key);
                break;
            case 3:
                map = (Bitmap) largeCache.get(key);
                break;
            case 4:
                map = (Bitmap) iconCache.get(key);
        }

        // load or scale the image when it is not cached
        if(!fromResourceId) {
            if (map == null) {
                if (scaleX == 0 && scaleY == 0) {
                    if (config == null)
                        map = ImageLoader.getInstance().loadBitmap(key); // image not scaled
                    else {
                        map = ImageLoader.getInstance().loadBitmap(key, config);
                    }
                    // A failed load stores null, which LinkedHashMap accepts, so the next call
                    // reads null from the cache and tries the load again.
                    putCache(key, map);
                } else { // scale the source image, then drop the source from its cache
                    map = source.getBitmap();
                    Matrix m = new Matrix();
                    int width = map.getWidth();
                    int height = map.getHeight();
                    m.postScale(scaleX, scaleY); // set scaling
                    // With scaleX 2, a 100-pixel-wide source gives a 200-pixel-wide result;
                    // filtering is turned on for the scaling.
                    map = Bitmap.createBitmap(map, 0, 0, width, height, m, true); // get scaled bitmap
                    putCache(key, map);
                    source.removeCache();
                }
            }
        } else {
            if (map == null) {
                if (scaleX == 0 && scaleY == 0) {
                    if (config == null) {
                        // Here key must parse as an integer resource id, or parseInt throws.
                        map = ImageLoader.getInstance().loadResourceBitmap(Integer.parseInt(key));
                    } else {
                        map = ImageLoader.getInstance().loadResourceBitmap(Integer.parseInt(key), config);
                    }
                    putCache(key, map);
                } else {
                    map = source.getBitmap();
                    Matrix m = new Matrix();
                    int width = map.getWidth();
                    int height = map.getHeight();
                    m.postScale(scaleX, scaleY);
                    map = Bitmap.createBitmap(map, 0, 0, width, height, m, true);
                    putCache(key, map);
                    this.source.removeCache();
                }
            }
        }

        return map;
    }
}

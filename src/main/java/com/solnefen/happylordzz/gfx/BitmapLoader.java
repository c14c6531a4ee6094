/*
 * Decodes bitmaps either straight from asset files or, when useArchive is set, from a per-folder
 * archive named xuanyou.dat. A single shared instance keeps one AssetArchive per folder, so each
 * archive's index is read once and reused for later lookups. Both loadBitmap overloads log the
 * error and return null when any step throws.
 */
package com.solnefen.happylordzz.gfx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class BitmapLoader {
	private static final BitmapLoader instance = new BitmapLoader();
	
	// archives by folder name, "DEFAULT" for the assets root
    Map archives = new HashMap();
    
    // true to load image from xuanyou.dat, false to read images from single files
    boolean useArchive = true;

    private BitmapLoader() {
    }

    public static BitmapLoader getInstance() {
    	return instance;
    }
    
    /**
     * Reads a file from the xuanyou.dat archive of its folder.
     * @param context 
     * @param filenameKey
     * @return file content of filename
     */
    private byte[] readArchive(Context context, String filenameKey) {
        // Splits a path such as cards/a.png into folder key cards and entry name a.png. A name
        // without a slash uses DEFAULT and the archive at the assets root.
        String key= "DEFAULT";
        int pos = filenameKey.lastIndexOf('/');
        if (pos != -1) {
            key = filenameKey.substring(0, pos);
            filenameKey = filenameKey.substring(pos + 1);
        }
        AssetArchive archive = (AssetArchive) this.archives.get(key);
        if(null == archive) {
            // The archive is created on first use and cached under the folder key; its index loads
            // on its first readFile.
            String n = (key != "DEFAULT" ? key + "/xuanyou.dat" : "xuanyou.dat");
            archive = new AssetArchive(context, n);
            this.archives.put(key, archive);
        }
        byte bytes[] = archive.readFile(filenameKey);
        return bytes;
    }

    public final Bitmap loadBitmap(Context context, String fileName) {
        Bitmap result = null;
        try {
            BitmapFactory.Options op = new BitmapFactory.Options();
            // RGB_565 has no alpha channel and uses two bytes per pixel.
            op.inPreferredConfig = Bitmap.Config.RGB_565;
            op.inPurgeable = true;
            op.inInputShareable = true;
            if (!useArchive)
            {
                InputStream am = context.getResources().getAssets().open(fileName);
                result = BitmapFactory.decodeStream(am, null, op);
                am.close();
            }
            else
            {
                byte bytes[] = readArchive(context, fileName);
                // When readArchive returns null, bytes.length throws, and the catch turns that
                // into a null bitmap.
                result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, op);
            }
        } catch (Exception e) {
            Log.e("getImageFromAssetFile", fileName + " is null,e=" + e.toString());
        }
        return result;
    }
    
    /**
     * Works like the two-argument form but decodes with the caller's pixel config.
     */
    public final Bitmap loadBitmap(Context context, String filename, Bitmap.Config config) {
        Bitmap result = null;
        try {
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inPreferredConfig = config;
            op.inPurgeable = true;
            op.inInputShareable = true;
            if (!useArchive)
            {
                InputStream am = context.getResources().getAssets().open(filename);
                result = BitmapFactory.decodeStream(am, null, op);
                am.close();
            }
            else
            {
                byte[] bytes = this.readArchive(context, filename);
                result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, op);
            }
        } catch (Exception e) {
            Log.e("getImageFromAssetFile", filename + " is null,e=" + e.toString());
        }
        return result;
    }
}

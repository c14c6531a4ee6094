/*
 * Reads named files out of one packed asset. On the first readFile, loadIndex opens the asset,
 * checks a four-byte magic number, reads the entry count at byte 36 and the index offset at byte
 * 40, then reads one record per entry: a one-byte name length, the name, the file length and its
 * offset. Each readFile afterwards reopens the asset and skips to the entry's offset. bytesRead
 * tracks the position in the current stream so that relative skips can reach absolute offsets, and
 * openAsset resets it.
 */
package com.solnefen.happylordzz.gfx;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class AssetArchive {
    public int              MAGIC_NUMBER;
    public int              entryCount;
    public Map              entries;
    String                  assetName;
    Context                 context;
    boolean                 loaded;
    public int              indexOffset;
    int                     bytesRead;

    AssetArchive(Context context, String assetName) {
        this.MAGIC_NUMBER = 1346652500;
        this.entryCount = 0;
        this.entries = new HashMap();
        this.bytesRead = 0;
        this.context = context;
        this.assetName = assetName;
        this.loaded = false;
        this.bytesRead = 0;
    }

    /**
     * bytesRead advances by skip + 4, so callers can compute the next skip as an absolute offset
     * minus bytesRead.
     */
    private int readInt(InputStream is, int skip) throws IOException {
        try {
            byte[] buffer = new byte[4];
            is.skip((long) skip);
            is.read(buffer);
            this.bytesRead += skip + 4;
            return DeviceUtils.bytesToInt(buffer);
        } catch (IOException e) {
            Log.e("SolneFenShop", "read failed!");
            throw new IOException(e.toString());
        }
    }

    /**
     * loaded becomes true only when the header and every index entry are read. On any failure it
     * stays false, so the next readFile tries the whole load again.
     */
    private boolean loadIndex() {
        InputStream is = this.openAsset();
        try {
            if (is == null) {
                this.loaded = false;
                Log.e("SolneFenShop", "is is null");
                return false;
            }

            if (!this.readHeader(is)) {
                this.loaded = false;
                Log.e("SolneFenShop", "initHeader failed!");
                is.close();
                return false;
            }

            if (!this.readFileIndex(is)) {
                this.loaded = false;
                Log.e("SolneFenShop", "initFileIndex failed!");
                is.close();
                return false;
            }

            this.loaded = true;
            is.close();
        } catch (IOException e) {
            this.loaded = false;
            Log.e("SolneFenShop", "read failed!e=" + e.getMessage());
        }
        return this.loaded;
    }

    private boolean readHeader(InputStream is) {
        boolean ok = false;

        try {
            int magic = this.readInt(is, 0);
            if (magic != this.MAGIC_NUMBER) {
                Log.e("SolneFenShop", "magicnum error,file_magicnum=" + magic);
                return false;
            }

            // After the magic, bytesRead is 4, so this skips 32 bytes to reach offset 36. The
            // following read then skips 40 - 40 = 0 bytes.
            this.entryCount = this.readInt(is, 36 - this.bytesRead);
            this.indexOffset = this.readInt(is, 40 - this.bytesRead);
            ok = true;
        } catch (IOException e) {
            Log.e("SolneFenShop", "read failed!");
        }

        return ok;
    }

    private InputStream openAsset() {
        InputStream is = null;

        try {
            is = this.context.getResources().getAssets().open(this.assetName);
            // Each fresh stream starts at byte 0, so the position counter restarts with it.
            this.bytesRead = 0;
        } catch (Exception e) {
            Log.e("SolneFenShop", this.assetName + " is null");
        }

        return is;
    }

    private String readString(InputStream is, int length) throws IOException {
        try {
            byte[] buffer = new byte[length];
            is.skip(0L);
            is.read(buffer);
            this.bytesRead += 0 + length;
            // The name bytes are decoded with the platform default charset.
            return new String(buffer);
        } catch (IOException e) {
            Log.e("SolneFenShop", "read failed!");
            throw new IOException(e.toString());
        }
    }

    private boolean readFileIndex(InputStream is) {
        boolean ok = false;

        try {
            // Moves from the end of the header to indexOffset. The entries after it are read back
            // to back with no further skips.
            is.skip((long) (this.indexOffset - this.bytesRead));
            int i = 0;

            while (true) {
                if (i >= this.entryCount) {
                    ok = true;
                    break;
                }

                // The argument is evaluated first, so the one-byte length is read before the name
                // bytes it sizes. The two ints that follow are the file length and the offset.
                String name = this.readString(is, this.readByte(is));
                FileIndex fileIndex = new FileIndex(this);
                fileIndex.filelen = this.readInt(is, 0);
                fileIndex.offset = this.readInt(is, 0);
                // A repeated name keeps only the later entry.
                this.entries.put(name, fileIndex);
                ++i;
            }
        } catch (IOException e) {
            Log.e("SolneFenShop", "read failed!");
        }

        return ok;
    }

    private byte readByte(InputStream is) throws IOException {
        try {
            byte[] buffer = new byte[1];
            is.skip(0L);
            is.read(buffer);
            ++this.bytesRead;
            return buffer[0];
        } catch (IOException e) {
            Log.e("SolneFenShop", "read failed!");
            throw new IOException(e.toString());
        }
    }

    /**
     * Returns null when the index cannot be loaded, the name is unknown, the asset will not open
     * or the stream ends early.
     */
    public final byte[] readFile(String fileName) {
        byte[] res = null;

        try {
            if (!this.loaded) {
                this.loadIndex();
            }

            InputStream is = this.openAsset();
            if (is != null) {
                FileIndex fileIndex = (FileIndex) this.entries.get(fileName);
                // An unknown name closes the stream and gives null, as a failed read does.
                if (fileIndex == null) {
                    is.close();
                    return null;
                }
                res = new byte[fileIndex.filelen];
                // The offset can be used as an absolute position because the stream was just
                // reopened at byte 0.
                is.skip((long) fileIndex.offset);
                // Reads until filelen bytes are in; a stream that ends first is a failure.
                int got = 0, n;
                while (got < res.length && (n = is.read(res, got, res.length - got)) != -1) {
                    got += n;
                }
                if (got < res.length) {
                    Log.e("SolneFenShop", "read failed! fileindex.offset=" + fileIndex.offset + ",fileindex.filelen=" + fileIndex.filelen);
                    res = null;
                }
                is.close();
            } else {
                Log.e("SolneFenShop", "is is null");
            }
        } catch (IOException e) {
            Log.e("SolneFenShop", "read failed!e=" + e.getMessage());
            res = null;
        }
        return res;
    }
}

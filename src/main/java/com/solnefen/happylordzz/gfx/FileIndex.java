/*
 * Holds one archive entry's byte offset and length, as read from the index.
 */
package com.solnefen.happylordzz.gfx;

public final class FileIndex {
    int offset;
    int filelen;
    final AssetArchive assetArchiveRef;

    public FileIndex(AssetArchive assetArchive) {
        this.assetArchiveRef = assetArchive;
    }
}

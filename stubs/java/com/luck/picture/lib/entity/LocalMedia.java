// Stand-in for PictureSelector's LocalMedia: one picked picture as a local file path.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private final String compressPath;
    private final String cutPath;

    public LocalMedia(String path, String compressPath, String cutPath) {
        this.path = path;
        this.compressPath = compressPath;
        this.cutPath = cutPath;
    }

    public String getPath() {
        return path;
    }

    /** The picture as picked (the stand-in does not re-encode it); null unless compress(true). */
    public String getCompressPath() {
        return compressPath;
    }

    /** The picture as picked (the stand-in does not crop); null unless enableCrop(true). */
    public String getCutPath() {
        return cutPath;
    }
}

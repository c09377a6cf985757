// Stand-in for the TakePhoto library: a picked picture's files.
package com.jph.takephoto.model;

public class TImage {
    private final String mOriginalPath;
    private final String mCompressPath;

    public TImage(String originalPath, String compressPath) {
        mOriginalPath = originalPath;
        mCompressPath = compressPath;
    }

    public String getOriginalPath() {
        return mOriginalPath;
    }

    public String getCompressPath() {
        return mCompressPath;
    }
}

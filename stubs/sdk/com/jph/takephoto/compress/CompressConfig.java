// Stand-in for the TakePhoto library: picture compression limits.
package com.jph.takephoto.compress;

public class CompressConfig {
    /**
     * The library's CompressConfig returns this from getMaxSize(); this stub stores the value but
     * gives no way to read it back.
     */
    private final int mMaxSize;
    private final int mMaxPixel;

    private CompressConfig(int maxSize, int maxPixel) {
        mMaxSize = maxSize;
        mMaxPixel = maxPixel;
    }

    /** The longest side, in pixels. */
    public int getMaxPixel() {
        return mMaxPixel;
    }

    public static class Builder {
        private int mMaxSize = 100 * 1024;
        private int mMaxPixel = 1200;

        public Builder setMaxSize(int maxSize) {
            mMaxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            mMaxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(mMaxSize, mMaxPixel);
        }
    }
}

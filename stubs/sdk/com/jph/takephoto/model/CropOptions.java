// Stand-in for the TakePhoto library: crop settings.
package com.jph.takephoto.model;

public class CropOptions {
    private final int mAspectX;
    private final int mAspectY;
    /**
     * The library exposes this flag through isWithOwnCrop(); this stub keeps it but has no getter
     * for it.
     */
    private final boolean mWithOwnCrop;

    private CropOptions(int aspectX, int aspectY, boolean withOwnCrop) {
        mAspectX = aspectX;
        mAspectY = aspectY;
        mWithOwnCrop = withOwnCrop;
    }

    public int getAspectX() {
        return mAspectX;
    }

    public int getAspectY() {
        return mAspectY;
    }

    public static class Builder {
        private int mAspectX;
        private int mAspectY;
        private boolean mWithOwnCrop;

        public Builder setAspectX(int aspectX) {
            mAspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            mAspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            mWithOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return new CropOptions(mAspectX, mAspectY, mWithOwnCrop);
        }
    }
}

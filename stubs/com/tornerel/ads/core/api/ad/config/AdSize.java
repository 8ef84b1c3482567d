// Stand-in for the TorneRel ad SDK's ad size (width and height, dp for express ads).
package com.tornerel.ads.core.api.ad.config;

public class AdSize {
    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return mWidth + "*" + mHeight;
    }
}

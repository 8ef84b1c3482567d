// Stand-in for the Mobrain mediation ad SDK's ad request: what the adapter asks for.
package com.bytedance.msdk.api;

/**
 * Only the image size reaches the built slot. The deep-link, style, orientation and video settings
 * stay in the builder, unlike the SDK's AdSlot, which carries them to the request.
 */
public class AdSlot {
    private int mImageWidth;
    private int mImageHeight;

    public int getImgAcceptedWidth() {
        return mImageWidth;
    }

    public int getImgAcceptedHeight() {
        return mImageHeight;
    }

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();
        private boolean mSupportDeepLink;
        private int mAdStyleType;
        private int mOrientation;
        private TTVideoOption mVideoOption;

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            mSupportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            mSlot.mImageWidth = width;
            mSlot.mImageHeight = height;
            return this;
        }

        public Builder setAdStyleType(int adStyleType) {
            mAdStyleType = adStyleType;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        public Builder setTTVideoOption(TTVideoOption videoOption) {
            mVideoOption = videoOption;
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}

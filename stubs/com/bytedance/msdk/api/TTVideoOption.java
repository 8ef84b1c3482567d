// Stand-in for the Mobrain mediation ad SDK's video options.
package com.bytedance.msdk.api;

public class TTVideoOption {
    private boolean mMuted;

    public static class Builder {
        private final TTVideoOption mOption = new TTVideoOption();

        public Builder setMuted(boolean muted) {
            mOption.mMuted = muted;
            return this;
        }

        public TTVideoOption build() {
            return mOption;
        }
    }
}

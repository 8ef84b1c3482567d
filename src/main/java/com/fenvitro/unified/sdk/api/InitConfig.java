/*
 * Carries the caller's channel, debug flag and optional retention window into FenviTro.init. The
 * built config keeps a reference to its Builder rather than copying fields, so each getter reads
 * the builder's current value and a setter called after build still changes what init sees.
 */
package com.fenvitro.unified.sdk.api;

import com.fenvitro.unified.sdk.helper.FenviTroHelper;

public class InitConfig {

    public Builder builder;

    public InitConfig(Builder builder) {
        this.builder = builder;
    }

    /**
     * Unset fields stay null or false; FenviTro.init reads channel and debugMode from here for
     * every third-party SDK.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getChannel() {
        return builder.channel;
    }

    public Day1Retention getDay1Retention() {
        // Null unless setDay1Retention was called; FenviTro.init then checks only its two fixed
        // windows.
        return builder.day1Retention;
    }

    public boolean isDebugMode() {
        return builder.debugMode;
    }

    public static class Builder {
        public String channel;//渠道
        public Day1Retention day1Retention;
        public boolean debugMode;

        public Builder() {
        }

        public InitConfig build() {
            return new InitConfig(this);
        }

        public Builder setChannel(String channel) {
            FenviTroHelper.logDebug("InitConfig", "setChannel: " + channel);
            this.channel = channel;
            return this;
        }

        public Builder setDay1Retention(Day1Retention day1Retention) {
            FenviTroHelper.logDebug("InitConfig", "setDay1Retention: " + day1Retention);
            this.day1Retention = day1Retention;
            return this;
        }

        /**
         * Unlike the other setters, this one writes no debug log.
         */
        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }
    }
}

// Stand-in for the TorneRel ad SDK's load error: a kind and what went wrong.
package com.tornerel.ads.core.api.listener;

public class AdError {
    private final int mCode;
    private String mMessage;

    private AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public static AdError INVALID_REQUEST() {
        return new AdError(1, "Invalid request");
    }

    public static AdError TIMEOUT() {
        return new AdError(2, "Timeout");
    }

    public static AdError NO_FILL() {
        return new AdError(3, "No fill");
    }

    public AdError appendError(String error) {
        mMessage = mMessage + ", " + error;
        return this;
    }

    @Override
    public String toString() {
        return "AdError{code=" + mCode + ", message=" + mMessage + "}";
    }
}

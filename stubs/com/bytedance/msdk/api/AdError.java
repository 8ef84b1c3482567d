// Stand-in for the Mobrain mediation ad SDK's load error.
package com.bytedance.msdk.api;

public class AdError {
    public static final int ERROR_CODE_CODE_ID_EMPTY = 40001;

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

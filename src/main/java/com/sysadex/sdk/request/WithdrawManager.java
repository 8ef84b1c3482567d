/*
 * Holds a single eagerly built instance, returned by getInstance; it has no state.
 */
package com.sysadex.sdk.request;

public class WithdrawManager {
    private static final WithdrawManager INSTANCE = new WithdrawManager();

    public static WithdrawManager getInstance() {
        return INSTANCE;
    }
}

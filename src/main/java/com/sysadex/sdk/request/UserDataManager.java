/*
 * Holds a single eagerly built instance, returned by getInstance; it has no state.
 */
package com.sysadex.sdk.request;

public class UserDataManager {
    private static final UserDataManager INSTANCE = new UserDataManager();

    public static UserDataManager getInstance() {
        return INSTANCE;
    }
}

/*
 * Holds a single eagerly built instance, returned by getInstance; it has no state.
 */
package com.sysadex.sdk.request;

public class TaskApi {
    private static final TaskApi INSTANCE = new TaskApi();

    public static TaskApi getInstance() {
        return INSTANCE;
    }
}

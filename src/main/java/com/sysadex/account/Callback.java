package com.sysadex.account;

/**
 * Fission Account SDK 请求的回调
 */
public interface Callback<T> {
    void onSuccess(T result);

    /**
     * code is the server's code, -1 for parse errors, or the network error code.
     */
    void onFailed(int code, String msg);
}

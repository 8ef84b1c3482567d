/*
 * A generic two-way result: a success value, or an error code and message.
 */
package com.sysadex.sdk;

public interface FissionCallback<T> {
    void onSuccess(T t);

    void onFailed(int code, String msg);
}

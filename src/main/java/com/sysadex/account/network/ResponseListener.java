/*
 * Receives a request's body text, or a status code (-1 when none was read).
 */
package com.sysadex.account.network;

public interface ResponseListener {
    void onSuccess(String json);

    void onFailure(int code);
}

/*
 * A single-method callback that receives the numeric outcome of initialisation.
 */
package com.sysadex.account;

/**
 * init 的回调，成功返回1，失败返回0
 */
public interface InitCallback {
    void onResult(int result);
}

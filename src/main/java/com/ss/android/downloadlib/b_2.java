/*
 * Hands out a new, stateless instance on every call; nothing is cached.
 */
package com.ss.android.downloadlib;

public class b_2 implements com.ss.android.b.a.b_2 {

    public static b_2 a() {
        return new b_2();
    }
}

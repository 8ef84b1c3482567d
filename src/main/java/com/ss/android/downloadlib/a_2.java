/*
 * Hands out a new, stateless instance on every call; nothing is cached.
 */
package com.ss.android.downloadlib;

public class a_2 implements com.ss.android.b.a.a_2 {

    public static a_2 a() {
        return new a_2();
    }
}

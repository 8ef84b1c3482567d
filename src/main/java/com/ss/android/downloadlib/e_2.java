package com.ss.android.downloadlib;

/**
 * The library's configuration, as g_2.a() hands it out; nothing reads from it yet.
 */
public class e_2 implements com.ss.android.a.a.a_2 {
}

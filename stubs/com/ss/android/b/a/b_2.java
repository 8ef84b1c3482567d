// Stand-in for a download library service type (com.ss.android.b) that g_2.e() hands out;
// nothing calls members on it.
package com.ss.android.b.a;

public interface b_2 {
}

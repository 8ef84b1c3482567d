// Stand-in for the download library API's configuration type (com.ss.android.a), as g_2.a() hands
// it out; nothing calls members on it.
package com.ss.android.a.a;

public interface a_2 {
}

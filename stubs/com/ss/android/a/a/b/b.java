// Stand-in for the download library API's event config (com.ss.android.a); the stand-in engine
// reports no events, so nothing calls members on it.
package com.ss.android.a.a.b;

public interface b {
}

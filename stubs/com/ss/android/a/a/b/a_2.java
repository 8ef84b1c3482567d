// Stand-in for the download library API's download controller (com.ss.android.a); the stand-in
// engine has no download modes to choose, so nothing calls members on it.
package com.ss.android.a.a.b;

public interface a_2 {
}

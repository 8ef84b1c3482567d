// Stand-in for the download library API's download-button listener (com.ss.android.a); the
// dispatcher takes it along with an action and calls nothing on it.
package com.ss.android.a.a.a;

public interface n {
}

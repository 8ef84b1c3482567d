// Stand-in for the Cocos2d-x script bridge: there is no JS engine here, so each script call Java
// makes is logged under the tag "Cocos2dxJavascriptJavaBridge" for a run to read.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
        return 0;
    }
}

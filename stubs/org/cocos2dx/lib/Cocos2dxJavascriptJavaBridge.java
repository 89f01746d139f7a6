// Stand-in for the Cocos2d-x engine's Java-to-script bridge (org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge): there is
// no script engine, so each script sent to the game is logged and kept in order for whoever reads them.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    private static final String TAG = "Cocos2dxJavascriptJavaBridge";
    private static final List<String> scripts = new ArrayList<>();

    public static synchronized void evalString(String script) {
        Log.i(TAG, "evalString: " + script);
        scripts.add(script);
    }

    public static synchronized List<String> getScripts() {
        return new ArrayList<>(scripts);
    }
}

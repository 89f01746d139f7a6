// Stand-in for the Cocos Creator engine's Java-to-script bridge (com.cocos.lib.CocosJavascriptJavaBridge): there is no
// script engine, so each script sent to the game is logged and kept in order for whoever reads them.
package com.cocos.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CocosJavascriptJavaBridge {

    private static final String TAG = "CocosJavascriptJavaBridge";
    private static final List<String> scripts = new ArrayList<>();

    public static synchronized void evalString(String script) {
        Log.i(TAG, "evalString: " + script);
        scripts.add(script);
    }

    public static synchronized List<String> getScripts() {
        return new ArrayList<>(scripts);
    }
}

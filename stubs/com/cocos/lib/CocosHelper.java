// Stand-in for the Cocos Creator engine's helper (com.cocos.lib.CocosHelper): game-thread work runs on the main looper.
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public class CocosHelper {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void runOnGameThread(Runnable runnable) {
        handler.post(runnable);
    }
}

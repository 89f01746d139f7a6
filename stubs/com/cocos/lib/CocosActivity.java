// Stand-in for the Cocos Creator engine's game activity (com.cocos.lib.CocosActivity): a plain Activity that renders
// nothing.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}

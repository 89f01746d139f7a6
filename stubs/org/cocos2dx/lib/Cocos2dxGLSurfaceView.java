// Stand-in for the Cocos2d-x engine's surface view (org.cocos2dx.lib.Cocos2dxGLSurfaceView): a GLSurfaceView with no
// renderer, so it draws nothing.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}

/*
 * Game activity on the ad-unit base class that, on creation, registers itself with SystemUtil and
 * starts analytics and first-launch timing. It sets up its Cocos2d-x GL surface with an 8-bit
 * RGBA, 16-bit depth and 8-bit stencil config and shows it as a transparent overlay. Back presses
 * are always consumed, and the activity finishes only on a second press within two seconds.
 */
package com.tortalia.scale.transition;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.unity3d.sdk.api.core.v242.AdUnitActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class ComActivity extends AdUnitActivity {

    private ImageView splashImage = null;
    private long lastBackPressTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the task-root instance is stored in SystemUtil.activity, but analytics setup below
        // runs for every instance.
        if(isTaskRoot()) {
            SystemUtil.setActivity(this);
        }
        SystemUtil.initAnalytics(this);
        getGLSurfaceView().setZOrderOnTop(true);
        getGLSurfaceView().getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = super.onCreateView();
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        glSurfaceView.setZOrderMediaOverlay(true);
        return glSurfaceView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // lastBackPressTime starts at 0, so the first press only records the time; a press at
            // 10000 ms followed by one at 11500 ms (1500 apart, not over 2000) finishes.
            if ((currentTime - lastBackPressTime) > 2000) {
                lastBackPressTime = currentTime;
            } else {
                finish();
            }
            return true; // 消耗掉事件
        }
        return super.onKeyDown(keyCode, event);
    }

    public void hideSplash() {
        // 隐藏启动图片的逻辑
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (splashImage != null) {
                    splashImage.setVisibility(View.GONE);
                }
            }
        });
    }

}

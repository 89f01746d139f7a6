/*
 * A Cocos2d-x game activity that passes each lifecycle, activity-result and permission callback to
 * two singletons, SDKWrapper and SdkActivityHandler, along with the framework's own handling.
 * onCreate sets both up only when this activity is the task root. It first hands
 * SdkActivityHandler a container ViewGroup read by reflection, or the inherited mFrameLayout if
 * that fails, and then initializes SDKWrapper. onDestroy repeats the root check before tearing
 * them down. SDKWrapper hears about back press, configuration change, state save and restore, and
 * start before super runs, and about the other callbacks after it.
 */
package com.unity3d.sdk.api.core.v220;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import ads.callbacks.SdkActivityHandler;

import app.bridge.MultiSdkBridge;

import ad.text.XorCodec;

import java.lang.reflect.Field;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AdUnitActivity extends Cocos2dxActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        SdkActivityHandler.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already run at this point, so the framework's own view setup happens
        // even for a non-root instance. Only the SDK wiring below is skipped.
        if (!isTaskRoot()) {
            // 非任务栈根Activity时跳过后续初始化
            return;
        }
        // 通过反射取得容器ViewGroup，失败时回退到mFrameLayout
        try {
            // Both the class name and the field name come from XorCodec.xorToString. A missing
            // class or field, a denied read, a receiver that is not an instance of that class, or
            // a value that is not a ViewGroup all end up in the catch.
            final Class<?> targetClass = Class.forName(XorCodec.xorToString(new byte[]{},""));
            final Field field = targetClass.getDeclaredField(XorCodec.xorToString(new byte[]{},""));
            // This allows a private field to be read.
            field.setAccessible(true);
            final ViewGroup viewGroup = (ViewGroup) field.get(this);
            // Each init call gets its own new MultiSdkBridge instance.
            SdkActivityHandler.getInstance().init(this, new MultiSdkBridge(), viewGroup);
        } catch (Exception e) {
            e.printStackTrace();
            // On any reflection failure the handler is still initialized, so the later lifecycle
            // calls always reach an initialized SdkActivityHandler.
            SdkActivityHandler.getInstance().init(this, new MultiSdkBridge(), mFrameLayout);
        }
        // SDKWrapper is initialized only after SdkActivityHandler has a container.
        // onActivityCreated is delivered last, once both are ready.
        SDKWrapper.getInstance().init(this);
        SdkActivityHandler.getInstance().onActivityCreated(this, savedInstanceState);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The chooser asks for zero alpha bits, so the GL surface has no alpha channel.
        final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565，16位深度缓冲，8位模板缓冲
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        // The surface is registered with SDKWrapper before it is returned to the framework that
        // will display it.
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This check mirrors onCreate, so only a task-root instance notifies the two singletons of
        // its destruction.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
        SdkActivityHandler.getInstance().onActivityDestroyed(this);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // New intents go only to SDKWrapper. SdkActivityHandler is not told.
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
        SdkActivityHandler.getInstance().onActivityPaused(this);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go only to SdkActivityHandler, after the base class handles them.
        SdkActivityHandler.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restart is forwarded only to SDKWrapper.
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        SdkActivityHandler.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // SDKWrapper writes into outState before super saves the framework's state into the same
        // bundle.
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // SDKWrapper is told before super.onStart, and SdkActivityHandler only after the activity
        // has started.
        SDKWrapper.getInstance().onStart();
        super.onStart();
        SdkActivityHandler.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
        SdkActivityHandler.getInstance().onActivityStopped(this);
    }
}

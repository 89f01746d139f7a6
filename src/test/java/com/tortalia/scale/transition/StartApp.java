package com.tortalia.scale.transition;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.sdk.scar.v1910.ScarBridge;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The start command (README): the host starts the manifest's application (WebPlayApp), then
 * ComActivity is created, started and resumed, the game starts its session as the game does (ScarBridge.flowEngine),
 * and what the screen holds and each script sent to the game are printed, with where each step stops.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

    @Test
    public void run() {
        step("the host starts the manifest's application", RuntimeEnvironment::getApplication);
        System.out.println("== the application: " + RuntimeEnvironment.getApplication().getClass().getName());
        ActivityController<ComActivity> game = Robolectric.buildActivity(ComActivity.class);
        step("ComActivity is created, started and resumed", game::setup);
        step("the game starts its session (ScarBridge.flowEngine)", () -> {
            ScarBridge.flowEngine("", "", "", BuildConfig.VERSION_NAME);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        });
        System.out.println("== the screen holds:");
        print(game.get().getWindow().getDecorView(), "  ");
        System.out.println("== scripts sent to the game: " + Cocos2dxJavascriptJavaBridge.getScripts().size());
        for (String script : Cocos2dxJavascriptJavaBridge.getScripts()) {
            System.out.println("  " + script);
        }
    }

    private interface Step {
        void run() throws Exception;
    }

    private static void step(String name, Step step) {
        try {
            step.run();
            System.out.println("== " + name + ": done");
        } catch (Exception e) {
            StringBuilder at = new StringBuilder();
            int shown = 0;
            for (StackTraceElement frame : e.getStackTrace()) {
                if (shown < 5 && !frame.getClassName().matches("(android|java|org.robolectric|com.android)\\..*")) {
                    at.append(shown++ == 0 ? "" : " < ").append(frame.getClassName()).append('.')
                            .append(frame.getMethodName()).append(':').append(frame.getLineNumber());
                }
            }
            System.out.println("== " + name + ": stopped by " + e + "\n   at " + at);
        }
    }

    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view.isShown() ? "" : " (not shown)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

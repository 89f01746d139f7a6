package com.unity3d.sdk.scar.v1910;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;

import ads.callbacks.SdkBridge;
import com.tortalia.scale.transition.SystemUtil;
import layaair.game.browser.ExportJavaFunction;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import startup.AppInitializerTest;

/** The game's calls into Java, made after the host started WebPlayApp as far as it goes (AppInitializerTest). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ScarBridgeTest {

    private Application app;

    @Before
    public void startApp() {
        AppInitializerTest.startApp();
        app = RuntimeEnvironment.getApplication();
    }

    /** Remote config reads answer the game's defaults while no config is stored. */
    @Test
    public void configReadsAnswerTheDefaults() {
        assertEquals("d", ScarBridge.getSValue("k", "d"));
        assertTrue(ScarBridge.getBValue("k", true));
        assertEquals(2.5f, ScarBridge.getNValue("k", 2.5f), 0f);
        assertFalse(ScarBridge.cunFGetEnable("k"));
    }

    /**
     * Device and app info. The language code splits the locale on a hidden separator (""), which splits it into
     * characters, so it answers the first two; the network check asks for a hidden system service and answers false.
     */
    @Test
    public void deviceCallsAnswer() throws Exception {
        assertEquals(Build.MODEL, ScarBridge.videDeIdGet());
        assertEquals("US", ScarBridge.guoJiaCode());
        assertEquals("en", ScarBridge.guoJiaLanguageCode());
        assertTrue(ScarBridge.kcehcAppInstalled(app.getPackageName()));
        assertFalse(ScarBridge.kcehcAppInstalled("no.such.app"));
        assertFalse(ScarBridge.isNetworkEnable());

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        assertEquals("7037807198C22A7D2B0807371D763779A84FDFC", SystemUtil.getSignatureSha1(app));
    }

    /** Vibration asks for a hidden system service (""), gets none and so never vibrates. */
    @Test
    public void vibrationStopsAtTheHiddenServiceName() {
        ScarBridge.dongZhenOneShot(200, 100);
        ScarBridge.dongZhenWaveform("{}", -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    /**
     * The network-optimisation switch is handed to its SDK, but the SDK was never started (SelteRaManager.init
     * is in SdkBootstrap, after where the start stops), so the switch is not in use.
     */
    @Test
    public void networkSwitchIsNotInUseWithoutTheSdkStart() {
        ScarBridge.wangYouToggle(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ScarBridge.youWangSuccessUsed());
    }

    /** The permission check answers the app's grant. */
    @Test
    public void permissionCheckAnswersTheGrant() {
        assertFalse(ScarBridge.okPermission(Manifest.permission.VIBRATE));
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE);
        assertTrue(ScarBridge.okPermission(Manifest.permission.VIBRATE));
    }

    /** LayaAir replies reach its bridge with the script's callback. */
    @Test
    public void layaAirRepliesReachItsBridge() {
        Object callback = new Object();
        int before = ExportJavaFunction.getReplies().size();
        SdkBridge.replyLocale(callback);
        SdkBridge.replyRegion(callback);
        SdkBridge.replyDeviceSupported(callback);
        List<ExportJavaFunction.Reply> replies = ExportJavaFunction.getReplies();
        assertEquals(before + 3, replies.size());
        assertSame(callback, replies.get(before).callback);
        assertEquals("en", replies.get(before).value);
        assertEquals("US", replies.get(before + 1).value);
        assertEquals(false, replies.get(before + 2).value);
    }
}

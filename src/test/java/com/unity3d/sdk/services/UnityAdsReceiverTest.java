package com.unity3d.sdk.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.sdk.core.SdkState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import bus.MessageBus;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnityAdsReceiverTest {

    @Test
    public void aConnectivityChangeReachesTheBusAsTheNetworkState() {
        Application app = RuntimeEnvironment.getApplication();
        SdkState.setApplication(app);
        List<Object> states = new ArrayList<>();
        MessageBus.getInstance().register((topic, value) -> states.add(value), 4);

        new UnityAdsReceiver(app).onReceive(app, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        // the connectivity service is looked up under a hidden name, so the state is "offline"
        assertEquals(List.of(false), states);
    }
}

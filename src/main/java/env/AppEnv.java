package env;

import app.util.DeviceInfo;
import com.unity3d.sdk.core.SdkState;

/**
 * What the ad managers ask of the app's state beyond the holder com.unity3d.sdk.core.SdkState.
 */
public class AppEnv {

    /** Whether the app has been started, so that ads can be loaded with its context. */
    public static boolean isReady() {
        return SdkState.getApplication() != null;
    }

    /** Whether the device has a connected network. */
    public static boolean isConnected() {
        return isReady() && DeviceInfo.isNetworkConnected(SdkState.getApplication());
    }
}

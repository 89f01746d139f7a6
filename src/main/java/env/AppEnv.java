package env;

import ad.app.AppState;
import app.util.DeviceInfo;
import com.unity3d.sdk.core.SdkState;

/**
 * What the ad managers ask of the app's state beyond the holder com.unity3d.sdk.core.SdkState.
 */
public class AppEnv {

    /** The debug switch the app was started with (as AppState.isDebugOverride). */
    public static boolean isDebugMode() {
        return AppState.isDebugOverride();
    }

    /** Whether the device has a connected network. */
    public static boolean isConnected() {
        return SdkState.getApplication() != null && DeviceInfo.isNetworkConnected(SdkState.getApplication());
    }
}

// Stand-in for the Bigo Ads SDK: BigoAdSdk initialises without a network (not with an empty app id) and calls its
// listener on the main looper.
package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import sg.bigo.ads.api.AdConfig;

public class BigoAdSdk {
    public interface InitListener {
        void onInitialized();
    }

    private static boolean initialized;

    public static void initialize(Context context, AdConfig config, InitListener listener) {
        if (TextUtils.isEmpty(config.getAppId())) {
            Log.w("BigoAdSdk", "not initialised: empty app id");
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onInitialized();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
}

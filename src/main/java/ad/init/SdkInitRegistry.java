package ad.init;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ad.app.AppState;
import ad.app.DebugSwitch;
import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdConfig;

/**
 * 每个appId只初始化一次SDK，结果分发给所有等待的回调
 */
public class SdkInitRegistry {

    private static SdkInitRegistry instance;
    private final Map<String, List<InitCallback>> waiting = new HashMap<>();
    private final Set<String> initialized = new HashSet<>();

    private SdkInitRegistry() {
    }

    public static synchronized SdkInitRegistry getInstance() {
        if (instance == null) {
            instance = new SdkInitRegistry();
        }
        return instance;
    }

    public synchronized void initialize(String appId, InitCallback callback) {
        if (initialized.contains(appId)) {
            callback.onSuccess();
            return;
        }
        List<InitCallback> callbacks = waiting.get(appId);
        if (callbacks != null) {
            callbacks.add(callback);
            return;
        }
        callbacks = new ArrayList<>();
        callbacks.add(callback);
        waiting.put(appId, callbacks);
        AdConfig config = new AdConfig.Builder().setAppId(appId).setDebug(DebugSwitch.isEnabled()).build();
        BigoAdSdk.initialize(AppState.getApplication(), config, () -> onInitialized(appId));
    }

    public synchronized void removeCallback(String appId, InitCallback callback) {
        List<InitCallback> callbacks = waiting.get(appId);
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    private void onInitialized(String appId) {
        List<InitCallback> callbacks;
        synchronized (this) {
            initialized.add(appId);
            callbacks = waiting.remove(appId);
        }
        if (callbacks != null) {
            for (InitCallback callback : callbacks) {
                callback.onSuccess();
            }
        }
    }
}

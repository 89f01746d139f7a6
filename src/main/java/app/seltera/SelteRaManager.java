/*
 * Holds one process-wide instance that relays boolean consent changes from NetOptCtrl to two
 * separate listener lists, each guarded by its own lock. init registers two NetOptListener
 * callbacks with NetOptCtrl; one feeds the listeners list and the other feeds realListeners.
 * Listeners can be added before or after init. Each notification holds its list's lock while it
 * calls the listeners in order, and it catches and prints any exception a listener throws, so the
 * later listeners still run.
 */
package app.seltera;

import android.app.Application;

import com.unity3d.sdk.core.FeatureFlags;
import com.unity3d.sdk.core.netopt.netopt.NetOptCtrl;
import com.unity3d.sdk.core.netopt.netopt.listener.NetOptListener;

import java.util.ArrayList;
import java.util.List;

public class SelteRaManager {

    private static final SelteRaManager instance = new SelteRaManager();

    /**
     * This lock guards only realListeners, so delivery on one list never waits on the other list's
     * lock.
     */
    private final Object realLock = new Object();
    private List<ConsentListener> realListeners = new ArrayList<>();

    private final Object listenersLock = new Object();
    private List<ConsentListener> listeners = new ArrayList<>();

    private void notifyRealListeners(boolean status) {
        synchronized (realLock) {
            if (realListeners != null && realListeners.size() > 0) {
                // The size is read again on each pass, and Java locks are reentrant. So if, of two
                // listeners, the first adds a third on the same thread, the loop sees size 3 and
                // also calls the new one.
                for (int idx = 0; idx < realListeners.size(); idx += 1) {
                    try {
                        ConsentListener item = realListeners.get(idx);
                        item.onConsentChanged(status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void notifyListeners(boolean status) {
        synchronized (listenersLock) {
            if (listeners != null && listeners.size() > 0) {
                for (int idx = 0; idx < listeners.size(); idx += 1) {
                    try {
                        ConsentListener item = listeners.get(idx);
                        item.onConsentChanged(status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static SelteRaManager getInstance() {
        return SelteRaManager.instance;
    }

    public void addListener(ConsentListener listener) {
        synchronized (listenersLock) {
            // contains compares with equals, so adding an equal listener twice keeps a single
            // entry.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void init(Application application) {
        // FeatureFlags.isNetOptDebug supplies the debug setting passed to NetOptCtrl.
        NetOptCtrl.getInstance().init(application, FeatureFlags.isNetOptDebug());

        NetOptCtrl.getInstance().setSelteRaListener(new NetOptListener() {
            @Override
            public void a(boolean status) {
                // The status passes through unchanged to the listeners registered with
                // addListener.
                notifyListeners(status);
            }
        });

        NetOptCtrl.getInstance().setRealSelteRaListener(new NetOptListener() {
            @Override
            public void a(boolean status) {
                // The status passes through unchanged to the listeners registered with
                // addRealListener.
                notifyRealListeners(status);
            }
        });
    }

    private SelteRaManager() {

    }

    public void addRealListener(ConsentListener listener) {
        synchronized (realLock) {
            if (!realListeners.contains(listener)) {
                realListeners.add(listener);
            }
        }
    }
}

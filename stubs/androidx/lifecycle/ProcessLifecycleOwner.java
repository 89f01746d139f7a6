// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (lifecycle-process, an AAR): the lifecycle of the whole app,
// STARTED while any of its activities is started and CREATED otherwise. Observers are reached through
// lifecycle-common's Lifecycling (which finds a generated adapter) and are brought up to the current state when added.
// A new Application (a new process in the host) starts it afresh.
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProcessLifecycleOwner implements LifecycleOwner {

    private static final ProcessLifecycleOwner sInstance = new ProcessLifecycleOwner();

    private AppLifecycle lifecycle = new AppLifecycle();
    private int startedCount = 0;
    private Application application = null;

    public static LifecycleOwner get() {
        sInstance.attach();
        return sInstance;
    }

    @Override
    public synchronized Lifecycle getLifecycle() {
        return lifecycle;
    }

    private synchronized void attach() {
        Application current = ActivityThread.currentApplication();
        if (current == null || current == application) {
            return;
        }
        application = current;
        lifecycle = new AppLifecycle();
        startedCount = 0;
        final AppLifecycle lifecycle = this.lifecycle;
        lifecycle.dispatch(Lifecycle.Event.ON_CREATE);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (startedCount++ == 0) {
                    lifecycle.dispatch(Lifecycle.Event.ON_START);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedCount > 0 && --startedCount == 0) {
                    lifecycle.dispatch(Lifecycle.Event.ON_STOP);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private class AppLifecycle extends Lifecycle {
        private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
        private State state = State.INITIALIZED;

        @Override
        public synchronized void addObserver(LifecycleObserver observer) {
            if (observers.containsKey(observer)) {
                return;
            }
            LifecycleEventObserver eventObserver = Lifecycling.lifecycleEventObserver(observer);
            observers.put(observer, eventObserver);
            if (state.isAtLeast(State.CREATED)) {
                eventObserver.onStateChanged(ProcessLifecycleOwner.this, Event.ON_CREATE);
            }
            if (state.isAtLeast(State.STARTED)) {
                eventObserver.onStateChanged(ProcessLifecycleOwner.this, Event.ON_START);
            }
        }

        @Override
        public synchronized void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public synchronized State getCurrentState() {
            return state;
        }

        synchronized void dispatch(Event event) {
            state = event.getTargetState();
            for (LifecycleEventObserver eventObserver : observers.values().toArray(new LifecycleEventObserver[0])) {
                eventObserver.onStateChanged(ProcessLifecycleOwner.this, event);
            }
        }
    }
}

package net.valsarex;

import android.os.Handler;
import android.os.Looper;

import app.analytics2.Analytics;
import app.util.DeviceInfo;
import bus.MessageBus;
import bus.MessageListener;
import com.unity3d.sdk.core.SdkState;
import features.FeatureGate;

public class HeartbeatManager implements MessageListener {
    private static HeartbeatManager instance = null;
    private boolean networkAvailable;
    private int networkType;

    private int pauseSeconds;
    private boolean reconnecting = false;
    private int backoffSeconds;
    private int attempts;
    private Handler handler = new Handler(Looper.getMainLooper());

    public HeartbeatManager() {
        this.backoffSeconds = 1;
        this.attempts = 0;
    }

    Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            tryConnect();
        }
    };
    Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            HeartbeatManager.this.pauseSeconds = 0;
            HeartbeatManager.this.reset();
            tryConnect();
        }
    };

    private void onEventTick() {
    }

    private void handleStateEvent(int state) {
        if (state != SessionManager.STATE_DISCONNECTED) {
            if (state != SessionManager.STATE_READY) {
                return;
            }
            reset();
            this.pauseSeconds = 0;
            return;
        }
        if (FeatureGate.getInstance().isActive()) {
            Analytics.setEnabled(false);
        }
        scheduleRetry();
    }


    private void tryConnect() {
        if (isPaused()) {
            return;
        }
        if (SdkState.debugMode && DeviceInfo.isNetworkConnected(SdkState.getApplication())) {
            this.handler.removeCallbacks(this.connectTask);
            SessionManager.getInstance().requestLogin();
        }
    }

    private void scheduleRetry() {
        if (isPaused()) {
            return;
        }
        int state = SessionManager.getInstance().getState();
        if (state == SessionManager.STATE_CONNECTING || state == 35 || state == SessionManager.STATE_READY) {
            return;
        }
        // exponential backoff, capped at 60 seconds
        this.attempts++;
        if (this.attempts > 1) {
            this.backoffSeconds *= 2;
            if (this.backoffSeconds > 60) {
                this.backoffSeconds = 60;
            }
        }
        this.handler.removeCallbacks(this.connectTask);
        this.handler.postDelayed(this.connectTask, this.backoffSeconds * 1000);
    }

    private void retryIfDisconnected() {
        if (SessionManager.getInstance().isReady()) {
            return;
        }
        tryConnect();
    }

    public static HeartbeatManager getInstance() {
        if (instance == null) {
            instance = new HeartbeatManager();
        }
        return instance;
    }

    public void setDelay(int seconds) {
        this.pauseSeconds = seconds;
        this.handler.removeCallbacks(this.delayedTask);
        this.handler.postDelayed(this.delayedTask, seconds * 1000);
    }

    public void reset() {
        this.handler.removeCallbacks(this.connectTask);
        this.reconnecting = false;
        this.attempts = 0;
        this.backoffSeconds = 1;
    }

    boolean isPaused() {
        return this.pauseSeconds != 0;
    }

    public void resumeIfNeeded() {
        if (this.networkAvailable) {
            reset();
            tryConnect();
        }
    }

    public void register() {
        MessageBus.getInstance().register(this, 4);
        MessageBus.getInstance().register(this, 5);
        MessageBus.getInstance().register(this, 6);
        MessageBus.getInstance().register(this, 7);
        this.networkAvailable = DeviceInfo.isNetworkConnected(SdkState.getApplication());
        this.networkType = DeviceInfo.getNetworkType(SdkState.getApplication());
        reset();
    }


    private void onNetworkChanged(boolean connected) {
        int networkType = DeviceInfo.getNetworkType(SdkState.getApplication());
        if (connected && (connected != this.networkAvailable || networkType != this.networkType || SessionManager.getInstance().isIdle())) {
            reset();
            tryConnect();
        }
        this.networkAvailable = connected;
        this.networkType = DeviceInfo.getNetworkType(SdkState.getApplication());
    }

    @Override
    public void onMessage(int topic, Object value) {
        if (topic == 4) {
            onNetworkChanged((Boolean) value);
        } else if (topic == 5) {
            handleStateEvent((Integer) value);
        } else if (topic == 6) {
            retryIfDisconnected();
        } else if (topic == 7) {
            onEventTick();
        }
    }
}

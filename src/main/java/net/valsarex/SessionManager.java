package net.valsarex;

import java.nio.charset.StandardCharsets;

import app.analytics.store.AttributionTracker;
import bridge.EventBridge;
import bus.MessageBus;
import bus.MessageListener;

/**
 * The server session's state. It starts the session (SessionClient), follows it through the socket events
 * (EventBridge: opened; bus topics 2 and 3: closed, failed) and posts each new state on bus topic 5, where
 * HeartbeatManager retries a lost session and PurchaseReporter syncs a ready one.
 */
public class SessionManager implements MessageListener, EventBridge.Listener {

    static final int STATE_CONNECTING = 33;
    static final int STATE_DISCONNECTED = 36;
    static final int STATE_READY = 37;

    private static SessionManager instance;

    private int state = STATE_DISCONNECTED;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void start() {
        MessageBus.getInstance().register(this, 2);
        MessageBus.getInstance().register(this, 3);
        EventBridge.getInstance().addListener(this);
    }

    /** Opens the session unless it is open or opening. */
    public void requestLogin() {
        if (state == STATE_CONNECTING || state == STATE_READY) {
            return;
        }
        setState(STATE_CONNECTING);
        try {
            SessionClient.getInstance().connect();
        } catch (RuntimeException e) {
            // an endpoint that is no URL: the session stays down
            setState(STATE_DISCONNECTED);
        }
    }

    public int getState() {
        return state;
    }

    public boolean isReady() {
        return state == STATE_READY;
    }

    public boolean isIdle() {
        return state == STATE_DISCONNECTED;
    }

    /** Sends the app's attribution to the server over the open session. */
    public void reportAttribution() {
        if (isReady()) {
            SessionClient.getInstance().sendPacket(AttributionTracker.getAttributionJson().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void setState(int state) {
        this.state = state;
        MessageBus.getInstance().post(5, state);
    }

    @Override
    public void onOpened() {
        setState(STATE_READY);
    }

    @Override
    public void onMessage(int topic, Object value) {
        setState(STATE_DISCONNECTED);
    }
}

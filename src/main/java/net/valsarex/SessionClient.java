package net.valsarex;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.unity3d.sdk.core.SdkState;
import com.unity3d.sdk.core.FeatureFlags;

import ad.text.XorCodec;
import app.analytics2.SessionInfo;
import app.config.RemoteConfig;
import app.network.SocketWrapper;
import app.network.HostSelector;
import app.util.AppInfo;
import app.util.DebugConfig;
import app.util.DeviceInfo;
import bridge.EventBridge;
import bus.MessageBus;
import launcher.AnalyticsFacade;
import okio.ByteString;
import stats.RemoteReporter;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.Response;

public class SessionClient extends WebSocketListener {

    private SocketWrapper con;
    private static SessionClient instance = null;
    String[] endpoints;
    private static String logTag = "";
    private boolean retrying;
    private String overrideAddress;
    private String sessionId = "";

    static {
        logTag = XorCodec.xorToString(new byte[]{}, "");
    }

    public SessionClient() {
        this.retrying = false;
        this.overrideAddress = null;
    }

    private String parseAddress(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (!TextUtils.isEmpty(str) && str.contains(XorCodec.xorToString(new byte[]{}, ""))) {
            String[] split = str.split(XorCodec.xorToString(new byte[]{}, ""));
            if (split.length > 1) {
                String str2 = split[split.length - 1];
                if (DeviceInfo.isHexPair(str2)) {
                    return str2;
                }
                return "";
            }
            return "";
        }
        return "";
    }

    private String resolveAddress() {
        String parseAddress;
        String str;
        String version = SessionInfo.getVersionTag();
        if (!TextUtils.isEmpty(version)) {
            parseAddress = parseAddress(version);
            str = XorCodec.xorToString(new byte[]{}, "") + parseAddress;
        } else if (this.overrideAddress != null) {
            parseAddress = this.overrideAddress;
            str = XorCodec.xorToString(new byte[]{}, "") + parseAddress;
        } else {
            parseAddress = DeviceInfo.getUniqueSuffix();
            str = XorCodec.xorToString(new byte[]{}, "") + parseAddress;
        }
        return parseAddress;
    }

    public static SessionClient getInstance() {
        if (instance == null) {
            instance = new SessionClient();
        }
        return instance;
    }

    private void clearConnection() {
        this.con = null;
    }

    public void release() {
        EventBridge.getInstance().close();
    }

    boolean send(String text) {
        WebSocket connection = this.con;
        if (connection != null) {
            return connection.send(text);
        }
        return false;
    }

    public void connect() {
        if (this.endpoints == null) {
            this.endpoints = new String[RemoteConfig.getInstance().getTags().length];
            String logVerbose = AppInfo.isDebuggable(SdkState.getApplication()) ? XorCodec.xorToString(new byte[]{}, "") : XorCodec.xorToString(new byte[]{}, "");
            int i = 0;
            while (true) {
                String[] strArr = this.endpoints;
                if (i >= strArr.length) {
                    break;
                }
                strArr[i] = RemoteConfig.getInstance().getTags()[i] + logVerbose + XorCodec.xorToString(new byte[]{}, "") + XorCodec.xorToString(new byte[]{}, "") + FeatureFlags.getChannel();
                DebugConfig.logError(logTag, this.endpoints[i]);
                i++;
            }
        }
        SocketWrapper previous = this.con;
        this.con = null;
        if (previous != null) {
            previous.disconnect();
        }
        AnalyticsFacade.getInstance().reportSessionDuration();
        HostSelector.getInstance().start(this.endpoints, new HostSelector.Listener() {
            @Override
            public void onFailure() {
                SessionClient.this.onClosing(null, 0, "");
            }

            @Override
            public void onSuccess(SocketWrapper socket, Response response) {
                XorCodec.xorToString(new byte[]{}, "");
                XorCodec.xorToString(new byte[]{}, "");
                AnalyticsFacade.getInstance().reportPageDuration();
                SessionClient.this.retrying = false;
                SessionClient.this.overrideAddress = null;
                SessionClient.this.sessionId = socket.getUrl();
                SessionClient.this.con = socket;
                socket.addListener(SessionClient.this);
                SessionClient.this.onOpen(socket, response);
            }
        });
    }

    public String getSessionId() {
        return this.sessionId;
    }

    @Override
    public void onClosing(WebSocket connection, int code, String reason) {
        if (this.con != connection) {
            return;
        }
        clearConnection();
        DebugConfig.logDebug(logTag, XorCodec.xorToString(new byte[]{}, "") + code + reason);
        EventBridge.getInstance().notifyClosed(code, reason);
        MessageBus.getInstance().post(2, null);
        RemoteReporter.report(XorCodec.xorToString(new byte[]{}, "") + code + reason);
    }

    public void setOverrideAddress(String address) {
        this.retrying = true;
        this.overrideAddress = address;
    }

    public boolean sendPacket(byte[] data) {
        try {
            if (this.con == null) {
                return false;
            }
            if (this.con.send(ByteString.of(data))) {
                return true;
            }
        } catch (Exception unused) {
        }
        return false;
    }

    @Override
    public void onClosed(WebSocket connection, int code, String reason) {
        if (this.con != connection) {
            return;
        }
        DebugConfig.logDebug(logTag, XorCodec.xorToString(new byte[]{}, ""));
    }

    @Override
    public void onOpen(WebSocket connection, Response response) {
        if (this.con != connection) {
            return;
        }
        DebugConfig.logDebug(logTag, XorCodec.xorToString(new byte[]{}, ""));
        EventBridge.getInstance().notifyOpened();
    }

    @Override
    public void onMessage(WebSocket connection, ByteString message) {
        if (this.con != connection) {
            return;
        }
        EventBridge.getInstance().notifyMessage(message);
    }

    @Override
    public void onFailure(WebSocket connection, Throwable th, @Nullable Response response) {
        if (this.con != connection) {
            return;
        }
        clearConnection();
        DebugConfig.logDebug(logTag, XorCodec.xorToString(new byte[]{}, ""));
        EventBridge.getInstance().notifyError(XorCodec.xorToString(new byte[]{}, ""));
        MessageBus.getInstance().post(3, null);
        RemoteReporter.report(XorCodec.xorToString(new byte[]{}, "") + th.getMessage());
    }
}

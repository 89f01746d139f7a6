/*
 * Wraps an OkHttp WebSocket so that callers see one object as both the socket and its event
 * source. The constructor opens the connection with the wrapper itself as the OkHttp listener.
 * Each callback, which OkHttp may invoke off the main thread, is reposted to the main handler.
 * There the state is updated and every registered listener is called with this wrapper in place of
 * the underlying socket. send and close pass straight through, while cancel and disconnect first
 * drop all listeners, so events queued afterwards reach no one.
 */
package app.network;

import androidx.annotation.Nullable;

import com.unity3d.sdk.core.SdkState;


import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class SocketWrapper extends WebSocketListener implements WebSocket {
    // set on the main thread, in step with the events the probes read it with
    private int state = SocketState.STATE_CONNECTING;
    private final WebSocket socket;
    
    private final String url;
    
    public String getUrl() {
        return url;
    }
    
    private final List<WebSocketListener> listeners = new LinkedList<WebSocketListener>();
    
    public SocketWrapper(String url, WebSocketListener listener) {
        this.url = url;
        state = SocketState.STATE_CONNECTING;
        
        // addListener posts to the main handler, and socket events are later posted to the same
        // handler, so the registration is queued ahead of them.
        addListener(listener);
        
        // Builds a new client for each wrapper, with a 15 s connect timeout, a 60 s read timeout
        // and retries on connection failure.
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .readTimeout(60L, TimeUnit.SECONDS)
                .connectTimeout(15L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        
        Request request = new Request.Builder()
                .url(url)
                .build();
        // newWebSocket starts connecting at once and sends its callbacks to this wrapper.
        socket = client.newWebSocket(request, this);        
    }
    
    @Override
    public void cancel() {
        try {
            clearListeners();
            if (socket != null) {
                socket.cancel();
            }
        } catch (Exception e) {
            
        }
    }

    @Override
    public boolean close(final int code, final String reason) {
        return socket.close(code, reason);
    }
    
    /**
    * 中断连接
    */
    public void disconnect() {
        try {
            clearListeners();
            if (socket != null) {
                socket.cancel();
            }
        } catch (Exception e) {
            
        }
    }
    
    /**
     * Invoked when a text message has been received.
     */
    @Override
    public void onMessage(WebSocket webSocket, String text) {
        // Delivery is posted, so listeners run on the main handler's thread and receive this
        // wrapper as the socket.
        SdkState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (WebSocketListener listener : listeners) {
                    listener.onMessage(SocketWrapper.this, text);
                }
            }
        });
    }
    
    /**
     * Invoked when a binary message has been received.
     */
    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        SdkState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (WebSocketListener listener : listeners) {
                    listener.onMessage(SocketWrapper.this, bytes);
                }
            }
        });
    }
    
    /**
     * Invoked when the web socket has been opened.
     */
    @Override
    public void onOpen(WebSocket ws, Response response) {
        SdkState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The state changes inside the posted task, so a listener that reads getState
                // during this event sees STATE_OPEN.
                state = SocketState.STATE_OPEN;
                for (WebSocketListener l : listeners) {
                    l.onOpen(SocketWrapper.this, response);
                }
            }
        });
    } 
    
    @Override
    public void onFailure(final WebSocket ws, final Throwable t, @Nullable final Response response) {
        SdkState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Probes count STATE_FAILED, like STATE_CLOSING, as a terminal state.
                state = SocketState.STATE_FAILED;
                for (WebSocketListener l : listeners) {
                    l.onFailure(SocketWrapper.this, t, response);
                }
            }
        });
    }
    
    @Override
    public boolean send(String text) {
        return socket.send(text);
    }
    
    @Override
    public boolean send(ByteString bytes) {
        return socket.send(bytes);
    }
    
    @Override
    public void onClosed(WebSocket ws, int code, String reason) {
        // onClosed leaves the state as it is, so a closed socket still reports STATE_CLOSING or
        // STATE_FAILED.
        SdkState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (WebSocketListener l : listeners) {
                    l.onClosed(SocketWrapper.this, code, reason);
                }
            }
        });
    }
    
    @Override
    public void onClosing(WebSocket ws, int code, String reason) {
        SdkState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                state = SocketState.STATE_CLOSING;
                for (WebSocketListener l : listeners) {
                    l.onClosing(SocketWrapper.this, code, reason);
                }
            }
        });
    }
    
    @Override
    public long queueSize() {
        return 0;
    }
    
    @Override
    public Request request() {
        return null;
    }
    
    public void addListener(final WebSocketListener listener) {
        SdkState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Duplicate registrations are ignored; the check runs on the main thread when the
                // task executes.
                if (listeners.contains(listener)) {
                    return;
                } else {
                    listeners.add(listener);
                }
            }
        });
    }
    
    /**
    * 移除注册的所有监听器
    */
    public void clearListeners() {
        try {
            // Clears immediately rather than posting, so an addListener still queued on the
            // handler will add its listener after this.
            listeners.clear();
        } catch (Exception e) {
            
        }
    }
    
    public int getState() {
        return state;
    }
    
    public interface SocketState {
        /**
         * The state codes are distinct constants that are only compared for equality.
         */
        int STATE_CONNECTING = 0x30;
        int STATE_OPEN = 0x40;
        int STATE_CLOSING = 0x50;
        int STATE_FAILED = 0x60;
    }
}

/*
 * Connects to every host at once and takes the first socket to open as the connection. Each
 * SocketWrapper reports to the one shared listener. onOpen numbers the opens in order, hands the
 * first to the owner and strips that socket's listeners, and every event then calls finishIfDone.
 * Once finishIfDone decides the race is over, it scores each opened host, cancels every socket
 * except current, and saves the history. Closing and failure events also check whether every host
 * has failed.
 */
package app.network;

import androidx.annotation.Nullable;

import ad.text.XorCodec;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class RaceHostProbe extends HostProbe  {
    private int openedCount;
    // 用来标记host是第几个连接成功的
    private int sequence = 0;
    private boolean finished;
    RaceHostProbe(HostSelector owner) {
        super(owner);
    }
    
    private void finishIfDone() {
        if (finished) {
            return;
        }
        // 统计仍在连接中的host
        int counts = 0;
        for (Host host : hosts) {
            if (host.socket.getState() == SocketWrapper.SocketState.STATE_CONNECTING) {
                counts++;
            }
        }
        // Finishes when nothing is still connecting, or when a host has already won and at most
        // one attempt is pending; the finished flag makes this run only once.
        if ((started && counts <= 1) || counts == 0) {
            finished = true;
            for (Host host : hosts) {
                if (host.openOrder != 0 && host.openOrder != hosts.length) {
                    // 按连接成功的先后记录得分
                    host.stat.setValue(hosts.length * 2 - host.openOrder - openedCount - 1);
                }
                
                if (host != current) {
                    // 断开所有没用到的SocketWrapper
                    host.socket.cancel();
                }
            }
            owner.saveHistory();
        }
    }
    
    WebSocketListener listener = new WebSocketListener() {
        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            finishIfDone();
            notifyIfAllFailed();
        }
        
        @Override
        public void onFailure(WebSocket webSocket, final Throwable t, @Nullable Response response) {
            finishIfDone();
            notifyIfAllFailed();
        }
        
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            for (int i = 0; i < hosts.length; i++) {
                Host host = hosts[i];
                if (host == null) {
                    continue;
                }
                if (host.socket == null) {
                    continue;
                }
                // Matches by identity, because each wrapper passes itself as the WebSocket.
                if (host.socket == webSocket) {
                    openedCount++;
                    host.openOrder = ++sequence;
                    // Only the first open becomes current; later opens still receive an openOrder
                    // for scoring.
                    if (!started) {
                        started = true;
                        current = host;
                        try {
                            ((SocketWrapper)webSocket).clearListeners();
                        } catch (Exception e) {
                            
                        }
                        owner.reportSuccess(RaceHostProbe.this, (SocketWrapper)webSocket, response);
                    }
                }
            }
            finishIfDone();
        }
    };
    
    @Override
    public void prepareHosts() {
        super.prepareHosts();
        for (Host host : hosts) {
            // Creating the wrapper starts its connection at once, so every host begins connecting
            // in this loop.
            host.socket = new SocketWrapper(host.address, listener);
        }
    }
    
    @Override
    String getName() {
        return XorCodec.decode(new byte[]{}, "");
    }
}

package app.network;

import androidx.annotation.Nullable;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Tries the hosts one at a time, best score first: the first that opens is chosen; when all have failed, the
 * owner hears of the failure.
 */
public class SequentialHostProbe extends HostProbe {
    private int next = 0;

    SequentialHostProbe(HostSelector owner) {
        super(owner);
    }

    private void tryNext(WebSocket failed) {
        if (failed != null && failed != hosts[next - 1].socket) {
            return;
        }
        if (next >= hosts.length) {
            notifyIfAllFailed();
            return;
        }
        Host host = hosts[next++];
        host.socket = new SocketWrapper(host.address, listener);
    }

    WebSocketListener listener = new WebSocketListener() {
        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            tryNext(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
            tryNext(webSocket);
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            Host host = hosts[next - 1];
            if (started || host.socket != webSocket) {
                return;
            }
            started = true;
            current = host;
            host.socket.clearListeners();
            owner.reportSuccess(SequentialHostProbe.this, host.socket, response);
        }
    };

    @Override
    public void prepareHosts() {
        super.prepareHosts();
        tryNext(null);
    }

    @Override
    String getName() {
        return getClass().getSimpleName();
    }
}

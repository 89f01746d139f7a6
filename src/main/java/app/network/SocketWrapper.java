package app.network;

import androidx.annotation.Nullable;

import com.unity3d.sdk.core.SdkState;

import e.a_2;
import e.e_2;
import e.f_2;
import e.h_2;
import e.j0_2;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import zb.m_2;

public class SocketWrapper extends j0_2 implements a_2 {
    private int state = 48;
    private final a_2 socket;
    
    private final String url;
    
    public String getUrl() {
        return url;
    }
    
    private final List<j0_2> listeners = new LinkedList<j0_2>();
    
    public SocketWrapper(String url, j0_2 listener) {
        this.url = url;
        state = SocketState.STATE_CONNECTING;
        
        addListener(listener);
        
        h_2 client = new h_2()
                .r()
                .b(60L, TimeUnit.SECONDS)
                .a(15L, TimeUnit.SECONDS)
                .c(true)
                .a();
        
        f_2 request = new f_2.a_2()
                .b(url)
                .a();
        socket = client.a(request, this);        
    }
    
    @Override
    public void cancel() {
        try {
            clearListeners();
            a_2 ws = socket;
            if (ws != null) {
                ws.cancel();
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
            a_2 ws = socket;
            if (ws != null) {
                ws.cancel();
            }
        } catch (Exception e) {
            
        }
    }
    
    /**
     * Invoked when a text message has been received.
     */
    @Override
    public void a(a_2 webSocket, String text) {
        final String fstr = text;
        SdkState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (j0_2 listener : listeners) {
                    listener.a(SocketWrapper.this, fstr);
                }
            }
        });
    }
    
    /**
     * Invoked when a binary message has been received.
     */
    @Override
    public void a(a_2 webSocket, m_2 bytes) {
        final m_2 objInterface = bytes;
        SdkState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (j0_2 objInterface2 : listeners) {
                    objInterface2.a(SocketWrapper.this, objInterface);
                }
            }
        });
    }
    
    /**
     * Invoked when the web socket has been opened.
     */
    @Override
    public void a(a_2 ws, e_2 response) {
        state = SocketState.STATE_OPEN;

        final SocketWrapper f = this;
        final e_2 o = response;

        SdkState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (j0_2 l : listeners) {
                    l.a(f, o);
                }
            }
        });
    } 
    
    @Override
    public void a(final a_2 ws, final Throwable t, @Nullable final e_2 response) {
        state = SocketState.STATE_FAILED;

        final SocketWrapper f = this;
        SdkState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (j0_2 l : listeners) {
                    l.a(f, t, response);
                }
            }
        });
    }
    
    @Override
    public boolean send(String text) {
        return socket.send(text);
    }
    
    @Override
    public boolean b(m_2 bytes) {
        return socket.b(bytes);
    }
    
    @Override
    public void a(a_2 ws, int code, String reason) {
        final SocketWrapper f = this;
        final int _code = code;
        final String _reason = reason;
        SdkState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (j0_2 l : listeners) {
                    l.a(f, _code, _reason);
                }
            }
        });
    }
    
    @Override
    public void b(a_2 ws, int code, String reason) {
        state = SocketState.STATE_CLOSING;

        final SocketWrapper f = this;
        final int _code = code;
        final String _reason = reason;
        SdkState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (j0_2 l : listeners) {
                    l.b(f, _code, _reason);
                }
            }
        });
    }
    
    @Override
    public long queueSize() {
        return 0;
    }
    
    @Override
    public f_2 request() {
        return null;
    }
    
    public void addListener(final j0_2 listener) {
        SdkState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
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
            listeners.clear();
        } catch (Exception e) {
            
        }
    }
    
    public int getState() {
        return state;
    }
    
    public interface SocketState {
        int STATE_CONNECTING = 0x30;
        int STATE_OPEN = 0x40;
        int STATE_CLOSING = 0x50;
        int STATE_FAILED = 0x60;
    }
}

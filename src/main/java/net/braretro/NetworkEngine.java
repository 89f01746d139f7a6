package net.braretro;

import e.e_2;
import e.f0_2;
import e.f_2;
import e.g_2;
import e.h_2;
import e.j_2;
import e.k_2;
import e.n_2;
import e.r_2;
import e.y_2;

import java.net.MalformedURLException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;

public abstract class NetworkEngine {

    public static  NetworkEngine instance;

    public static void init(){
        new h_2();
    }

    public abstract k_2 resolve(String domain) throws MalformedURLException, UnknownHostException;
    public abstract void setTag(j_2.a_2 builder,   String tag);
    public abstract boolean isConnectionHealthy(f0_2 connection,  rb.f_2 codec);
    public abstract void connectionAcquired(f0_2 connection,  rb.f_2 codec);
    public abstract int getPriority(e_2.a_2 builder);
    public abstract r_2 newCall(h_2 client,   f_2 callback);
    public abstract void configureTls(n_2 spec,  SSLSocket sslSocket, boolean isMain);
    public abstract rb.e_2 getRequestState(f0_2 connection);
    public abstract Socket createSocket(f0_2 connection,  g_2 address,  rb.b_2 route);
    public abstract rb.f_2 newConnection(f0_2 connection,  g_2 address,  rb.b_2 route,  y_2 protocol);
    public abstract void dispatchResponse(h_2.a_2 builder,  o9.f_2 cache);
    public abstract void setHeader(j_2.a_2 builder, String domain,  String mediaType );
    public abstract boolean isSameAddress(g_2 a1 ,  g_2 a2);
    public abstract rb.b_2 getConnection(r_2 call);
}

/*
 * Declares an abstract set of hooks over OkHttp types covering host resolution, header tagging,
 * connection pool health and acquisition, TLS setup, socket and connection creation, client
 * building, and comparison of addresses. Callers reach an implementation through the public static
 * instance field. The static init method only constructs an OkHttpClient and does not touch
 * instance.
 */
package net.braretro;

import http.cache.Cache;
import okhttp3.Address;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RouteDatabase;
import rb.b_2;

import java.net.MalformedURLException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;

public abstract class NetworkEngine {

    /**
     * The field is neither final nor volatile and stays null until some caller assigns it.
     */
    public static  NetworkEngine instance;

    public static void init(){
        // Constructing the client loads OkHttpClient and runs its static initialization; the
        // client itself is discarded.
        new OkHttpClient();
    }

    /**
     * Implementations may reject the domain with either checked exception, so callers must handle
     * both.
     */
    public abstract HttpUrl resolve(String domain) throws MalformedURLException, UnknownHostException;
    public abstract void setTag(Headers.Builder builder,   String tag);
    public abstract boolean isConnectionHealthy(ConnectionPool connection,  RealConnection codec);
    public abstract void connectionAcquired(ConnectionPool connection,  RealConnection codec);
    public abstract int getPriority(Response.Builder builder);
    public abstract Call newCall(OkHttpClient client,   Request callback);
    public abstract void configureTls(ConnectionSpec spec,  SSLSocket sslSocket, boolean isMain);
    public abstract RouteDatabase getRequestState(ConnectionPool connection);
    public abstract Socket createSocket(ConnectionPool connection,  Address address,  b_2 route);
    public abstract RealConnection newConnection(ConnectionPool connection,  Address address,  b_2 route,  Route protocol);
    public abstract void dispatchResponse(OkHttpClient.Builder builder,  Cache cache);
    public abstract void setHeader(Headers.Builder builder, String domain,  String mediaType );
    /**
     * This is a two-address comparison hook; any equality rule comes from the implementation.
     */
    public abstract boolean isSameAddress(Address a1 ,  Address a2);
    public abstract b_2 getConnection(Call call);
}

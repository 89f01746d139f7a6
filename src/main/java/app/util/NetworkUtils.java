/*
 * Reads the device's network state through the platform APIs. It finds the first non-loopback
 * interface address that passes isIpv4Address, builds the Wi-Fi address from its packed int, and
 * checks whether the active network is Wi-Fi or connected. Each method stands alone, and none of
 * them keeps any state.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import ad.text.XorCodec;

public class NetworkUtils {

    /**
     * Scans interfaces and their addresses in enumeration order and returns the first hit. It
     * returns null when nothing qualifies or when listing fails with a SocketException.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();

            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();

                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();

                    // The IPv4 test works only on the address text, so the choice rests on
                    // isIpv4Address's string checks.
                    if (!inetAddress.isLoopbackAddress() && isIpv4Address(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(XorCodec.decode(new byte[]{}, ""));

        String ipAddress = null;
        // Returns null when Wi-Fi is off; when it is on, the packed address is formatted whatever
        // its value.
        if (wifiManager.isWifiEnabled()) {
            // The first part printed comes from the low byte: 0x0101A8C0 gives 192, 168, 1, 1,
            // joined by the separator strings.
            int ipIntValue = wifiManager.getConnectionInfo().getIpAddress();
            String ipDec = (ipIntValue & 0xFF) + XorCodec.decode(new byte[]{}, "") +
                    ((ipIntValue >> 8) & 0xFF) + XorCodec.decode(new byte[]{}, "") +
                    ((ipIntValue >> 16) & 0xFF) + XorCodec.decode(new byte[]{}, "") +
                    ((ipIntValue >> 24) & 0xFF);
            ipAddress = ipDec;
        }
        return ipAddress;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(XorCodec.decode(new byte[]{}, ""));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network.
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(XorCodec.decode(new byte[]{}, ""));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Requires an active network that reports both available and connected.
        return (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected());
    }

    /**
     * Rejects text that contains one marker string or lacks another, then accepts only when
     * splitting on the separator yields exactly four pieces. A null argument throws
     * NullPointerException.
     */
    public static boolean isIpv4Address(String IpString) {
        if (IpString.contains(XorCodec.decode(new byte[]{}, "")) || !IpString.contains(XorCodec.decode(new byte[]{}, ""))) {
            return false;
        }
        String[] ipSlices = IpString.split(XorCodec.decode(new byte[]{}, ""));
        return ipSlices.length == 4;
    }
}

package app.analytics2;

import android.text.TextUtils;

/**
 * The token Analytics reports under.
 */
public class ReportConfig {

    private static String token = "";

    public static void setToken(String token) {
        ReportConfig.token = token == null ? "" : token;
    }

    public static String getToken() {
        return token;
    }

    /**
     * @return true while no token of the app's own is set
     */
    public static boolean hasDefaultToken() {
        return TextUtils.isEmpty(token);
    }
}

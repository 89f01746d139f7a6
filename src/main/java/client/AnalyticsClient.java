package client;

import com.unity3d.sdk.core.JsonMapper;

import java.util.List;

/**
 * The client SdkBootstrap sets up with the app's secret; AdEventForwarder uses it to turn lists into JSON.
 */
public class AnalyticsClient {

    private static String secret;
    private static boolean debug;

    public static void setup(String secret, boolean debug) {
        AnalyticsClient.secret = secret;
        AnalyticsClient.debug = debug;
    }

    public String reportCodes(List<?> codes) {
        return JsonMapper.getInstance().toJson(codes);
    }
}

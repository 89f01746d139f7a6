/*
 * A singleton front end that passes offer wall setup and commands on to OfferWallCore and
 * BrowserLauncher. init reads two entries from the map and configures and starts the core only
 * when both are valid. It then installs a relay callback on the core that forwards results to the
 * listener held here. onClose and setAutoShow act only when the caller's token matches TAG,
 * ignoring case.
 */
package offerwall;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.billing.BrowserLauncher;
import ad.text.XorCodec;
import core.OfferWallCore;

import java.util.Map;

public class OfferWall {
    private static String TAG = "";

    static {
        // TAG is set in this static block before INSTANCE is built, and it serves as the gate
        // token for onClose and setAutoShow.
        TAG = XorCodec.xorToString(new byte[]{}, "");
    }


    private static final OfferWall INSTANCE = new OfferWall();
    /**
     * A null listener makes the relay drop core results silently.
     */
    private OfferCallback listener;

    /***++++++++++++++++++++ Private Constructor ++++++++++++++++++ **/
    private OfferWall() {
    }

    public void onClose(String token) {
        // A null token makes equalsIgnoreCase return false, so the core is not closed.
        if (TAG.equalsIgnoreCase(token)) {
            OfferWallCore.getInstance().close();
        }
    }

    public void track(String url) {
        BrowserLauncher.getInstance().openUrl(url);
    }

    /**
     * Retrieves the single instance of OfferWall.
     *
     * @return OfferWall instance
     */
    public static OfferWall getInstance() {
        return INSTANCE;
    }

    /***++++++++++++++++++++ Initialization ++++++++++++++++++ **/
    public void init(
            Application app,
            Map<String, String> data
    ) {
        if (data != null) {
            // client name and app id is mandatory
            String clientName = data.get(XorCodec.xorToString(new byte[]{}, ""));
            String appId = data.get(XorCodec.xorToString(new byte[]{}, ""));

            // Both values must be non-empty and differ from a fixed rejected value; otherwise init
            // does nothing, leaving the core unconfigured and without a relay.
            if (!TextUtils.isEmpty(clientName)
                    && !TextUtils.equals(clientName, XorCodec.xorToString(new byte[]{}, ""))
                    && !TextUtils.isEmpty(appId)
                    && !TextUtils.equals(appId, XorCodec.xorToString(new byte[]{}, ""))) {
                OfferWallCore.getInstance()
                        .setClientName(clientName)
                        .setAppId(appId)
                        .setApplication(app)
                        .init();

                // The relay reads the listener field at callback time, so setListener works before
                // or after init.
                OfferWallCore.getInstance().setListener(new OfferCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        if (listener != null) {
                            listener.onSuccess(msg);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (listener != null) {
                            listener.onFailure(error);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sets auto show and loads when the token matches
     */
    public void setAutoShow(String onToken, boolean show) {
        // Auto-show is set before load() is called on the same core instance.
        if (TAG.equalsIgnoreCase(onToken)) {
            OfferWallCore.getInstance().
                    setAutoShow(show)
                    .load();
        }
    }

    public void embedView(Activity activity, ViewGroup target) {
        BrowserLauncher.getInstance().setActivity(activity, target);
    }


    public void setListener(OfferCallback listener) {
        this.listener = listener;
    }


    public void logEvent(String campaignId, String url, int token) {
        // The int token is passed unchanged to BrowserLauncher.
        BrowserLauncher.getInstance().requestPage(campaignId, url, token);
    }
}

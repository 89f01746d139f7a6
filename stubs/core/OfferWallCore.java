// Stand-in for the offer-wall SDK's entry (core.OfferWallCore), an outside ad service: set up with the client name,
// app id and Application, it counts as started when all three are given; load() shows an empty wall when auto-show is
// on and tells its listener onSuccess(appId), or onFailure when it was not started. It fetches no offers.
package core;

import android.app.Application;
import android.text.TextUtils;

import offerwall.BaseOfferDialog;
import offerwall.OfferCallback;

public class OfferWallCore {
    private static final OfferWallCore instance = new OfferWallCore();

    // the offers themselves go to the game (BrowserLauncher): the wall has nothing of its own to prepare
    private final BaseOfferDialog wall = new BaseOfferDialog() {
        @Override
        public void prepare() {
        }

        @Override
        public void refresh() {
        }
    };
    private String clientName;
    private String appId;
    private Application application;
    private boolean initialized;
    private boolean autoShow;
    private OfferCallback listener;

    public static OfferWallCore getInstance() {
        return instance;
    }

    public OfferWallCore setClientName(String clientName) {
        this.clientName = clientName;
        return this;
    }

    public OfferWallCore setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public OfferWallCore setApplication(Application application) {
        this.application = application;
        return this;
    }

    public void init() {
        initialized = application != null && !TextUtils.isEmpty(clientName) && !TextUtils.isEmpty(appId);
    }

    public void setListener(OfferCallback listener) {
        this.listener = listener;
    }

    public OfferWallCore setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
        return this;
    }

    public void load() {
        if (!initialized) {
            if (listener != null) {
                listener.onFailure("offer wall not initialised");
            }
            return;
        }
        if (autoShow) {
            wall.show();
        }
        if (listener != null) {
            listener.onSuccess(appId);
        }
    }

    public void close() {
        wall.dismiss();
    }
}

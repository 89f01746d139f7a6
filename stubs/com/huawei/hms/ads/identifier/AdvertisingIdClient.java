// Stand-in for the Huawei advertising-id client (com.huawei.hms.ads.identifier.AdvertisingIdClient, an AAR): there is
// no Huawei id service on this host to ask, so the look-up fails as it does on a device without one.
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("no advertising-id service on this device");
    }
}

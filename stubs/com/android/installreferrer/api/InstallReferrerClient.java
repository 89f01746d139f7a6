// Stand-in for Play Install Referrer (com.android.installreferrer.api.InstallReferrerClient): connects on the main
// looper and answers as for an organic install (no referrer, no timestamps) unless a test sets a referrer.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InstallReferrerClient {
    private static ReferrerDetails testReferrer;
    private boolean connected;

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public void startConnection(InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = true;
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
        });
    }

    public void endConnection() {
        connected = false;
    }

    public ReferrerDetails getInstallReferrer() {
        if (!connected) {
            throw new IllegalStateException("not connected");
        }
        ReferrerDetails details = testReferrer;
        return details != null ? details : new ReferrerDetails("", 0L, 0L);
    }

    /** Test hook: the referrer the store would report for this install. */
    public static void setTestReferrer(String referrer, long clickSeconds, long installBeginSeconds) {
        testReferrer = new ReferrerDetails(referrer, clickSeconds, installBeginSeconds);
    }
}

// Stand-in for AppLovin MAX: the ad formats of the ad objects the code uses.
package com.applovin.mediation;

public enum MaxAdFormat {
    BANNER("Banner"),
    INTERSTITIAL("Interstitial"),
    REWARDED("Rewarded"),
    APP_OPEN("App Open");

    private final String displayName;

    MaxAdFormat(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}

// Stand-in for AppLovin MAX: an ad as its listeners receive it. Ad unit, format and placement come from the ad object;
// the network, its placement and the revenue are what a test's own setFill call gave (by default none and 0);
// setFillAvailable(false) makes loads fail.
package com.applovin.mediation;

public class MaxAd {
    private static String fillNetworkName = "";
    private static String fillNetworkPlacement = "";
    private static double fillRevenue;
    private static boolean fillAvailable = true;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final String networkName = fillNetworkName;
    private final String networkPlacement = fillNetworkPlacement;
    private final double revenue = fillRevenue;
    private String placement;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    // What the ads loaded from now on carry.
    public static void setFill(String networkName, String networkPlacement, double revenue) {
        fillNetworkName = networkName;
        fillNetworkPlacement = networkPlacement;
        fillRevenue = revenue;
    }

    // Whether loads from now on fill; with the fill off (a test's own call) a load fails as with no fill.
    public static void setFillAvailable(boolean available) {
        fillAvailable = available;
    }

    public static boolean isFillAvailable() {
        return fillAvailable;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getNetworkPlacement() {
        return networkPlacement;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }
}

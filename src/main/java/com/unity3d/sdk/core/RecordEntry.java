package com.unity3d.sdk.core;

/**
 * One record sent to the game in a list (AdEventForwarder.setRewards), as PurchaseReporter fills it.
 */
public class RecordEntry {
    public String link;
    public long timestamp;
    public String title;
    public String id;
    public String image;
    public String detail;
}

// Stand-in for Google Mobile Ads (old API): a load error.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int INVALID_REQUEST = 1;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}

// Stand-in for AppLovin MAX: a load or display error.
package com.applovin.mediation;

public class MaxError {
    public static final int INVALID_AD_UNIT_ID = 1;
    public static final int AD_NOT_READY = 2;
    public static final int NO_FILL = 3;

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getAdLoadFailureInfo() {
        return message;
    }
}

// Stand-in for the Bigo Ads SDK: a load or show error.
package sg.bigo.ads.api;

public class AdError {
    static final int INVALID_REQUEST = 1;
    static final int NOT_INITIALIZED = 2;
    static final int AD_ALREADY_SHOWN = 3;

    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

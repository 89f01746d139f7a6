/*
 * Gives one shared instance that stores a ReportCallback and offers handlers for configuration,
 * signal, message, response, request and load events; isConfigured reports
 * AppState.isDebugOverride().
 */
package app.ads3;

import android.app.Activity;

import org.json.JSONArray;

import ad.app.AppState;
import ad.text.XorCodec;
import app.callback.ReportCallback;

public class AdSlotListener {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AdSlotListener instance = new AdSlotListener();
    private final String label = XorCodec.xorToString(new byte[]{}, "");
    private ReportCallback listener = null;

    private boolean isConfigured() {
        return AppState.isDebugOverride();
    }

    public static AdSlotListener getInstance() {
        return instance;
    }

    public void setListener(ReportCallback callback) {
        this.listener = callback;
    }

    public void onConfigLoaded(JSONArray ls) {
    }

    public void onSignalsReady() {
    }

    public void onWarning(String str) {
    }

    public void onEvent(String str) {
    }

    public void onError(String str) {
    }

    public void onMessage(String str) {
    }

    public void onResponse(JSONArray ls) {
    }

    public void onRequest(Activity activity, String str, int x, int y, int z, int time) {
    }

    public void onRequestWithFlag(Activity activity, String str, int x, int y, int z, int time, boolean x2) {
    }

    public void onLoad(Activity activity, String str, int x, int y, int z, int time) {
    }
}

/*
 * Reports permission outcomes to AdCallbackRelay as a JSON string. After a denial the system will
 * no longer explain, it opens the app's details page. One lazily created instance holds two kinds
 * of pending state that callers set before an activity result arrives: a flag that asks for an
 * app-op check, and an action paired with a request code that opens a settings page.
 */
package permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import ad.text.XorCodec;
import ads.callbacks.AdCallbackRelay;
import ads.callbacks.SdkActivityHandler;

import app.util.AppUtils;

import org.json.JSONObject;

public class PermissionManager {
    private static PermissionManager instance;

    private boolean pending = false;

    private String pendingAction = null;
    /**
     * -1 means no settings request is pending, and the field is reset to it after the page opens.
     */
    private int pendingCode = -1;

    private PermissionManager() {
    }

    public void setPendingRequest(String action, int code) {
        this.pendingAction = action;
        this.pendingCode = code;
    }

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * Reports a pending permission check and handles a pending settings request for this request code.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Reported under whatever requestCode arrives, then cleared, so each setPendingFlag(true)
        // yields at most one report.
        if (pending) {
            reportResult(requestCode, AppUtils.hasAppOpPermission());
            pending = false;

        }
        // Consumed once: clearing action and code means a later result with the same code does
        // nothing.
        if (pendingCode == requestCode && pendingAction != null) {
            AppUtils.openSettingsPage(activity, pendingAction);
            pendingAction = null;
            pendingCode = -1;
        }
    }

    public void onRequestPermissionsResult(int permissionType,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // Only the first permission and result are examined; an empty grantResults, as with an
        // interrupted request, is reported as not granted.
        if (grantResults.length > 0) {
            reportResult(permissionType, grantResults[0] == PackageManager.PERMISSION_GRANTED);

            Activity activity = SdkActivityHandler.getInstance().getActivity();

            if (activity != null &&
                    !TextUtils.isEmpty(permissions[0])
                    && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // A denial with no rationale to show leaves the details page as the only place to
                // grant it.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    AppUtils.openAppDetails(activity, permissions[0], true);
                }
            }
        } else {
            reportResult(permissionType, false);
        }
    }

    public void setPendingFlag(boolean pending) {
        this.pending = pending;
    }

    private void reportResult(int permissionType, boolean isGranted) {
        try {
            JSONObject data = new JSONObject();

            data.put(XorCodec.xorToString(new byte[]{}, ""), permissionType);
            // Granted is encoded as 0 and denied as -1.
            data.put(XorCodec.xorToString(new byte[]{}, ""), isGranted ? 0 : -1);

            AdCallbackRelay.getInstance().onAdShown(data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

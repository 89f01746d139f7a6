/*
 * Singleton that shows at most one alert at a time over the activity tracked by
 * SdkActivityHandler. showDialog returns early in several cases: the handler has not started, the
 * user has already cancelled a non-fatal dialog, no live activity exists, or a dialog is already
 * showing. The positive button runs handleAction. The neutral button ends the process when
 * killOnNeutral is set, and so does cancelling.
 */
package launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialog;

import ads.callbacks.SdkActivityHandler;
import com.unity3d.sdk.core.SdkState;
import ad.text.XorCodec;
import app.util.AppInfo;
import app.util.AppUtils;

public class DialogHelper {
    private static final DialogHelper instance = new DialogHelper();
    /**
     * Only one of dialog and compatDialog is assigned per show, depending on the branch taken.
     * Both are checked, so a second call while either is visible does nothing.
     */
    private Dialog dialog = null;
    private AppCompatDialog compatDialog = null;
    /**
     * Set once the user cancels a dialog shown with killOnNeutral false. Nothing here resets it,
     * so every later showDialog call returns immediately for the rest of the process.
     */
    private boolean cancelled = false;

    private DialogHelper() {
    }

    public static DialogHelper getInstance() {
        return instance;
    }

    /**
     * Chooses a target in order: the given package's app page, then the URL, then the app's own
     * effective package page. Both app-page cases also pass the stored id from AnalyticsFacade.
     * Exceptions, such as no activity able to handle the intent, are caught and printed, so the
     * click then has no effect.
     */
    private void handleAction(Activity activity, String packageName, String url) {
        try {
            if (!TextUtils.isEmpty(packageName)) {
                AppUtils.openAppPage(activity, packageName, AnalyticsFacade.getInstance().getStoredId());
            } else if (!TextUtils.isEmpty(url)) {
                // The intent action is a string produced by XorCodec, and the URL is handed to
                // Uri.parse as given.
                Intent intent = new Intent(XorCodec.xorToString(new byte[]{}, ""), Uri.parse(url));
                activity.startActivity(intent);
            } else {
                AppUtils.openAppPage(activity,
                        AppInfo.getEffectivePackageName(SdkState.getApplication()),
                        AnalyticsFacade.getInstance().getStoredId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog(String message, boolean killOnNeutral, String packageName, String url) {
        if (!SdkActivityHandler.getInstance().started) return;
        if (cancelled) return;

        // A null or empty message is replaced with a fallback string produced by XorCodec.
        if (TextUtils.isEmpty(message)) {
            message = XorCodec.xorToString(new byte[]{}, "");
        }

        Activity activity = SdkActivityHandler.getInstance().getActivity();
        // A missing or destroyed activity cannot host the dialog, so the call is skipped.
        if (activity == null || activity.isDestroyed()) return;

        if (activity instanceof Activity) {
            if (dialog != null && dialog.isShowing()) return;
            if (compatDialog != null && compatDialog.isShowing()) return;

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setPositiveButton(XorCodec.xorToString(new byte[]{}, ""),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The listener captures this call's activity, packageName and url, so
                            // a later showDialog does not change where this button leads.
                            handleAction(activity, packageName, url);
                        }
                    });
            builder.setNeutralButton(XorCodec.xorToString(new byte[]{}, ""),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // With killOnNeutral false this button only dismisses the dialog and
                            // leaves cancelled unchanged, so a dialog may be shown again later.
                            if (killOnNeutral) {
                                System.exit(0);
                            }
                        }
                    });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // Cancelling, for example by back press, ends the process when killOnNeutral
                    // is set. Otherwise it blocks every future dialog through cancelled.
                    if (killOnNeutral) {
                        System.exit(0);
                    } else {
                        cancelled = true;
                    }
                }
            });
            // The reference is kept so that the isShowing check in later calls can detect this
            // dialog.
            dialog = builder.create();
            dialog.show();
        } else {
            // Same message, buttons and listeners as the branch above, built with the AndroidX
            // builder; the result is stored in compatDialog instead.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setPositiveButton(XorCodec.xorToString(new byte[]{}, ""),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            handleAction(activity, packageName, url);
                        }
                    });
            builder.setNeutralButton(XorCodec.xorToString(new byte[]{}, ""),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (killOnNeutral) {
                                System.exit(0);
                            }
                        }
                    });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (killOnNeutral) {
                        System.exit(0);
                    } else {
                        cancelled = true;
                    }
                }
            });
            compatDialog = builder.create();
            compatDialog.show();
        }
    }
}

package offerwall;

import android.app.Dialog;

import ad.text.XorCodec;
import com.unity3d.sdk.core.SdkState;
import ui.DialogFactory;

/**
 * Base class for offer wall dialogs
 */
public abstract class BaseOfferDialog {

    /**
     * Prepares the offer wall
     */
    public abstract void prepare();

    /**
     * Refreshes the offer wall
     */
    public abstract void refresh();

    /**
     * Dismisses the dialog
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Displays the dialog
     */
    public void show() {
        try {
            if (SdkState.getCurrentActivity() == null) return;
            // skip when the current activity is finishing or destroyed
            if (SdkState.getCurrentActivity().isFinishing()
                    || SdkState.getCurrentActivity().isDestroyed()) {
                return;
            }
            // create the dialog lazily
            if (dialog == null) {
                dialog = DialogFactory.create(SdkState.getCurrentActivity());
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception generic) {
            generic.printStackTrace();
        }
    }

    /** Dialog instance to show the dialog */
    private Dialog dialog;

    public static final String TAG = XorCodec.xorToString(new byte[]{}, "");
}

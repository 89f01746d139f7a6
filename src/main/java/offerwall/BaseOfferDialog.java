package offerwall;

import android.app.Dialog;

import ad.text.XorCodec;
import com.unity3d.sdk.core.c_2;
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
            if (c_2.i() == null) return;
            // skip when the current activity is finishing or destroyed
            if (c_2.i().isFinishing()
                    || c_2.i().isDestroyed()) {
                return;
            }
            // create the dialog lazily
            if (dialog == null) {
                dialog = DialogFactory.create(c_2.i());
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

package ui;

import android.app.Activity;
import android.app.Dialog;

/**
 * Creates the dialogs the offer wall shows over an activity
 */
public class DialogFactory {
    public static Dialog create(Activity activity) {
        return new Dialog(activity);
    }
}

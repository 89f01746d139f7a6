package presentation;

import android.app.Activity;

/** An ad that loads when given its load listener and shows in an activity. */
public interface Presenter {
    void setCallback(AdLoadListener listener);

    void show(Activity activity);
}

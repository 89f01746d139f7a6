/*
 * Declares a single method that shows a tagged ad at a given position and size in an activity.
 */
package ad.loader;

import android.app.Activity;

/**
 * Interface for displaying ads
 */
public interface AdDisplayer {
    void show(Activity activity, String tag, boolean enabled, int x, int y, int width, int height);
}

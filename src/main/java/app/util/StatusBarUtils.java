/*
 * Returns the status bar height in pixels by looking up a dimension resource by its name, type and
 * package strings, or 0 when getIdentifier yields no id.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;

import ad.text.XorCodec;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(XorCodec.decode(new byte[]{},
                ""), XorCodec.decode(new byte[]{}, ""),
                XorCodec.decode(new byte[]{}, ""));

        // getIdentifier returns 0 when nothing is found; getDimensionPixelOffset truncates the
        // dimension to whole pixels.
        return resourceId > 0 ? resources.getDimensionPixelOffset(resourceId) : 0;
    }
}

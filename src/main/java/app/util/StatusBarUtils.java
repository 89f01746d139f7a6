package app.util;

import android.content.Context;
import android.content.res.Resources;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(qc.a_2.b(new byte[]{},
                ""), qc.a_2.b(new byte[]{}, ""),
                qc.a_2.b(new byte[]{}, ""));

        return resourceId > 0 ? resources.getDimensionPixelOffset(resourceId) : 0;
    }
}

// Stand-in for androidx.core.content.ContextCompat (an AAR): hands on to the framework's Context.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}

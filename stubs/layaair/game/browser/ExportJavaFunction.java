// Stand-in for the LayaAir engine's Java-to-script export (layaair.game.browser.ExportJavaFunction): there is no script
// engine, so each reply to a script callback is logged and kept in order for whoever reads them.
package layaair.game.browser;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ExportJavaFunction {

    private static final String TAG = "ExportJavaFunction";
    private static final List<Reply> replies = new ArrayList<>();

    public static final class Reply {
        public final Object callback;
        public final String method;
        public final Object value;

        Reply(Object callback, String method, Object value) {
            this.callback = callback;
            this.method = method;
            this.value = value;
        }
    }

    public static synchronized void CallBackToJS(Object callback, String method, Object value) {
        Log.i(TAG, "CallBackToJS: " + method + " " + value);
        replies.add(new Reply(callback, method, value));
    }

    public static synchronized List<Reply> getReplies() {
        return new ArrayList<>(replies);
    }
}

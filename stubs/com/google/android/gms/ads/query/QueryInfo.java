// Stand-in for Google Mobile Ads (old API): the query signal for an ad format. With no ad service behind it, the
// query is built from what generate is given (format and app package); it fails with no context. The callback is
// called on the main looper.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request,
                                QueryInfoGenerationCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null) {
                callback.onFailure("no context");
                return;
            }
            Uri query = new Uri.Builder()
                    .appendQueryParameter("format", format.name())
                    .appendQueryParameter("package", context.getPackageName())
                    .build();
            callback.onSuccess(new QueryInfo(query.getEncodedQuery()));
        });
    }
}

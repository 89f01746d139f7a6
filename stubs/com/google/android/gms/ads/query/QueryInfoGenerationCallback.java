// Stand-in for Google Mobile Ads (old API): the callback of QueryInfo.generate.
package com.google.android.gms.ads.query;

public abstract class QueryInfoGenerationCallback {
    public abstract void onSuccess(QueryInfo queryInfo);

    public abstract void onFailure(String error);
}

// Stand-in for Google Mobile Ads (old API): the query info and ad string of a query-based ad request.
package com.google.android.gms.ads.query;

public class AdInfo {
    private final QueryInfo queryInfo;
    private final String adString;

    public AdInfo(QueryInfo queryInfo, String adString) {
        this.queryInfo = queryInfo;
        this.adString = adString;
    }
}

/*
 * Keeps the result of one query request for an ad unit id: a QueryInfo after success or an error
 * message after failure.
 */
package app.signal;

import com.google.android.gms.ads.query.QueryInfo;

public class SignalHolder {
    private String adUnitId;
    private String error;
    private QueryInfo queryInfo;

    public SignalHolder(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getError() {
        return error;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public QueryInfo getQueryInfo() {
        return queryInfo;
    }

    public String getQuery() {
        // Returns null until setQueryInfo has been called, which SignalsReporter reads as "no
        // query".
        return queryInfo != null ? queryInfo.getQuery() : null;
    }

    public void setQueryInfo(QueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }

    public void setError(String error) {
        this.error = error;
    }
}

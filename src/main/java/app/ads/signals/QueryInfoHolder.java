/*
 * Per-slot result of one query-info generation. The slot id is fixed at construction; then either
 * the QueryInfo is set on success or the error text on failure, and both stay null until the
 * callback runs.
 */
package app.ads.signals;

import com.google.android.gms.ads.query.QueryInfo;

public class QueryInfoHolder {
    private String slotId;
    private QueryInfo queryInfo;
    private String error;


    public QueryInfoHolder(String slotId) {
        this.slotId = slotId;
    }

    public String getError() {
        return error;
    }

    public String getSlotId() {
        return slotId;
    }

    public QueryInfo getQueryInfo() {
        return queryInfo;
    }

    public String getQuery() {
        if (queryInfo == null) {
            return null;
        }
        return queryInfo.getQuery();
    }

    public void setQueryInfo(QueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }

    public void setError(String error) {
        this.error = error;
    }


}

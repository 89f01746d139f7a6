/*
 * Holds the result of one query-info request for an ad unit id: a QueryInfo on success or an error
 * string on failure, each null until set.
 */
package ads.signals;

import com.google.android.gms.ads.query.QueryInfo;

/**
 * 查询信号
 */
public class QuerySignal {

    private String error;

    private String adUnitId;

    private QueryInfo queryInfo;


    public QuerySignal(String adUnitId) {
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

    /**
     * Returns null while no QueryInfo is set, so a non-null result means success.
     */
    public String getQuery() {
        if(queryInfo != null) {
            return queryInfo.getQuery();
        }
        return null;
    }

    public void setQueryInfo(QueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }

    public void setError(String error) {
        this.error = error;
    }

}

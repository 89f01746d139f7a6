package app.signal;

import com.google.android.gms.ads.query.QueryInfo;

public class SignalHolder {
    private String adUnitId;
    private String signal;
    private QueryInfo queryInfo;

    public SignalHolder(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getSignal() {
        return signal;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public QueryInfo getQueryInfo() {
        return queryInfo;
    }

    public String getQuery() {
        return queryInfo != null ? queryInfo.getQuery() : null;
    }

    public void setQueryInfo(QueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }
}

/*
 * Receives the result of one QueryInfo.generate request, stores the query or the error on that
 * request's SignalHolder, and then leaves the shared SignalBarrier once.
 */
package app.signal;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import sync.SignalBarrier;

public class QueryInfoCallback extends QueryInfoGenerationCallback {
    private SignalBarrier barrier;
    private SignalHolder holder;

    public QueryInfoCallback(SignalHolder holder, SignalBarrier barrier) {
        this.barrier = barrier;
        this.holder = holder;
    }

    @Override
    public void onFailure(String error) {
        holder.setError(error);
        // The error is stored before leave, so the reporter run by the barrier sees it.
        barrier.leave();
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        holder.setQueryInfo(queryInfo);
        barrier.leave();
    }
}

package app.ads.signals;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

public class QueryInfoCallback extends QueryInfoGenerationCallback {
    private sync.SignalBarrier completion;
    private QueryInfoHolder holder;


    public QueryInfoCallback(QueryInfoHolder holder, sync.SignalBarrier completion) {
        this.completion = completion;
        this.holder = holder;
    }

    /**
     * Called when the signal generation completes.
     *
     * @param queryInfo the generated query info
     */
    @Override
    public void onSuccess(QueryInfo queryInfo) {
        holder.setQueryInfo(queryInfo);
        completion.leave();
    }

    /**
     * Called when the signal generation fails.
     *
     * @param error error information
     */
    @Override
    public void onFailure(String error) {
        holder.setError(error);
        completion.leave();
    }
}

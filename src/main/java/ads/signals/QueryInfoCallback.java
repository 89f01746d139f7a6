package ads.signals;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import sync.SignalBarrier;

/**
 * 查询信号的回调
 */
public class QueryInfoCallback extends QueryInfoGenerationCallback {

    /**
     * Callback to call when the signal process is complete.
     */
    private SignalBarrier completion;

    private QuerySignal querySignal;

    public QueryInfoCallback(QuerySignal signal, SignalBarrier completion) {
        this.completion = completion;
        this.querySignal = signal;
    }

    @Override
    public void onFailure(String error) {
        // set error
        querySignal.setError(error);

        // signal callback
        completion.leave();
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        // set query info
        querySignal.setQueryInfo(queryInfo);

        // signal callback
        completion.leave();
    }
}

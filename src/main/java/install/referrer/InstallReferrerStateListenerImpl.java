/*
 * Handles connection callbacks for one InstallReferrerFetcher and context. On OK it reads the
 * referrer details and, when either timestamp is positive and the referrer is non-empty, passes
 * the referrer to the fetcher and sets referrerSaved. The connection is ended after every setup
 * result. On disconnect it reconnects at once while nothing is saved and fewer than 100 retries
 * have run; otherwise it posts RetryTask three minutes later, stopping when retryCount reaches
 * 120.
 */
package install.referrer;

import android.content.Context;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import ad.text.XorCodec;

class InstallReferrerStateListenerImpl implements InstallReferrerStateListener {

    final InstallReferrerFetcher fetcher;
    final Context context;

    InstallReferrerStateListenerImpl(InstallReferrerFetcher fetcher, Context context) {
        this.fetcher = fetcher;
        this.context = context;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                // 连接建立。
                XorCodec.xorToString(new byte[]{}, "");
                XorCodec.xorToString(new byte[]{}, "");
                try {
                    // getInstallReferrer can throw, for example RemoteException; the catch keeps
                    // the callback from failing so endConnection still runs.
                    ReferrerDetails response = fetcher.client.getInstallReferrer();
                    // 只有时间戳大于 0 时才使用返回的安装来源信息
                    if (response.getInstallBeginTimestampSeconds() > 0L || response.getReferrerClickTimestampSeconds() > 0L) {
                        // 上报安装来源并做持久化处理
                        String referrer = response.getInstallReferrer();
                        XorCodec.xorToString(new byte[]{}, "");
                        new StringBuilder().append(XorCodec.xorToString(new byte[]{}, "")).append(referrer).toString();
                        // An empty referrer is skipped, leaving referrerSaved false so the fast
                        // reconnect path stays open.
                        if (!TextUtils.isEmpty(referrer)) {
                            fetcher.onReferrerReceived(context.getApplicationContext(), referrer);
                            InstallReferrerFetcher.referrerSaved = true;
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                // API 不支持
                XorCodec.xorToString(new byte[]{}, "");
                XorCodec.xorToString(new byte[]{}, "");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                // 连接不了
                XorCodec.xorToString(new byte[]{}, "");
                XorCodec.xorToString(new byte[]{}, "");
                break;
        }
        // Reached after every response code, including ones the switch does not list.
        if (fetcher.client != null) {
            // 关闭连接
            fetcher.client.endConnection();
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        XorCodec.xorToString(new byte[]{}, "");
        XorCodec.xorToString(new byte[]{}, "");
        if (fetcher.client != null) {
            fetcher.client.endConnection();
        }
        // 未拿到安装来源且重连少于 100 次时立即重连，否则每三分钟重试一次，计数达到 120 后停止
        if (InstallReferrerFetcher.referrerSaved || InstallReferrerFetcher.retryCount >= 100) {
            InstallReferrerFetcher.retryCount++;
            if (InstallReferrerFetcher.retryCount >= 120) {
                if (fetcher.retryTask != null) {
                    // 移除
                    InstallReferrerFetcher.retryHandler.removeCallbacks(fetcher.retryTask);
                    fetcher.retryTask = null;
                }
                return;
            }
            // A single RetryTask is kept on the fetcher so removeCallbacks can find it once the
            // limit is reached.
            if (fetcher.retryTask == null) {
                fetcher.retryTask = new RetryTask(this);
            }
            // 3 * 60 * 1000 ms is three minutes.
            InstallReferrerFetcher.retryHandler.postDelayed(fetcher.retryTask, 3 * 60 * 1000);
        } else {
            InstallReferrerFetcher.retryCount++;
            // connect() builds a new client, and a later disconnect of that client comes back
            // here.
            fetcher.connect(context.getApplicationContext());
        }
    }
}

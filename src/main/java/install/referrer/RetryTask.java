/*
 * Runnable that the listener posts for a delayed retry; it calls connect() again with the
 * listener's application context.
 */
package install.referrer;

class RetryTask implements Runnable {

    final InstallReferrerStateListenerImpl listener;

    RetryTask(InstallReferrerStateListenerImpl listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // 重新建立连接
        listener.fetcher.connect(listener.context.getApplicationContext());
    }

}

package install.referrer;

/**
 * Told the install referrer once InstallReferrerFetcher has it.
 */
public interface AdListener2 {

    void onReferrerReceived(String referrer);
}

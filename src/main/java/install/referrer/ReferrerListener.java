package install.referrer;

/**
 * Told the install referrer once InstallReferrerFetcher has it.
 */
public interface ReferrerListener {

    void onReferrerReceived(String referrer);
}

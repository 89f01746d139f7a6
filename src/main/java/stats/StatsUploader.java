package stats;

import ads5.RetentionTracker;

/**
 * Sends the install-retention stats once the server's config has handed AttributionTracker its event tokens
 * (ConfigManager.applyConfig): the day-one Firebase event and the day-two attribution event, each once.
 */
public class StatsUploader {

    public void upload() {
        RetentionTracker.getInstance().initAnalytics();
        RetentionTracker.getInstance().logRetentionEvents();
    }
}

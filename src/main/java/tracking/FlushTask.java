package tracking;

import org.json.JSONObject;

/** Sends the holder's payload to the tracker's sink and empties it. */
public class FlushTask implements AdEventTracker.Task {
    private final AppConfig.PayloadHolder holder;

    public FlushTask(AppConfig.PayloadHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run(AdEventTracker tracker) {
        JSONObject payload = holder.getPayload();
        if (payload != null) {
            holder.setPayload(null);
            tracker.send(payload);
        }
    }
}

package tracking;

import org.json.JSONObject;

/** Sends the holder's payload to the runner's sink and empties it. */
public class FlushTask implements EventTaskRunner.Task {
    private final EventPayloads.PayloadHolder holder;

    public FlushTask(EventPayloads.PayloadHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run(EventTaskRunner runner) {
        JSONObject payload = holder.getPayload();
        if (payload != null) {
            holder.setPayload(null);
            runner.send(payload);
        }
    }
}

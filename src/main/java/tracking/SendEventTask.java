package tracking;

import java.util.Set;

import org.json.JSONObject;

/** Adds one event to the holder's payload and sends the payload at once. */
public class SendEventTask extends AddEventTask {
    public SendEventTask(EventPayloads.PayloadHolder holder, Set<String> tags, JSONObject props, long timestamp) {
        super(holder, tags, props, timestamp);
    }

    @Override
    public void run(EventTaskRunner runner) {
        super.run(runner);
        new FlushTask(holder).run(runner);
    }
}

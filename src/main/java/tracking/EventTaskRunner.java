package tracking;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.json.JSONObject;

/** Runs a reporter's event tasks one after another on its own thread and hands each flushed payload to its sink. */
public class EventTaskRunner {
    /** A task run on the runner's thread. */
    public interface Task {
        void run(EventTaskRunner runner);
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Consumer<JSONObject> sink;

    public EventTaskRunner(Consumer<JSONObject> sink) {
        this.sink = sink;
    }

    public void post(Task task) {
        executor.execute(() -> task.run(this));
    }

    void send(JSONObject payload) {
        sink.accept(payload);
    }
}

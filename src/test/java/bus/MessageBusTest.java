package bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageBusTest {

    @Test
    public void deliversEachPostToItsTopicOnTheMainThread() throws Exception {
        final List<String> got = new ArrayList<>();
        MessageBus bus = MessageBus.getInstance();
        bus.init();
        bus.register((topic, value) -> got.add("a" + topic + value + (Looper.myLooper() == Looper.getMainLooper())), 4);
        bus.register((topic, value) -> got.add("b" + topic + value), 5);

        Thread poster = new Thread(() -> bus.post(4, true));
        poster.start();
        poster.join();
        bus.post(6, "none");
        assertEquals(0, got.size());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("a4truetrue"), got);
    }
}

package adviews;

import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ads4.AdContainer;
import ads4.AdInfo2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5AdViewTest {

    @Test
    public void theH5ContainerStopsAtTheHiddenHeaderColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // H5AdView.buildLayout parses its header colour from a hidden string: Color.parseColor("") reads past the end.
        assertThrows(StringIndexOutOfBoundsException.class, () -> new AdContainer(activity, new AdInfo2()));
    }
}

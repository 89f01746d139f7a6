package accessibility;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

public class AccessibilityHelperTest {

    @Test
    public void makesAPrivateFieldReadable() throws Exception {
        Field field = Holder.class.getDeclaredField("secret");

        AccessibilityHelper.getInstance().makeAccessible(field);

        assertEquals("kept", field.get(new Holder()));
    }
}

// A top-level class, so its private field is closed to the test class without the helper.
final class Holder {
    private final String secret = "kept";
}

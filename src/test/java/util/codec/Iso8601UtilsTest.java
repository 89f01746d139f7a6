package util.codec;

import static org.junit.Assert.assertEquals;

import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;

public class Iso8601UtilsTest {

    @Test
    public void parsesUtcDateTimeWithMillis() throws Exception {
        ParsePosition pos = new ParsePosition(0);
        Date date = Iso8601Utils.parse("2026-03-04T05:06:07.089Z", pos);

        Calendar expected = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        expected.clear();
        expected.set(2026, Calendar.MARCH, 4, 5, 6, 7);
        expected.set(Calendar.MILLISECOND, 89);
        assertEquals(expected.getTimeInMillis(), date.getTime());
        assertEquals(24, pos.getIndex());
    }
}

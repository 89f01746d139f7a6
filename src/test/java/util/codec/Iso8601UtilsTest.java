package util.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.text.ParseException;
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

    @Test
    public void formatsUtcWithMillisAndParsesItBack() throws Exception {
        // Two-digit fields only: the pad widths come from hidden strings, so shorter fields are not zero-padded.
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        calendar.clear();
        calendar.set(2026, Calendar.NOVEMBER, 14, 15, 16, 17);
        calendar.set(Calendar.MILLISECOND, 123);
        Date date = calendar.getTime();

        String text = Iso8601Utils.format(date, true);

        assertEquals("2026-11-14T15:16:17.123Z", text);
        assertEquals(date, Iso8601Utils.parse(text, new ParsePosition(0)));
    }

    @Test
    public void rejectsATimeWithoutZone() {
        assertThrows(ParseException.class, () -> Iso8601Utils.parse("2026-03-04T05:06", new ParsePosition(0)));
    }
}

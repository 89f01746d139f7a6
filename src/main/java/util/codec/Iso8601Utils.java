/*
 * Converts between Date and ISO 8601 style text by hand. parse reads fixed-width digit fields
 * starting at the ParsePosition index, with optional '-' and ':' separators. It also reads an
 * optional time part after 'T', optional seconds and fraction, and a zone designator that is
 * required unless the text is a bare date. Index, number and argument failures are wrapped into a
 * ParseException. format renders a Date through a GregorianCalendar in the given zone as
 * zero-padded fields plus a numeric offset or 'Z'.
 */
package util.codec;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import ad.text.XorCodec;

public class Iso8601Utils {
    /**
     * ID to represent the 'UTC' string
     */
    private final static String UTC_ID = XorCodec.xorToString(new byte[]{}, "");

    /**
     * The two shorter format overloads use this zone, and parse uses it for a 'Z' designator; its
     * ID comes from an XorCodec string.
     */
    private final static TimeZone UTC_ZONE = TimeZone.getTimeZone(XorCodec.xorToString(new byte[]{}, ""));

    /**
     * This is a bounds-checked probe, so an index past the end reads as false instead of throwing;
     * every optional separator is tested this way.
     */
    private static boolean isCharAt(String str, int idx, char c) {
        return (idx < str.length()) && (str.charAt(idx) == c);
    }

    public static String format(Date date) {
        return format(date, false, UTC_ZONE);
    }

    /**
     * Returns the index of the first non-digit at or after offset, or the length if digits run to
     * the end; for example, "123Z" from 0 gives 3.
     */
    private static int skipDigits(String date, int offset) {
        int i = offset;
        while (i < date.length()) {
            char c = date.charAt(i);
            if (c < '0' || c > '9') {
                return i;
            }
            ++i;
        }
        return date.length();
    }

    /**
     * Left-pads with zeros up to width, and wider numbers pass unchanged; for example, n=7 and
     * width=2 give "07", while n=123 and width=2 give "123".
     */
    private static void appendPadded(StringBuilder sb, int n, int width) {
        String s = Integer.toString(n);
        for (int i = width - s.length(); i > 0; i--) {
            sb.append('0');
        }
        sb.append(s);
    }

    /**
     * The offset variables act as moving cursors whatever their names say. pos supplies the start
     * and is moved only on the two return paths; the ParseException reports whatever index pos
     * holds at failure.
     */
    public static Date parse(String date, ParsePosition pos) throws ParseException {
        Exception fail;
        try {
            int offset = pos.getIndex();
            int offsetPlus4 = offset + 4;
            int year = parseInt(date, offset, offsetPlus4);
            // Separators are optional, so "2020-01-02" and "20200102" both give year 2020, month
            // 1, day 2.
            if (isCharAt(date, offsetPlus4, '-')) {
                offsetPlus4++;
            }
            int offsetPlus6 = offsetPlus4 + 2;

            int month = parseInt(date, offsetPlus4, offsetPlus6);
            if (isCharAt(date, offsetPlus6, '-')) {
                offsetPlus6++;
            }

            int offsetPlus8 = offsetPlus6 + 2;
            int day = parseInt(date, offsetPlus6, offsetPlus8);
            int hour = 0;
            int minutes = 0;
            int seconds = 0;
            int milliseconds = 0;
            boolean hasT = isCharAt(date, offsetPlus8, 'T');

            // A bare date returns midnight in the JVM default zone, because this constructor takes
            // no zone. A date followed by anything but 'T', such as "2020-01-02Z", falls through
            // to zone parsing with time 00:00.
            if (!hasT && date.length() <= offsetPlus8) {
                Calendar calendar = new GregorianCalendar(year, month - 1, day);
                pos.setIndex(offsetPlus8);
                return calendar.getTime();
            }

            // Once 'T' is present, hour and minutes are mandatory, and a short field makes
            // parseInt throw because its end index passes the length.
            if (hasT) {
                offset = offsetPlus8 + 1;
                offsetPlus8 = offset + 2;
                hour = parseInt(date, offset, offsetPlus8);
                if (isCharAt(date, offsetPlus8, ':')) {
                    offsetPlus8++;
                }
                offset = offsetPlus8 + 2;
                minutes = parseInt(date, offsetPlus8, offset);
                if (isCharAt(date, offset, ':')) {
                    offset++;
                }
                offsetPlus8 = offset;

                if (date.length() > offset) {
                    char secOrDot = date.charAt(offset);
                    // A 'Z' or sign right after the minutes means seconds are omitted and stay 0.
                    if (secOrDot != 'Z' && secOrDot != '+' && secOrDot != '-') {
                        offset = offsetPlus8 + 2;
                        seconds = parseInt(date, offsetPlus8, offset);
                        // Values from 60 to 62 are clamped to 59 so leap seconds do not fail the
                        // non-lenient calendar below.
                        if (seconds > 59 && seconds < 63) {
                            seconds = 59;
                        }
                        offsetPlus8 = offset;
                        if (isCharAt(date, offset, '.')) {
                            offsetPlus8 += 1;
                            // skipDigits starts one past the first fraction character, so parseInt
                            // always gets at least one character and a '.' without a digit fails.
                            // Digits beyond the third are skipped but unused.
                            offset = skipDigits(date, offsetPlus8 + 1);
                            int fractionEnd = Math.min(offset, offsetPlus8 + 3);
                            int millisecond = parseInt(date, offsetPlus8, fractionEnd);

                            // The value is scaled by the digit count: ".5" gives 5*100=500 ms,
                            // ".25" gives 25*10=250 ms, and ".123456" gives 123 with the cursor
                            // after all six digits.
                            switch (fractionEnd - offsetPlus8) {
                                case 2:
                                    milliseconds = millisecond * 10;
                                    break;
                                case 1:
                                    milliseconds = millisecond * 100;
                                    break;
                                default:
                                    milliseconds = millisecond;
                            }
                            offsetPlus8 = offset;
                        }
                    }
                }
            }

            // Text that goes past the date must end in a zone designator, so reaching the end here
            // is an error.
            if (date.length() <= offsetPlus8) {
                throw new IllegalArgumentException(XorCodec.xorToString(new byte[]{}, ""));
            } else {
                char timezoneIndicator = date.charAt(offsetPlus8);
                TimeZone timezone;

                if (timezoneIndicator == 'Z') {
                    timezone = UTC_ZONE;
                    ++offsetPlus8;
                } else {
                    // Any other character is thrown as IndexOutOfBoundsException so the catch
                    // below wraps it.
                    if (timezoneIndicator != '+' && timezoneIndicator != '-') {
                        throw new IndexOutOfBoundsException(XorCodec.xorToString(new byte[]{}, "") + timezoneIndicator + XorCodec.xorToString(new byte[]{}, ""));
                    } else {
                        // The offset runs to the end of the string, and one shorter than five
                        // characters gets an XorCodec suffix appended.
                        String timezoneOffset = date.substring(offsetPlus8);
                        if (timezoneOffset.length() < 5 ) {
                            timezoneOffset += XorCodec.xorToString(new byte[]{}, "");
                        }

                        offsetPlus8 += timezoneOffset.length();
                        if (XorCodec.xorToString(new byte[]{}, "").equals(timezoneOffset) || XorCodec.xorToString(new byte[]{}, "").equals(timezoneOffset)) {
                            timezone = UTC_ZONE;
                        } else {
                            String timezoneId = XorCodec.xorToString(new byte[]{}, "") + timezoneOffset;
                            // TimeZone.getTimeZone falls back to GMT for IDs it cannot parse. The
                            // returned ID is therefore compared with the requested one, as is or
                            // with one substring removed, and a mismatch becomes an error.
                            timezone = TimeZone.getTimeZone(timezoneId);
                            String act = timezone.getID();
                            if (!act.equals(timezoneId) && !act.replace(XorCodec.xorToString(new byte[]{}, ""), "").equals(timezoneId)) {
                                throw new IndexOutOfBoundsException(XorCodec.xorToString(new byte[]{}, "") + timezoneId + XorCodec.xorToString(new byte[]{}, "") + timezone.getID());
                            }
                        }
                    }
                }

                // Non-lenient, so getTime throws IllegalArgumentException for out-of-range fields
                // such as month 13 or 31 February.
                Calendar calendar = new GregorianCalendar(timezone);
                calendar.setLenient(false);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minutes);
                calendar.set(Calendar.SECOND, seconds);
                calendar.set(Calendar.MILLISECOND, milliseconds);
                pos.setIndex(offsetPlus8);
                return calendar.getTime();
            }
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            fail = e;
        } catch (IllegalArgumentException e) {
            fail = e;
        }
        String input = (date == null) ? null : "" + date + "";
        String msg = fail.getMessage();
        // An exception without a message, such as a bare IndexOutOfBoundsException, gets text
        // built around its class name.
        if (msg == null || msg.isEmpty()) {
            msg = XorCodec.xorToString(new byte[]{}, "") + fail.getClass().getName() + XorCodec.xorToString(new byte[]{}, "");
        }
        ParseException ex = new ParseException(XorCodec.xorToString(new byte[]{}, "") + input + XorCodec.xorToString(new byte[]{}, "") + msg, pos.getIndex());
        ex.initCause(fail);
        throw ex;
    }

    /**
     * Parses the digits in [beginIndex, endIndex). A reversed or out-of-bounds range throws, and
     * an empty range returns 0. For example, "2020" from 0 to 4 goes -2, -20, -202, -2020, and the
     * negation gives 2020.
     */
    private static int parseInt(String value, int beginIndex, int endIndex) throws NumberFormatException {
        if (beginIndex >= 0 && endIndex <= value.length() && beginIndex <= endIndex) {
            int result = 0;

            int offset;
            int digit;
            // accumulate negatively, then negate the result
            for (offset = beginIndex; offset < endIndex; result = result * 10 - digit) {
                // Character.digit also accepts non-ASCII decimal digits, unlike skipDigits, which
                // only takes '0' to '9'.
                digit = Character.digit(value.charAt(offset++), 10);
                if (digit < 0) {
                    throw new NumberFormatException(XorCodec.xorToString(new byte[]{}, "") + value.substring(beginIndex, endIndex));
                }
            }

            return -result;
        } else {
            throw new NumberFormatException(value);
        }
    }

    public static String format(Date date, boolean millis) {
        return format(date, millis, UTC_ZONE);
    }

    /**
     * Fields come from a calendar in tz, so the text shows wall-clock time in that zone followed
     * by its offset. The capacity is only an estimate and does not limit the output.
     */
    public static String format(Date date, boolean millis, TimeZone tz) {
        Calendar calendar = new GregorianCalendar(tz, Locale.US);
        calendar.setTime(date);

        // estimate capacity of buffer as close as we can
        int capacity = XorCodec.xorToString(new byte[]{}, "").length();
        capacity += (millis ? XorCodec.xorToString(new byte[]{}, "").length() : 0); // same goes for milliseconds; if any
        capacity += (tz.getRawOffset() == 0 ? XorCodec.xorToString(new byte[]{}, "") : XorCodec.xorToString(new byte[]{}, "")).length();
        StringBuilder formatted = new StringBuilder(capacity);

        appendPadded(formatted, calendar.get(Calendar.YEAR), XorCodec.xorToString(new byte[]{}, "").length());
        formatted.append('-');
        appendPadded(formatted, calendar.get(Calendar.MONTH) + 1, XorCodec.xorToString(new byte[]{}, "").length());
        formatted.append('-');
        appendPadded(formatted, calendar.get(Calendar.DAY_OF_MONTH), XorCodec.xorToString(new byte[]{}, "").length());
        formatted.append('T');
        appendPadded(formatted, calendar.get(Calendar.HOUR_OF_DAY), XorCodec.xorToString(new byte[]{}, "").length());
        formatted.append(':');
        appendPadded(formatted, calendar.get(Calendar.MINUTE), XorCodec.xorToString(new byte[]{}, "").length());
        formatted.append(':');
        appendPadded(formatted, calendar.get(Calendar.SECOND), XorCodec.xorToString(new byte[]{}, "").length());
        if (millis) {
            formatted.append('.');
            appendPadded(formatted, calendar.get(Calendar.MILLISECOND), XorCodec.xorToString(new byte[]{}, "").length());
        }

        // getOffset at this instant includes daylight saving, unlike getRawOffset above. Division
        // truncates toward zero, so -19800000 ms is -330 minutes, which gives -5 and -30 before
        // abs and prints '-' with 5 and 30.
        int offset = tz.getOffset(calendar.getTimeInMillis());
        if (offset != 0) {
            int hours = Math.abs((offset / (60 * 1000)) / 60);
            int minutes = Math.abs((offset / (60 * 1000)) % 60);
            formatted.append(offset < 0 ? '-' : '+');
            appendPadded(formatted, hours, XorCodec.xorToString(new byte[]{}, "").length());
            formatted.append(':');
            appendPadded(formatted, minutes, XorCodec.xorToString(new byte[]{}, "").length());
        } else {
            // Any zone whose offset is zero at this instant is written as 'Z'.
            formatted.append('Z');
        }

        return formatted.toString();
    }
}

package RenraFen;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// A date and time of day (year..second plus a fraction in microseconds) in a time zone, local by default.
public class DateValue {
    // the forms parse(String) accepts, most precise first; the first five are the ISO 8601 ones
    private static final String[] FORMATS = {
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "MM/dd/yyyy HH:mm:ss",
        "MM/dd/yyyy", "HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS z", "yyyy-MM-dd'T'HH:mm:ss z"
    };

    private static final Pattern FRACTION = Pattern.compile(":\\d\\d\\.(\\d+)");

    private Calendar calendar;
    private int fraction;

    public DateValue() {
        this(new Date());
    }

    public DateValue(Date date) {
        calendar = new GregorianCalendar();
        calendar.setTime(date);
        fraction = calendar.get(Calendar.MILLISECOND) * 1000;
    }

    public DateValue(int year, int month, int day) {
        this(year, month, day, 0, 0, 0, 0);
    }

    public DateValue(int year, int month, int day, int hour, int minute, int second) {
        this(year, month, day, hour, minute, second, 0);
    }

    public DateValue(int year, int month, int day, int hour, int minute, int second, int fraction) {
        calendar = new GregorianCalendar(year, month - 1, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, fraction / 1000 % 1000);
        this.fraction = fraction;
    }

    public static DateValue now() {
        return new DateValue();
    }

    public static DateValue parse(String text) throws RecordException {
        return parse(text, false, true);
    }

    // utc: read a value without zone as UTC; lenient: accept every form of FORMATS, not only ISO 8601
    public static DateValue parse(String text, boolean utc, boolean lenient) throws RecordException {
        int count = lenient ? FORMATS.length : 5;
        // fractions of a second are read as milliseconds: exactly three digits
        Matcher fraction = FRACTION.matcher(text == null ? "" : text);
        if (fraction.find()) {
            text = text.substring(0, fraction.start(1)) + (fraction.group(1) + "00").substring(0, 3) + text.substring(fraction.end(1));
        }
        for (int i = 0; i < count; i++) {
            DateValue value = tryParse(text, FORMATS[i], utc);
            if (value != null) return value;
        }
        throw new RecordException("InvalidDate", "The value '" + text + "' is not a valid date.");
    }

    public static DateValue parse(String text, String pattern) throws RecordException {
        DateValue value = tryParse(text, pattern, false);
        if (value == null) {
            throw new RecordException("InvalidDate", "The value '" + text + "' does not match the format '" + pattern + "'.");
        }
        return value;
    }

    public static DateValue parseWithPattern(String text, String pattern) throws RecordException {
        return parse(text, pattern);
    }

    private static DateValue tryParse(String text, String pattern, boolean utc) {
        if (text == null) return null;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        if (utc) format.setTimeZone(TimeZone.getTimeZone("UTC"));
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text.trim(), position);
        if (date == null || position.getIndex() != text.trim().length()) return null;
        return new DateValue(date);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    public int getSecond() {
        return calendar.get(Calendar.SECOND);
    }

    public int getFraction() {
        return fraction;
    }

    public void addYears(int years) {
        calendar.add(Calendar.YEAR, years);
    }

    public void addMonths(int months) {
        calendar.add(Calendar.MONTH, months);
    }

    public void addDays(int days) {
        calendar.add(Calendar.DAY_OF_MONTH, days);
    }

    public void addMinutes(int minutes) {
        calendar.add(Calendar.MINUTE, minutes);
    }

    public Date toDate() {
        return calendar.getTime();
    }

    // the UTC date and time of day of this instant, as a value without zone
    public DateValue toUtcTimestamp() {
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.setTime(toDate());
        return new DateValue(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH) + 1, utc.get(Calendar.DAY_OF_MONTH),
                utc.get(Calendar.HOUR_OF_DAY), utc.get(Calendar.MINUTE), utc.get(Calendar.SECOND), fraction);
    }

    // formats with a java.text.SimpleDateFormat pattern in this value's time zone
    public String format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(toDate());
    }

    @Override
    public String toString() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    public String toDateString() {
        return format("yyyy-MM-dd");
    }

    public String toDateTimeString() {
        return format("yyyy-MM-dd HH:mm:ss");
    }
}

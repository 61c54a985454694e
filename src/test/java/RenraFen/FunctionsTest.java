package RenraFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Calendar;
import org.junit.Test;

public class FunctionsTest {

    private static Object eval(String name, Object... args) throws Exception {
        return FunctionRegistry.lookup(name).evaluate(new EvalContext(), args);
    }

    private static String error(String name, Object... args) {
        try {
            eval(name, args);
        } catch (Exception e) {
            return e.getMessage();
        }
        fail(name + " did not fail");
        return null;
    }

    @Test
    public void stringFunctions() throws Exception {
        assertEquals("hel", eval("left", "hello", 3));
        assertEquals("llo", eval("RIGHT", "hello", 3));
        assertEquals(5, eval("LEN", "hello"));
        assertEquals("ell", eval("SUBSTRING", "hello", 2, 3));
        assertEquals("heLLo", eval("REPLACE", "hello", "l", "L"));
        assertEquals("aXYZef", eval("STUFF", "abcdef", 2, 3, "XYZ"));
        assertEquals("ab", eval("TRIM", "BOTH", "xy", "xyabyx"));
        assertEquals("olleh", eval("REVERSE", "hello"));
        assertEquals("R163", eval("SOUNDEX", "Robert"));
        assertEquals("[a]]b]", eval("QUOTENAME", "a]b"));
        assertEquals(3, eval("PATINDEX", "%l_o%", "hello"));
        assertEquals(3, eval("POSITION", "LL", "hello"));
        assertEquals("b", eval("SPLIT", "a,b,c", ",", 2));
        assertEquals("A", eval("NCHAR", 65));
        assertEquals(97, eval("UNICODE", "abc"));
        assertEquals(0, eval("UNICODE", ""));
        assertEquals("hello", eval("REPLACE", "hello", "", "x"));
        // regex characters are plain text, a [...] class stays a class
        assertEquals(2, eval("PATINDEX", "%(x%", "a(x"));
        assertEquals(0, eval("PATINDEX", "%a.c%", "xxabcxx"));
        assertEquals(3, eval("PATINDEX", "%[0-9]%", "ab3"));
        assertEquals(-1, eval("STRING_COMPARE", "abc", "abd"));
        assertEquals("&lt;a &amp; b&gt;", eval("XML_ESCAPE", "<a & b>"));
    }

    @Test
    public void numberFunctions() throws Exception {
        assertEquals(2.35, eval("ROUND", 2.345, 2));
        assertEquals(9.0, eval("SQUARE", 3));
        assertEquals(3.0, (Double) eval("LOG", 8, 2), 1e-9);
        assertEquals(2.0, eval("LOG10", 100));
        assertEquals(1, eval("MOD", 7, 3));
        assertEquals(1.0, (Double) eval("SIN", Math.PI / 2), 1e-9);
        assertEquals(1.0, (Double) eval("TAN", Math.PI / 4), 1e-9);
        assertEquals(Math.PI, (Double) eval("RADIANS", 180), 1e-9);
        assertEquals("123.46", eval("STR", 123.456, 8, 2));
        // the rounding carries into the integer part
        assertEquals("2.00", eval("STR", 1.999, 10, 2));
        assertEquals("10", eval("STR", 9.96, 3, 1));
    }

    @Test
    public void dateFunctions() throws Exception {
        DateValue date = new DateValue(2024, 3, 10, 14, 25, 0);
        assertEquals(3, eval("MONTH", "2024-03-10"));
        assertEquals("March", eval("MONTHNAME", date));
        assertEquals(25, eval("MINUTE", "2024-03-10 14:25:00"));
        assertEquals(11, eval("WEEK", date));
        assertEquals("10:20:30", ((DateValue) eval("TIMEFROMPARTS", 10, 20, 30, 0, 0)).format("HH:mm:ss"));
        DateValue utc = (DateValue) eval("SYSUTCDATETIME");
        assertEquals(Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY), utc.getHour(), 1);
        assertEquals("2024-12-31", ((DateValue) eval("STRTODATE", "31/12/2024", "dd/MM/yyyy")).format("yyyy-MM-dd"));
        assertEquals(1, eval("ISDATE", "2024-02-29"));
        DateValue lastYear = (DateValue) eval("LAST_YEAR");
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1, lastYear.getYear());
        assertEquals(0, lastYear.getHour());
    }

    @Test
    public void jsonFunctions() throws Exception {
        String json = "{\"items\":[{\"price\":1.5},{\"price\":2},{\"price\":4.5}],\"name\":\"x\"}";
        assertEquals(8.0, eval("JSON_SUM", json, "$.items[x].price"));
        assertEquals(3.25, eval("JSON_AVG", json, "$.items[1..2].price"));
        assertEquals(4.5, eval("JSON_MAX", json, "items[x].price"));
        assertEquals(2.0, eval("JSON_SUM", json, "/items[2]/price"));
        assertNull(eval("JSON_AVG", "", "$.items[x].price"));
    }

    @Test
    public void jsonMaxOverReportWriter() throws Exception {
        ReportWriter report = new ReportWriter();
        report.writeAndFlush("{\"a\":[{\"b\":3},{\"b\":7},{\"c\":1}]}");
        assertEquals(7.0, eval("JSON_MAX", report, "$.a[x].b"));
        assertEquals(10.0, eval("JSON_SUM", report, "$.a[x].b"));
    }

    @Test
    public void isNumeric() throws Exception {
        assertEquals(1, eval("ISNUMERIC", "-12.5"));
        assertEquals(0, eval("ISNUMERIC", "1.2.3"));
        assertEquals(0, eval("ISNUMERIC", "012"));
        assertEquals(0, eval("ISNUMERIC", "12a"));
    }

    @Test
    public void startsWith() throws Exception {
        assertEquals(1, eval("STARTSWITH", "Hello", "hE"));
        assertEquals(0, FunctionRegistry.lookup("STARTSWITH").evaluate(new EvalContext(null, true), new Object[]{"Hello", "hE"}));
        assertEquals(0, eval("STARTSWITH", null, "h"));
    }

    @Test
    public void dateRangeKeywords() throws Exception {
        FunctionContext context = new FunctionContext() {
            public boolean isOptionEnabled(Object option, boolean defaultValue) {
                return defaultValue;
            }

            public boolean getBooleanProperty(String name, boolean defaultValue) {
                return defaultValue;
            }
        };
        DateValue now = new DateValue();
        String today = new DateValue(now.getYear(), now.getMonth(), now.getDay()).format("yyyy-MM-dd HH:mm:ss");
        DateValue day = new DateValue(now.getYear(), now.getMonth(), now.getDay());
        day.addDays(1);
        String tomorrow = day.format("yyyy-MM-dd HH:mm:ss");
        day = new DateValue(now.getYear(), now.getMonth(), now.getDay());
        day.addDays(-1);
        String yesterday = day.format("yyyy-MM-dd HH:mm:ss");

        AbstractDateFunction range = FunctionRegistry.lookupDateRange("today", context);
        assertEquals(today, range.getStartValue().getValue().toString());
        assertEquals(tomorrow, range.getEndValue().getValue().toString());
        range = new YesterdayDateFunction(context);
        assertEquals(yesterday, range.getStartValue().getValue().toString());
        assertEquals(today, range.getEndValue().getValue().toString());
        range = new TomorrowDateFunction(context);
        assertEquals(tomorrow, range.getStartValue().getValue().toString());
        range = new ThisYearFunction(context);
        assertEquals(now.getYear() + "-01-01 00:00:00", range.getStartValue().getValue().toString());
        assertEquals((now.getYear() + 1) + "-01-01 00:00:00", range.getEndValue().getValue().toString());
        range = new NextQuarterRange(context);
        int month = (now.getMonth() - 1) / 3 * 3 + 4;
        int year = now.getYear() + (month > 12 ? 1 : 0);
        String start = new DateValue(year, (month - 1) % 12 + 1, 1).format("yyyy-MM-dd HH:mm:ss");
        assertEquals(start, range.getStartValue().getValue().toString());
        assertNull(FunctionRegistry.lookupDateRange("NEVER", context));
    }

    @Test
    public void escapeFunctionTargets() throws Exception {
        assertEquals("ABC", eval("UPPER", "aBc"));
        assertEquals("abc", eval("LOWER", "aBc"));
        assertEquals("2024-05-29 10:00", ((DateValue) eval("DATEADD", "quarter", 1, "2024-02-29 10:00:00")).format("yyyy-MM-dd HH:mm"));
        assertEquals("2024-03-01", ((DateValue) eval("DATEADD", "day", 1, "2024-02-29")).format("yyyy-MM-dd"));
        assertEquals(1L, eval("DATEDIFF", "year", "2023-12-31", "2024-01-01"));
        assertEquals(14L, eval("DATEDIFF", "month", "2023-11-30", "2025-01-01"));
        assertEquals(1L, eval("DATEDIFF", "week", "2024-03-09", "2024-03-10"));
        assertEquals(-2L, eval("DATEDIFF", "day", "2024-03-01 23:00:00", "2024-02-28 01:00:00"));
        assertEquals(90L, eval("DATEDIFF", "second", "2024-03-01 23:59:00", "2024-03-02 00:00:30"));
        assertEquals("The date part fortnight is not valid.", error("DATEDIFF", "fortnight", "2024-01-01", "2024-01-02"));
    }

    @Test
    public void negativeLengthsFail() {
        assertEquals("The count value requires a positive number.", error("LEFT", "abc", -1));
        assertEquals("You must provide a positive number for the characters to count.", error("RIGHT", "abc", -1));
        assertEquals("You must specify a positive number for the length.", error("SUBSTRING", "abc", 1, -1));
        assertEquals("You must specify a positive number for the length.", error("STR", 1, -1));
    }

    @Test
    public void positionsOutOfRange() throws Exception {
        assertEquals("", eval("SUBSTRING", "abc", 5));
        assertEquals("abc", eval("SUBSTRING", "abc", -2));
        assertNull(eval("STUFF", "abc", 4, 1, "x"));
        assertNull(eval("STUFF", "abc", 0, 1, "x"));
        assertEquals("c", eval("SPLIT", "a,b,c", ",", -1));
        assertNull(eval("SPLIT", "a,b,c", ",", 4));
        assertEquals("abc", eval("LEFT", "abc", 10));
        assertEquals(0, eval("POSITION", "z", "abc"));
        assertEquals(0, eval("PATINDEX", "l", "hello"));
        assertNull(eval("NCHAR", 70000));
        assertEquals("**", eval("STR", 12345, 2));
    }

    @Test
    public void dateFormats() throws Exception {
        assertEquals(1, eval("ISDATE", "2024-03-10T14:25:00Z"));
        assertEquals(1, eval("ISDATE", "03/10/2024"));
        assertEquals(1, eval("ISDATE", "2024-03-10T14:25:00.1234567-05:00"));
        assertEquals(500L, eval("DATEDIFF", "millisecond", "2024-03-10 14:25:00.5", "2024-03-10 14:25:01"));
        assertEquals(1, eval("ISDATE", "10.03.2024", "dd.MM.yyyy"));
        assertEquals(0, eval("ISDATE", "2024-02-30"));
        assertEquals(0, eval("ISDATE", "10.03.2024", "yyyy-MM-dd"));
        assertEquals("0", eval("ISDATE", ""));
        assertNull(eval("STRTODATE", "2024-13-01", "yyyy-MM-dd"));
        assertEquals("Value of hour does not fall into the valid range.", error("TIMEFROMPARTS", 24, 0, 0, 0, 0));
        assertEquals(5000, ((DateValue) eval("TIMEFROMPARTS", 10, 20, 30, 5, 3)).getFraction());
    }

    @Test
    public void wrongArgumentCounts() {
        assertEquals("The function LEFT takes 2 argument(s), 1 given.", error("LEFT", "abc"));
        assertEquals("The function STR takes 1 to 3 argument(s), 4 given.", error("STR", 1, 2, 3, 4));
        assertEquals("The function SYSUTCDATETIME takes 0 argument(s), 1 given.", error("SYSUTCDATETIME", 1));
        assertNull(FunctionRegistry.lookup("NO_SUCH_FUNCTION"));
    }

    @Test
    public void nullArguments() throws Exception {
        assertNull(eval("LEFT", null, 2));
        assertNull(eval("REPLACE", "abc", null, "x"));
        assertNull(eval("MONTH", (Object) null));
        assertNull(eval("MOD", 5, null));
        assertEquals("\0", eval("NCHAR", (Object) null));
        assertEquals("0000", eval("SOUNDEX", (Object) null));
        assertEquals(0, eval("UNICODE", (Object) null));
        assertEquals("aef", eval("STUFF", "abcdef", 2, 3, null));
        assertNull(eval("PATINDEX", "%x%", null));
        assertEquals(1, eval("STRING_COMPARE", null, "a"));
        assertEquals(0, eval("STRING_COMPARE", null, null));
        assertEquals(0, eval("ISDATE", (Object) null));
    }

    @Test
    public void roundAndModRules() throws Exception {
        assertEquals(-2.0, eval("ROUND", -1.5));
        assertEquals(2.34, eval("ROUND", 2.349, 2, 1));
        assertEquals(1200.0, eval("ROUND", 1234.5, -2));
        assertEquals(new BigDecimal("1.5"), eval("MOD", new BigDecimal("7.5"), 2));
        assertEquals(1L, eval("MOD", 7L, 3));
        assertEquals(0, eval("STRING_COMPARE", "ABC", "abc", "true"));
        assertNull(eval("LOG", 0));
    }

    @Test
    public void otherFunctionRules() throws Exception {
        assertEquals("'it''s'", eval("QUOTENAME", "it's", "'"));
        assertNull(eval("QUOTENAME", "a", "x"));
        assertEquals("ab  ", eval("TRIM", "LEADING", "  ab  "));
        assertTrue(error("TRIM", "MIDDLE", "a").startsWith("The first parameter of function TRIM is invalid."));
        assertEquals("The value abc is not a numeric.", error("JSON_SUM", "{\"a\":[\"abc\"]}", "$.a[x]"));
        assertEquals("The parameter is not a valid value.", error("XML_ESCAPE", 5));
        assertEquals(0, eval("LEN", "   "));
        assertEquals(-1, eval("_ROW_NUMBER_"));
    }
}

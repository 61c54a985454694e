package RenraFen;

import java.math.BigDecimal;
import java.util.Date;

// Converts SQL values (strings, numbers, booleans, dates) to the type a function needs; null gives the default.
public class ValueConverter {

    public static String asString(Object value, String defaultValue) {
        if (value == null) return defaultValue;
        if (value instanceof Date) return new DateValue((Date) value).toString();
        if (value instanceof Double && !((Double) value).isInfinite() && !((Double) value).isNaN()) {
            return BigDecimal.valueOf((Double) value).stripTrailingZeros().toPlainString();
        }
        if (value instanceof BigDecimal) return ((BigDecimal) value).toPlainString();
        return value.toString();
    }

    public static String toText(Object value, String defaultValue) {
        return asString(value, defaultValue);
    }

    public static double toDouble(Object value, double defaultValue) {
        if (value == null) return defaultValue;
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Boolean) return ((Boolean) value) ? 1 : 0;
        return StringUtils.toDouble(asString(value, null), defaultValue);
    }

    public static int toInt(Object value, int defaultValue) {
        if (value == null) return defaultValue;
        if (value instanceof Number) return ((Number) value).intValue();
        if (value instanceof Boolean) return ((Boolean) value) ? 1 : 0;
        String s = asString(value, null).trim();
        if (s.length() == 0) return defaultValue;
        return new BigDecimal(s).intValue();
    }

    public static int asInt(Object value, int defaultValue) {
        return toInt(value, defaultValue);
    }

    public static DateValue convert(Object value, DateValue defaultValue) throws RecordException {
        if (value == null) return defaultValue;
        if (value instanceof DateValue) return (DateValue) value;
        if (value instanceof Date) return new DateValue((Date) value);
        return DateValue.parse(asString(value, null));
    }

    public static BigDecimal convert(Object value, BigDecimal defaultValue) {
        if (value == null) return defaultValue;
        if (value instanceof BigDecimal) return (BigDecimal) value;
        if (value instanceof Number && !(value instanceof Double || value instanceof Float)) {
            return BigDecimal.valueOf(((Number) value).longValue());
        }
        return new BigDecimal(asString(value, null).trim());
    }

    public static double convert(Object value, double defaultValue) {
        return toDouble(value, defaultValue);
    }

    public static float convert(Object value, float defaultValue) {
        return (float) toDouble(value, defaultValue);
    }

    public static long convert(Object value, long defaultValue) {
        if (value == null) return defaultValue;
        if (value instanceof Number) return ((Number) value).longValue();
        return new BigDecimal(asString(value, null).trim()).longValue();
    }

    public static int convert(Object value, int defaultValue) {
        return toInt(value, defaultValue);
    }

    // a row value as the MySQL text protocol shows it for the column type: booleans of TINY/BIT columns as 1/0
    public static String convert(int mysqlType, String value) {
        if (value != null && (mysqlType == 1 || mysqlType == 16)) {
            if (value.equalsIgnoreCase("true")) return "1";
            if (value.equalsIgnoreCase("false")) return "0";
        }
        return value;
    }
}

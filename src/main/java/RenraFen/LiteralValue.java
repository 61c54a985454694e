package RenraFen;

// A literal value as written in the statement: its type, text and optional format
public class LiteralValue {
    private final ResultType dataType;
    private final String value;
    private final String format;

    public LiteralValue(ResultType dataType, String value) {
        this(dataType, value, null);
    }

    public LiteralValue(ResultType dataType, String value, String format) {
        this.dataType = dataType;
        this.value = value;
        this.format = format;
    }

    public static LiteralValue nullReference() {
        return new LiteralValue(ResultType.STRING, null);
    }

    public ResultType getDataType() {
        return dataType;
    }

    public String getFormat() {
        return format;
    }

    public boolean isNull() {
        return value == null;
    }

    public String asString(String defaultValue) {
        return value == null ? defaultValue : value;
    }

    public double asDouble(double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean startsWith(String prefix) {
        return value != null && value.startsWith(prefix);
    }

    public String substring(int begin) {
        return value.substring(begin);
    }

    // The value as the executor computes with it: Long or Double for numbers, String otherwise.
    public Object toObject() {
        if (value == null) {
            return null;
        }
        if (dataType == ResultType.NUMBER) {
            if (value.indexOf('.') < 0 && value.indexOf('e') < 0 && value.indexOf('E') < 0) {
                try {
                    return Long.valueOf(value);
                } catch (NumberFormatException e) {
                    return new java.math.BigDecimal(value);
                }
            }
            return Double.valueOf(value);
        }
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}

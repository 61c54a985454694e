package RenraFen;

// A literal in an expression (number, string, date, NULL)
public class FieldValueExpression extends FilterNode {
    private final ResultType resultType;
    private final LiteralValue value;

    public FieldValueExpression(LiteralValue value) {
        this(value.getDataType(), value);
    }

    public FieldValueExpression(ResultType resultType, String value) {
        this(resultType, new LiteralValue(resultType, value));
    }

    public FieldValueExpression(ResultType resultType, LiteralValue value) {
        this.resultType = resultType;
        this.value = value;
    }

    public static FieldValueExpression nullValue() {
        return new FieldValueExpression(LiteralValue.nullReference());
    }

    public ResultType getResultType() {
        return resultType;
    }

    @Override
    public LiteralValue getValue() {
        return value;
    }

    @Override
    public String toString() {
        if (value.isNull()) {
            return "NULL";
        }
        return resultType == ResultType.NUMBER ? value.toString() : "'" + value.toString().replace("'", "''") + "'";
    }

    private String parameterName;

    // Marks this value as the statement parameter of the name.
    public FieldValueExpression asParameter(String name) {
        parameterName = name;
        return this;
    }

    public boolean isParameter() {
        return parameterName != null;
    }

    public String getParameterName() {
        return parameterName;
    }
}

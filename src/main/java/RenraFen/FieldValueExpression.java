package RenraFen;

// A literal in an expression (number, string, date, NULL)
public class FieldValueExpression extends FilterNode {
    private final ResultType resultType;
    private final FieldReference value;

    public FieldValueExpression(FieldReference value) {
        this(value.getDataType(), value);
    }

    public FieldValueExpression(ResultType resultType, String value) {
        this(resultType, new FieldReference(resultType, value));
    }

    public FieldValueExpression(ResultType resultType, FieldReference value) {
        this.resultType = resultType;
        this.value = value;
    }

    public static FieldValueExpression nullValue() {
        return new FieldValueExpression(FieldReference.nullReference());
    }

    public ResultType getResultType() {
        return resultType;
    }

    @Override
    public FieldReference getValue() {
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

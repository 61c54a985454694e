package RenraFen;

// SQL literal node: a typed value kept as text (minimal version for the date-range functions; the sql helper owns this class).
public class FieldValueExpression {
    private ResultType resultType;
    private String value;

    public FieldValueExpression(ResultType resultType, String value) {
        this.resultType = resultType;
        this.value = value;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public String getValue() {
        return value;
    }
}

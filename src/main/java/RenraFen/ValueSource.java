package RenraFen;

// The SQL text of a literal value (null for NULL).
public class ValueSource {
    private String sql;

    public ValueSource with(FieldValueExpression expression) {
        sql = expression.getValue() == null || expression.getValue().isNull() ? null : expression.getValue().toString();
        return this;
    }

    public String getSql() {
        return sql;
    }
}

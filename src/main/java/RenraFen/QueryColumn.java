package RenraFen;

// A column of a write statement with the expression of its value.
public class QueryColumn extends FilterNode {
    private final String name;
    private final FilterNode expression;

    public QueryColumn(String name, FilterNode expression) {
        this.name = name;
        this.expression = expression;
    }

    public String getName() {
        return name;
    }

    public FilterNode getExpression() {
        return expression;
    }
}

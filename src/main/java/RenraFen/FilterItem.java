package RenraFen;

// A condition of the WHERE that was pushed to the API.
public class FilterItem {
    public final QueryExpression expression;

    public FilterItem(QueryExpression expression) {
        this.expression = expression;
    }
}

package RenraFen;

// One ORDER BY item: expression, direction (true = ascending), NULLS FIRST/LAST, collation
public class OrderByItem {
    private final FilterNode expression;
    private final boolean direction;
    private final String nullsOrder;
    private final String collation;

    public OrderByItem(FilterNode expression, boolean direction, String nullsOrder, String collation) {
        this.expression = expression;
        this.direction = direction;
        this.nullsOrder = nullsOrder;
        this.collation = collation;
    }

    public FilterNode getExpression() {
        return expression;
    }

    public boolean getDirection() {
        return direction;
    }

    public boolean isAscending() {
        return direction;
    }

    public String getNullsOrder() {
        return nullsOrder;
    }

    public String getNullOrdering() {
        return nullsOrder;
    }

    public String getCollation() {
        return collation;
    }

    // the column name an ORDER BY item sorts on (null for an expression)
    public String getColumn() {
        return getExpression() instanceof ColumnReference ? ((ColumnReference) getExpression()).getName() : null;
    }
}

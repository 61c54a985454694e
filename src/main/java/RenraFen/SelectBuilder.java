package RenraFen;

// Builds a scalar subquery: SELECT items FROM table
public class SelectBuilder {
    private final NodeList<FilterNode> items = new NodeList<FilterNode>();
    private TableRef from;

    public SelectBuilder select(FilterNode item) {
        items.add(item);
        return this;
    }

    public SelectBuilder from(TableRef table) {
        this.from = table;
        return this;
    }

    public SubqueryExpression build() {
        SelectStatement s = new SelectStatement(null);
        s.setSelectItems(items);
        s.setFrom(from);
        return new SubqueryExpression(s);
    }
}

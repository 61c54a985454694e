package RenraFen;

// What the engine hands a table source for one table: the columns used, the filter, order and paging it may take, and the statement parameters
public class TableScan {
    private final TableRef table;
    private final String[] columns;
    private final QueryExpression filter;
    private final NodeList<OrderByItem> orderBy;
    private final Long limit;
    private final long offset;
    private final Object[] parameters;
    private boolean filterTaken;
    private boolean orderTaken;
    private boolean pagingTaken;

    public TableScan(TableRef table, String[] columns, QueryExpression filter, NodeList<OrderByItem> orderBy, Long limit, long offset, Object[] parameters) {
        this.table = table;
        this.columns = columns;
        this.filter = filter;
        this.orderBy = orderBy == null ? new NodeList<OrderByItem>() : orderBy;
        this.limit = limit;
        this.offset = offset;
        this.parameters = parameters == null ? new Object[0] : parameters;
    }

    public TableRef getTable() {
        return table;
    }

    // The columns the statement uses, or null when it uses all of them.
    public String[] getColumns() {
        return columns;
    }

    public QueryExpression getFilter() {
        return filter;
    }

    public NodeList<OrderByItem> getOrderBy() {
        return orderBy;
    }

    // The row count to return, or null for all rows.
    public Long getLimit() {
        return limit;
    }

    public long getOffset() {
        return offset;
    }

    public Object[] getParameters() {
        return parameters;
    }

    // The value of an expression of the scan that does not depend on a row (literal, parameter, function of those).
    public Object valueOf(FilterNode expression) throws Exception {
        return new QueryExecutor(null, parameters).evaluateConstant(expression);
    }

    // True when the row (values in the order of columnNames) satisfies the filter.
    public boolean matches(String[] columnNames, Object[] row) throws Exception {
        return filter == null || new QueryExecutor(null, parameters).matches(filter, table, columnNames, row);
    }

    public void takeFilter() {
        filterTaken = true;
    }

    public void takeOrder() {
        orderTaken = true;
    }

    // Taking the paging is valid only when the filter and the order were taken too.
    public void takePaging() {
        pagingTaken = true;
    }

    public boolean isFilterTaken() {
        return filterTaken || filter == null;
    }

    public boolean isOrderTaken() {
        return orderTaken || orderBy.isEmpty();
    }

    public boolean isPagingTaken() {
        return pagingTaken && isFilterTaken() && isOrderTaken();
    }
}

package RenraFen;

// The statement an op serves: its kind, table, the columns it sets or selects, and the WHERE the engine hands over (its TableScan).
public class SourceQuery {
    private final ActionType type;
    private final String table;
    private final String[] columns;
    private final TableScan scan;
    private RsbScript schema;

    public SourceQuery(ActionType type, String table, String[] columns, TableScan scan) {
        this.type = type;
        this.table = table;
        this.columns = columns;
        this.scan = scan;
    }

    public ActionType getType() {
        return type;
    }

    // A statement the engine re-runs with new values keeps its table definition.
    public boolean isPrepared() {
        return scan != null && scan.getParameters().length > 0;
    }

    public SourceQuery getQuery() {
        return this;
    }

    public SourceQuery getCriteria() {
        return this;
    }

    // The WHERE condition, or null.
    public QueryExpression getRoot() {
        return scan == null ? null : scan.getFilter();
    }

    public QueryExpression getCondition() {
        return getRoot();
    }

    public TableScan getScan() {
        return scan;
    }

    public String[] getColumns() {
        return columns;
    }

    public String getTable() {
        return table;
    }

    public void setSchema(RsbScript schema) {
        this.schema = schema;
    }

    // The selected items: the table's columns named (not the script's other inputs), or "*".
    public NodeList<Node> getNodes() {
        NodeList<Node> nodes = new NodeList<Node>();
        if (scan == null || scan.getColumns() == null) {
            nodes.add(new ExtrasNode());
        } else {
            for (String c : scan.getColumns()) {
                if (schema == null || schema.getField(c) != null) {
                    nodes.add(new AttributeNode(c));
                }
            }
        }
        return nodes;
    }

    // The rows the source may stop after: only when the engine let it take the paging (with the filter and the order).
    public RowLimits getLimit() {
        if (scan == null || !scan.isPagingTaken() || scan.getLimit() == null) {
            return new RowLimits();
        }
        return new RowLimits(0, scan.getOffset() + scan.getLimit());
    }

    // The columns of the statement and its table under the names of the row processors.
    public String[] getSource() {
        return columns;
    }

    public String getDescription() {
        return table;
    }

    // The table the statement writes or reads.
    public String getTarget() {
        return table;
    }
}

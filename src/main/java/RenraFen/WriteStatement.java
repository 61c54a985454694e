package RenraFen;

// The row a write op changes, as a statement: its table, its columns with their values and an optional filter.
public class WriteStatement {
    private final TableRef table;
    private final NodeList<QueryColumn> columns = new NodeList<QueryColumn>();
    private final FilterNode filter;

    public WriteStatement(TableRef table, FilterNode filter) {
        this.table = table;
        this.filter = filter;
    }

    // The statement of a row: each value named like a column of the table (NULL for an empty value).
    public static WriteStatement of(String table, Record values, PropertyRegistry columns) throws RecordException {
        WriteStatement statement = new WriteStatement(new TableRef.Builder().name(table).build(), null);
        for (String name : values.getKeys()) {
            if (columns.get(name) != null) {
                String value = values.get(name);
                FilterNode literal = value == null || value.isEmpty() ? FieldValueExpression.nullValue() : new FieldValueExpression(ResultType.STRING, value);
                statement.columns.add(new QueryColumn(columns.get(name).getName(), literal));
            }
        }
        return statement;
    }

    public NodeList<QueryColumn> getColumns() {
        return columns;
    }

    public FilterNode getFilter() {
        return filter;
    }

    public TableRef getTableRef() {
        return table;
    }

    public TableRef getTable() {
        return table;
    }
}

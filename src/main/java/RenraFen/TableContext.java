package RenraFen;

// A table of a SELECT as a rewrite sees it: the statement and the table's name
public class TableContext {
    private final SelectStatement statement;
    private final String tableName;

    public TableContext(SelectStatement statement, String tableName) {
        this.statement = statement;
        this.tableName = tableName;
    }

    // The context of a table by name alone.
    public static TableContext create(String tableName) {
        return new TableContext(null, tableName);
    }

    public SelectStatement getStatement() {
        return statement;
    }

    public String getTableName() {
        return tableName;
    }

    // The table as a FROM item.
    public TableRef toElement() {
        return TableRef.named(tableName).build();
    }
}

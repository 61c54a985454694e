package RenraFen;

// A relation of a table that the table source knows: its column taking the values of another table's column, or a condition its rows meet.
public class Relation {
    private final String column;
    private final String table;
    private final String targetColumn;
    private final QueryExpression condition;

    public Relation(String column, String table, String targetColumn) {
        this(column, table, targetColumn, null);
    }

    public Relation(String column, String table, String targetColumn, QueryExpression condition) {
        this.column = column;
        this.table = table;
        this.targetColumn = targetColumn;
        this.condition = condition;
    }

    // The condition the rows meet (null for a relation to another table's column).
    public QueryExpression getCondition() {
        return condition;
    }

}

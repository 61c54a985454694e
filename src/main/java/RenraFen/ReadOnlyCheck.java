package RenraFen;

// Static helpers of the ops over table metadata.
public class ReadOnlyCheck {
    // The name of the primary-key index a key column belongs to.
    public static String getIndexName(ColumnInfo column) {
        return "PK_" + column.getTableName() + "_" + column.getName();
    }
}

package RenraFen;

// Maps the input columns of a write statement to the table's columns: the names as given and their definitions.
public class ColumnMapping {
    public String[] names;
    public ColumnInfo[] columns;
    public ColumnInfo[] fields;

    public ColumnMapping(DataReader reader, String[] inputColumns, String[] targetColumns, String table, RestContext context) throws RecordException {
        ColumnInfo[] defined = context.getConnection().getHolder().getColumns(null, null, table);
        names = inputColumns;
        columns = new ColumnInfo[targetColumns.length];
        fields = columns;
        for (int i = 0; i < targetColumns.length; i++) {
            for (ColumnInfo c : defined) {
                if (c.getName().equalsIgnoreCase(targetColumns[i])) {
                    columns[i] = c;
                }
            }
            if (columns[i] == null) {
                throw ActivityErrors.create("The column {0} does not exist in table {1}.", targetColumns[i], table);
            }
        }
    }
}

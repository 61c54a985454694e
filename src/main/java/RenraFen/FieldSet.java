package RenraFen;

// The parameters of a stored procedure as FieldDefinitions.loadFieldSet reads them.
public class FieldSet {
    private final ColumnInfo[] fields;

    public FieldSet(ColumnInfo[] fields) {
        this.fields = fields;
    }

    public ColumnInfo[] getFields() {
        return fields;
    }
}

package RenraFen;

// The column reference "*": all columns of the table.
public class StarColumn extends ColumnReference {
    public StarColumn() {
        super(null, "*");
    }
}

package RenraFen;

// Options of a column listing (ConnectionHolder.getColumns); no option is read yet.
public class ColumnQueryOptions {
}

package RenraFen;

// Type of a literal value in the query tree
public enum ResultType {
    NUMBER, STRING, DATETIME
}

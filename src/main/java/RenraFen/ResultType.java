package RenraFen;

// Type of an SQL literal (minimal version for the date-range functions; the sql helper owns this enum).
public enum ResultType {
    DATETIME
}

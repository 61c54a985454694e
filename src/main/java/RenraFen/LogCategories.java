package RenraFen;

// Categories of EventLog entries.
public class LogCategories {
    public static final String FUNCTION = "Function";
    // the connection's open and authentication
    public static final String CONNECTION = "Connection";
    // the SQL of each statement
    public static final String QUERY = "Query";
}

package RenraFen;

// Categories of EventLog entries.
public class LogCategories {
    public static final String FUNCTION = "Function";
}

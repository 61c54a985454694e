package RenraFen;

// Log the query engine writes to: a level, a category and a message with {n} placeholders.
public interface EventLog {
    void log(int level, String category, String format, Object... args);
}

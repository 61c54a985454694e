package RenraFen;

// A handle on a provider statement that is closed when done.
public interface StatementHandle {
    void close() throws Exception;
}

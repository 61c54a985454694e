package RenraFen;

// The statements of a batch, one after another (nextStatement), with the session they run on
public interface StatementContext {
    ExecutableStatement getStatement();

    boolean nextStatement() throws Exception;

    Object getSession();

    boolean isClosed();

    void close() throws Exception;
}

package RenraFen;

// One statement of a batch: runs on its session and gives its result cursor
public interface ExecutableStatement {
    ResultCursor execute(Object session) throws Exception;

    void close() throws Exception;
}

package RenraFen;

// A cursor over the results of several statements: nextResult() moves to the next statement's result
public interface MultiResultCursor {
    boolean nextResult() throws RecordException;

    boolean hasQueryResult();
}

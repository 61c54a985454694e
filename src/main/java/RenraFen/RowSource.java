package RenraFen;

// Rows streamed to a result cursor, read column by column (0-based)
interface RowSource {
    boolean next() throws Exception;

    Object getObject(int index) throws Exception;

    Object getString(int index, int sqlType) throws Exception;

    Item[] getColumns();

    void close() throws Exception;
}

package RenraFen;

// A row whose columns may be present or absent, with their values (what TableDataReader.applyRow reads; not the cursor RowSource).
public interface RowColumnSource {
    boolean hasColumn(String column) throws RecordException;

    boolean isPresent(String column) throws RecordException;

    String getValue(String column) throws RecordException;
}

package RenraFen;

// A row whose columns may be present or absent.
public interface RowSource {
    boolean hasColumn(String column) throws RecordException;

    boolean isPresent(String column) throws RecordException;
}

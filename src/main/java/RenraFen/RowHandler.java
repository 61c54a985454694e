/*
 * Callback that receives each result row as a Record and may fail with RecordException.
 */
package RenraFen;

public interface RowHandler {
    void handleRow(Record row) throws RecordException;
}

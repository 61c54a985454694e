package RenraFen;

// Receiver of the rows of a request: told the context first, then each table of rows.
public interface DataHandler {
    void onInit(RecordBuilder context) throws RecordException;
    void onTable(java.util.ArrayList<Record> table) throws RecordException;
}

package RenraFen;

import java.util.List;

// A source of column definitions for one table: its type name, its columns loaded on demand, its records.
public interface DataExtensionSource {
    String getTypeName();

    void loadColumns() throws Exception;

    List<Record> getRecords() throws Exception;
}

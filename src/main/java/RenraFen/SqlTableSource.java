package RenraFen;

import java.util.List;
import java.util.Map;

// Seam between the SQL engine and the tables: a source describes a table, yields its rows taking what it can of a scan, and applies writes and procedure calls
public interface SqlTableSource {
    // The column names of a table, in the order of the values of each row the source returns.
    String[] describeTable(String catalog, String schema, String table) throws Exception;

    // The rows of scan.getTable(); the source may take the filter, order and paging (TableScan.takeFilter/takeOrder/takePaging).
    List<Object[]> select(TableScan scan) throws Exception;

    // Inserts rows (values in the order of columns); with upsert, a row whose key exists is updated. Returns the count.
    int insert(TableRef table, String[] columns, List<Object[]> rows, boolean upsert) throws Exception;

    // Sets the values on the rows that scan.getFilter() selects (null = all). Returns the count.
    int update(TableScan scan, Map<String, Object> values) throws Exception;

    // Deletes the rows that scan.getFilter() selects (null = all). Returns the count.
    int delete(TableScan scan) throws Exception;

    // Runs a stored procedure with its named inputs.
    ResultTable execute(String procedure, Map<String, Object> parameters) throws Exception;
}

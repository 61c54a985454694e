package RenraFen;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

// The result of a SELECT on a metadata table: the rows the engine returned, and the tables the statement read
public class MetadataResultSet extends ResultTable {
    private Hashtable<String, SqlTableSource> tables = new Hashtable<String, SqlTableSource>();

    public MetadataResultSet(ConnectionHolder connection, QueryStatement statement, List<Record> rows) throws RecordException {
        super(rows.isEmpty() ? new String[0] : rows.get(0).getKeys(), values(rows));
    }

    private static List<Object[]> values(List<Record> rows) throws RecordException {
        List<Object[]> values = new ArrayList<Object[]>();
        for (Record row : rows) {
            String[] keys = row.getKeys();
            Object[] value = new Object[keys.length];
            for (int i = 0; i < keys.length; i++) {
                value[i] = row.get(keys[i]);
            }
            values.add(value);
        }
        return values;
    }

    // The table sources describing the tables of the statement, by lower-cased name.
    public void setTables(Hashtable<String, SqlTableSource> tables) {
        this.tables = tables;
    }

    public Hashtable<String, SqlTableSource> getTables() {
        return tables;
    }
}

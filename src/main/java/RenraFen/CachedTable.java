package RenraFen;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

// One metadata table (sys_tables, sys_tablecolumns ...): its columns and rows are those of the system script of that name (the RSB info the connection caches)
public class CachedTable {
    public final String tableName;
    private final CacheOptions options;

    public CachedTable(String tableName, CacheOptions options) {
        this.tableName = tableName;
        this.options = options;
    }

    public String[] getAliases() {
        return new String[] {tableName.toLowerCase()};
    }

    // The columns of the table's system script.
    public ColumnInfo[] describe(MetadataDataSource source) throws RecordException {
        return source.getDataSource().getColumns(null, null, tableName);
    }

    // Runs the statement through the SQL engine over the rows of the table's system script; a row is a Record of the selected columns.
    public List<Record> query(MetadataDataSource source, QueryStatement statement, ExecutionParams params) throws Exception {
        ColumnInfo[] fields = describe(source);
        QueryEngine engine = new QueryEngine(new StaticTableSource(fields, rows(source.getDataSource(), fields)));
        ResultTable result = engine.run(engine.plan(statement), params.getValues());
        List<Record> records = new ArrayList<Record>();
        for (Object[] row : result.getRows()) {
            Record record = Records.create();
            for (int i = 0; i < row.length; i++) {
                record.put(result.getColumns()[i], row[i] == null ? null : String.valueOf(row[i]));
            }
            records.add(record);
        }
        return records;
    }

    private List<Object[]> rows(ConnectionHolder connection, ColumnInfo[] fields) throws RecordException {
        List<Object[]> rows = new ArrayList<Object[]>();
        Vector<Record> records;
        try {
            records = connection.select(tableName, Records.create());
        } catch (RecordException ex) {
            // ReportMetadataExceptions=None: a metadata table that fails to load is empty
            if (options.traceLevel == TraceLevel.None) {
                return rows;
            }
            throw ex;
        }
        for (Record record : records) {
            Object[] row = new Object[fields.length];
            for (int i = 0; i < fields.length; i++) {
                row[i] = record.get(fields[i].getName());
            }
            rows.add(row);
        }
        return rows;
    }
}

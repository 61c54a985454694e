package RenraFen;

import java.util.ArrayList;
import java.util.List;

// One metadata table: its columns, and its rows made from the connection's cached RSB info (scripts and columns) on each query
public class CachedTable {
    public final String tableName;
    private final String[] columns;
    private final CacheOptions options;

    public CachedTable(String tableName, String[] columns, CacheOptions options) {
        this.tableName = tableName;
        this.columns = columns;
        this.options = options;
    }

    public String[] getAliases() {
        return new String[] {tableName.toLowerCase()};
    }

    public ColumnInfo[] describe(MetadataDataSource source) {
        ColumnInfo[] fields = new ColumnInfo[columns.length];
        for (int i = 0; i < columns.length; i++) {
            String name = options.upperCase ? columns[i].toUpperCase() : columns[i];
            fields[i] = new ColumnInfo(name, name);
            fields[i].setTable(cdata.jdbc.sfmarketingcloud.SFMarketingCloudConnection.CATALOG, cdata.jdbc.sfmarketingcloud.SFMarketingCloudConnection.SCHEMA, tableName);
        }
        return fields;
    }

    // Runs the statement through the SQL engine over the table's rows; a row is a Record of the selected columns.
    public List<Record> query(MetadataDataSource source, QueryStatement statement, ExecutionParams params) throws Exception {
        QueryEngine engine = new QueryEngine(new StaticTableSource(describe(source), rows(source.getDataSource())));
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

    private List<Object[]> rows(ConnectionHolder connection) throws RecordException {
        String catalog = cdata.jdbc.sfmarketingcloud.SFMarketingCloudConnection.CATALOG;
        String schema = cdata.jdbc.sfmarketingcloud.SFMarketingCloudConnection.SCHEMA;
        List<Object[]> rows = new ArrayList<Object[]>();
        for (boolean views : new boolean[] {false, true}) {
            for (RsbScript script : connection.listTables(views)) {
                String table = script.getTitle();
                if (tableName.equalsIgnoreCase("sys_tables")) {
                    rows.add(new Object[] {catalog, schema, table, views ? "VIEW" : "TABLE", script.getDescription()});
                    continue;
                }
                ColumnInfo[] fields;
                try {
                    fields = connection.getColumns(catalog, schema, table);
                } catch (RecordException ex) {
                    // ReportMetadataExceptions=None leaves out a table whose columns fail to load
                    if (options.traceLevel == TraceLevel.None) {
                        continue;
                    }
                    throw ex;
                }
                for (ColumnInfo c : fields) {
                    rows.add(new Object[] {catalog, schema, table, c.getName(), c.getTypeName(), c.isKey(), !c.isRequired()});
                }
            }
        }
        return rows;
    }
}

package RenraFen;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// The tables of the server's INFORMATION_SCHEMA for the SQL engine (SCHEMATA, TABLES, COLUMNS, KEY_COLUMN_USAGE), made from
// the server's databases and, for the data sources, the driver's tables and columns; read-only
final class InformationSchemaSource implements SqlTableSource {
    static final String[] TABLES = {"SCHEMATA", "TABLES", "COLUMNS", "KEY_COLUMN_USAGE"};
    private static final String[][] COLUMNS = {
        {"CATALOG_NAME", "SCHEMA_NAME", "DEFAULT_CHARACTER_SET_NAME"},
        {"TABLE_CATALOG", "TABLE_SCHEMA", "TABLE_NAME", "TABLE_TYPE"},
        {"TABLE_CATALOG", "TABLE_SCHEMA", "TABLE_NAME", "COLUMN_NAME", "ORDINAL_POSITION", "IS_NULLABLE", "DATA_TYPE", "COLUMN_TYPE", "COLUMN_KEY"},
        {"CONSTRAINT_CATALOG", "CONSTRAINT_SCHEMA", "CONSTRAINT_NAME", "TABLE_CATALOG", "TABLE_SCHEMA", "TABLE_NAME", "COLUMN_NAME",
            "ORDINAL_POSITION", "POSITION_IN_UNIQUE_CONSTRAINT", "REFERENCED_TABLE_SCHEMA", "REFERENCED_TABLE_NAME", "REFERENCED_COLUMN_NAME"}};
    private final ServerBase server;

    public InformationSchemaSource(ServerBase server) {
        this.server = server;
    }

    private static int indexOf(String table) throws SQLException {
        for (int i = 0; i < TABLES.length; i++) {
            if (TABLES[i].equalsIgnoreCase(table)) {
                return i;
            }
        }
        throw new SQLException(Messages.format("Table 'INFORMATION_SCHEMA.{0}' doesn't exist", table), "42S02", 1146);
    }

    @Override
    public String[] describeTable(String catalog, String schema, String table) throws Exception {
        return COLUMNS[indexOf(table)];
    }

    @Override
    public List<Object[]> select(TableScan scan) throws Exception {
        int which = indexOf(scan.getTable().getName());
        List<Object[]> rows = new ArrayList<Object[]>();
        if (which == 3) {
            return keyColumns(scan);
        }
        for (SchemaInfo schema : server.catalog.getSchemas()) {
            String db = schema.getName();
            if (which == 0) {
                rows.add(new Object[] {"def", db, "utf8mb4"});
                continue;
            }
            if (!server.provider.contains(db)) {
                if (which == 1) {
                    for (String t : schema.getTables()) {
                        rows.add(new Object[] {"def", db, t, "SYSTEM VIEW"});
                    }
                }
                continue;
            }
            SchemaCatalog catalog = server.provider.catalog(db);
            for (boolean views : new boolean[] {false, true}) {
                for (TableEntry source : views ? catalog.getViews(null, null, null) : catalog.getTables(null, null, null)) {
                    String table = source.getName();
                    if (which == 1) {
                        rows.add(new Object[] {"def", db, table, views ? "VIEW" : "BASE TABLE"});
                        continue;
                    }
                    ColumnInfo[] columns = catalog.getColumns(null, null, table);
                    for (int i = 0; i < columns.length; i++) {
                        ColumnInfo c = columns[i];
                        rows.add(new Object[] {"def", db, table, c.getName(), (long) i + 1, c.isRequired() || c.isKey() ? "NO" : "YES",
                            MetadataHandler.typeName(c), MetadataHandler.columnType(c), c.isKey() ? "PRI" : ""});
                    }
                }
            }
        }
        return rows;
    }

    // KEY_COLUMN_USAGE by KeyColumnQuery over the data sources, narrowed to the TABLE_SCHEMA and TABLE_NAME the WHERE fixes.
    private List<Object[]> keyColumns(TableScan scan) throws Exception {
        SelectStatement query = new SelectStatement(SqlStatementParser.getInstance());
        query.setFrom(scan.getTable());
        query.setWhere(scan.getFilter());
        ResultCompletion completion = (ResultCompletion) new InformationSchemaFilter().validateQuery(query);
        SchemaSet set = new SchemaSet(query, equality(scan, completion, "TABLE_SCHEMA"), equality(scan, completion, "TABLE_NAME"));
        for (SchemaInfo schema : server.catalog.getSchemas()) {
            if (server.provider.contains(schema.getName())) {
                set.entries.add(new SchemaEntry(schema.getName(), new SchemaMetadata(server.provider.holder(schema.getName()))));
            }
        }
        KeyColumnQuery keys = new KeyColumnQuery(set, new ColumnInfo[0]);
        keys.setSession(MySqlSession.current());
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Record record : keys.buildRows().getRows()) {
            Object[] row = new Object[COLUMNS[3].length];
            for (int i = 0; i < row.length; i++) {
                row[i] = record.get(COLUMNS[3][i]);
            }
            rows.add(row);
        }
        return rows;
    }

    // The value the WHERE gives the column by an equality InformationSchemaFilter finds the source can take, or null.
    private static String equality(TableScan scan, ResultCompletion completion, String column) throws Exception {
        for (QueryExpression predicate : completion.getPredicates()) {
            if (predicate instanceof ComparisonExpression && ((ComparisonExpression) predicate).getLeft() instanceof ColumnReference
                    && ((ColumnReference) ((ComparisonExpression) predicate).getLeft()).getName().equalsIgnoreCase(column)) {
                Object value = scan.valueOf(((ComparisonExpression) predicate).getRightExpression());
                return value == null ? null : value.toString();
            }
        }
        return null;
    }

    @Override
    public int insert(TableRef table, String[] columns, List<Object[]> rows, boolean upsert) throws Exception {
        throw readOnly();
    }

    @Override
    public int update(TableScan scan, Map<String, Object> values) throws Exception {
        throw readOnly();
    }

    @Override
    public int delete(TableScan scan) throws Exception {
        throw readOnly();
    }

    @Override
    public ResultTable execute(String procedure, Map<String, Object> parameters) throws Exception {
        throw readOnly();
    }

    private static SQLException readOnly() {
        return new SQLException("INFORMATION_SCHEMA is read-only.", "HY000", 1044);
    }
}

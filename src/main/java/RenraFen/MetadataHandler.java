package RenraFen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

// The service for the databases' metadata: SHOW DATABASES, SHOW TABLES, SHOW COLUMNS / DESCRIBE, and queries on
// INFORMATION_SCHEMA (run by the SQL engine over its tables)
final class MetadataHandler implements ServerService {
    private final MySqlServer server;
    private final QueryEngine informationSchema;
    private final DialectBase dialect = new MySqlDialect();

    public MetadataHandler(MySqlServer server) {
        this.server = server;
        informationSchema = new QueryEngine(new InformationSchemaSource(server), SqlStatementParser.getInstance(), new HashMap<String, String>());
    }

    @Override
    public List<String> tables(SchemaInfo schema) {
        return "INFORMATION_SCHEMA".equalsIgnoreCase(schema.getName()) ? Arrays.asList(InformationSchemaSource.TABLES) : new ArrayList<String>();
    }

    @Override
    public boolean accepts(QueryNode node, MySqlSession session) {
        if (node instanceof ShowStatement) {
            String s = ((ShowStatement) node).getSubject();
            return s.equals("DATABASES") || s.equals("SCHEMAS") || s.equals("TABLES") || s.equals("COLUMNS") || s.equals("CREATE TABLE");
        }
        if (node instanceof ColumnExpression) {
            return true;
        }
        TableRef table = node instanceof QueryStatement ? node.getTable() : null;
        return table != null && (isServerSchema(table.getSchema())
                || table.getSchema() == null && isServerSchema(session.getState().database));
    }

    private boolean isServerSchema(String name) {
        return name != null && (name.equalsIgnoreCase("INFORMATION_SCHEMA") || name.equalsIgnoreCase("mysql"));
    }

    @Override
    public ResultTable execute(MySqlSession session, QueryNode node, Object[] parameters) throws Exception {
        List<Object[]> rows = new ArrayList<Object[]>();
        if (node instanceof ColumnExpression) {
            return describe(session, session.getState().database, ((ColumnExpression) node).columnName);
        } else if (!(node instanceof ShowStatement)) {
            QueryEngine.bind(node, parameters);
            return informationSchema.run(informationSchema.plan(node), parameters);
        }
        ShowStatement show = (ShowStatement) node;
        String database = show.getDatabase() != null ? show.getDatabase() : session.getState().database;
        if (show.getSubject().equals("COLUMNS")) {
            return describe(session, database, show.getFrom());
        } else if (show.getSubject().equals("CREATE TABLE")) {
            return createTable(database, show.getFrom());
        } else if (show.getSubject().equals("TABLES")) {
            if (database == null) {
                throw new java.sql.SQLException("No database selected", "3D000", 1046);
            }
            SchemaInfo schema = server.catalog.requireSchema(database);
            List<String> names = new ArrayList<String>(schema.getTables());
            if (server.provider.contains(database)) {
                SchemaCatalog catalog = server.provider.catalog(database);
                for (TableEntry[] found : new TableEntry[][] {catalog.getTables(null, null, null), catalog.getViews(null, null, null)}) {
                    for (TableEntry table : found) {
                        names.add(table.getName());
                    }
                }
            }
            for (String name : names) {
                if (matches(name, show.getLike())) {
                    rows.add(new Object[] {name});
                }
            }
            return new ResultTable(new String[] {"Tables_in_" + schema.getName()}, rows);
        }
        for (SchemaInfo schema : server.catalog.getSchemas()) {
            if (matches(schema.getName(), show.getLike())) {
                rows.add(new Object[] {schema.getName()});
            }
        }
        return new ResultTable(new String[] {"Database"}, rows);
    }

    // A LIKE pattern (% and _, case-insensitive); no pattern matches all.
    static boolean matches(String name, String like) {
        if (like == null) {
            return true;
        }
        StringBuilder regex = new StringBuilder();
        for (char c : like.toCharArray()) {
            regex.append(c == '%' ? ".*" : c == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
        }
        return java.util.regex.Pattern.compile(regex.toString(), java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.DOTALL).matcher(name).matches();
    }

    private ResultTable describe(MySqlSession session, String database, String table) throws Exception {
        if (database == null) {
            throw new java.sql.SQLException("No database selected", "3D000", 1046);
        }
        List<Object[]> rows = new ArrayList<Object[]>();
        for (ColumnInfo c : server.provider.catalog(database).getColumns(null, null, table)) {
            rows.add(new Object[] {c.getName(), columnType(c), c.isRequired() || c.isKey() ? "NO" : "YES", c.isKey() ? "PRI" : "",
                c.getProperty("default"), c.isReadOnly() ? "read-only" : ""});
        }
        return new ResultTable(new String[] {"Field", "Type", "Null", "Key", "Default", "Extra"}, rows);
    }

    // SHOW CREATE TABLE: the table's columns and key as MySQL DDL, names quoted by the MySQL dialect.
    private ResultTable createTable(String database, String table) throws Exception {
        if (database == null) {
            throw new java.sql.SQLException("No database selected", "3D000", 1046);
        }
        StringBuilder ddl = new StringBuilder("CREATE TABLE ").append(dialect.quote(table)).append(" (\n");
        List<String> keys = new ArrayList<String>();
        for (ColumnInfo c : server.provider.catalog(database).getColumns(null, null, table)) {
            ddl.append("  ").append(dialect.quote(c.getName())).append(' ').append(columnType(c)).append(c.isRequired() || c.isKey() ? " NOT NULL" : "").append(",\n");
            if (c.isKey()) {
                keys.add(dialect.quote(c.getName()));
            }
        }
        if (keys.isEmpty()) {
            ddl.setLength(ddl.length() - 2);
            ddl.append('\n');
        } else {
            ddl.append("  PRIMARY KEY (").append(String.join(", ", keys)).append(")\n");
        }
        List<Object[]> rows = new ArrayList<Object[]>();
        rows.add(new Object[] {table, ddl.append(')').toString()});
        return new ResultTable(new String[] {"Table", "Create Table"}, rows);
    }

    static String columnType(ColumnInfo c) {
        return ColumnTypes.toColumnDefinition(c.getDataType(), c.getColumnSize(), c.getColumnSize(), c.getDataType() == java.sql.Types.DECIMAL ? 2 : 0, false);
    }

    static String typeName(ColumnInfo c) {
        String type = columnType(c);
        return type.indexOf('(') > 0 ? type.substring(0, type.indexOf('(')) : type;
    }
}

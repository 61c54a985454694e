package RenraFen;

import java.util.Hashtable;

// Static helpers over field and connection definitions.
public class FieldDefinitions {

    // Parses "k=v;k2='v;x';k3=\"y\"" into its pairs; inside quotes a doubled quote stands for itself; keys in lower case, as the driver looks them up.
    public static Hashtable<String, String> parse(String connectionString) throws DriverException {
        Hashtable<String, String> result = new Hashtable<String, String>();
        String s = connectionString == null ? "" : connectionString;
        int i = 0;
        while (i < s.length()) {
            int eq = s.indexOf('=', i);
            int semi = s.indexOf(';', i);
            if (eq < 0 || (semi >= 0 && semi < eq)) {
                if (s.substring(i, semi < 0 ? s.length() : semi).trim().length() > 0) {
                    throw new DriverException("Invalid connection string at position " + i + ": a property needs a value.");
                }
                i = semi < 0 ? s.length() : semi + 1;
                continue;
            }
            String key = s.substring(i, eq).trim();
            int j = eq + 1;
            while (j < s.length() && s.charAt(j) == ' ') {
                j++;
            }
            StringBuilder value = new StringBuilder();
            if (j < s.length() && (s.charAt(j) == '\'' || s.charAt(j) == '"')) {
                char quote = s.charAt(j++);
                while (true) {
                    if (j >= s.length()) {
                        throw new DriverException("Invalid connection string: unterminated quoted value for '" + key + "'.");
                    }
                    char c = s.charAt(j++);
                    if (c == quote) {
                        if (j < s.length() && s.charAt(j) == quote) {
                            value.append(quote);
                            j++;
                            continue;
                        }
                        break;
                    }
                    value.append(c);
                }
                int next = s.indexOf(';', j);
                j = next < 0 ? s.length() : next;
            } else {
                int next = s.indexOf(';', j);
                value.append(s, eq + 1, next < 0 ? s.length() : next);
                j = next < 0 ? s.length() : next;
            }
            if (key.length() > 0) {
                result.put(key.toLowerCase(), value.toString());
            }
            i = j + 1;
        }
        return result;
    }

    // The parameters (inputs, then outputs) of a stored procedure of the connection's schema.
    public static FieldSet loadFieldSet(RecordBuilder context, String catalog, String schema, String procedure) throws RecordException {
        RsbScript script = context.getConnectionHolder().requireScript(procedure);
        java.util.ArrayList<ColumnInfo> fields = new java.util.ArrayList<ColumnInfo>(script.getInputs());
        fields.addAll(script.getOutputs());
        return new FieldSet(fields.toArray(new ColumnInfo[0]));
    }

    // the column definitions of one table
    private java.util.List<ColumnInfo> columns;

    public FieldDefinitions() {
    }

    public FieldDefinitions(java.util.List<ColumnInfo> columns) {
        this.columns = columns;
    }

    public java.util.List<ColumnInfo> getColumns() {
        return columns;
    }

    // The connection an op's context runs on (its settings serve the op's HTTP requests).
    public static ConnectionHolder forContext(RecordBuilder context) {
        return context.getConnectionHolder();
    }

    // The listing (Sys_Tables row) of a table as a field source; an error when the table is not listed.
    public static TableEntry getFieldSource(RecordBuilder context, String table, boolean withProperties) throws RecordException {
        SchemaResult found = context.getConnectionHolder().getTables(null, null, table, withProperties);
        if (found.getCount() == 0) {
            throw ActivityErrors.create(false, "The table [{0}] does not exist.", new Object[] {table});
        }
        return found.getItems().get(0);
    }

    // The columns of a table a filter may name, with the engine's scan of the op.
    public static PropertyRegistry getFilterDefinition(RecordBuilder context, String table) throws RecordException {
        Object scan = context.getObject("query");
        return new PropertyRegistry(context.getConnectionHolder().getColumns(null, null, table), scan instanceof TableScan ? (TableScan) scan : null);
    }

    // Rows of a temp table (#TEMP) are written in asynchronous batches.
    public static boolean supportsAsync(WriteStatement statement) {
        return tableOf(statement).toUpperCase().endsWith("#TEMP");
    }

    public static String tableOf(WriteStatement statement) {
        return statement.getTableRef().getName();
    }

    // Adds one output row per result row with the values of the fields.
    public static void bind(ColumnInfo[] fields, RecordBuilder output, java.util.Vector<Record> rows) throws RecordException {
        for (Record row : rows) {
            for (ColumnInfo field : fields) {
                output.put(field.getName(), row.get(field.getName()));
            }
            output.addRow();
        }
    }

    // The column definitions of a table of the connection.
    public static FieldDefinitions getFields(ConnectionHolder holder, String table) throws RecordException {
        return new FieldDefinitions(java.util.Arrays.asList(holder.getColumns(null, null, table)));
    }

    public int size() {
        return columns.size();
    }

    public boolean isKey(int index) {
        return columns.get(index).isKey();
    }

    public String getName(int index) {
        return columns.get(index).getName();
    }

    // Gives the '?' parameters of the query their values.
    public static void applyParams(QueryRequest query, ExecutionParams params, ConnectionSettings settings) throws Exception {
        QueryEngine.bind(query.getNode(), params.getValues());
    }

    // ReportMetadataExceptions (None, Fatal, All) of a connection; None when unset.
    public static TraceLevel traceLevelOf(FunctionContext context) {
        String value = context instanceof ConnectionHolder ? ((ConnectionHolder) context).getProperty("ReportMetadataExceptions") : null;
        for (TraceLevel level : TraceLevel.values()) {
            if (level.name().equalsIgnoreCase(value)) {
                return level;
            }
        }
        return TraceLevel.None;
    }
}

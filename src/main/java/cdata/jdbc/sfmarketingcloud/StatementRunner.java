package cdata.jdbc.sfmarketingcloud;

import RenraFen.ColumnInfo;
import RenraFen.ConnectionHolder;
import RenraFen.AttributeSetAwareMetadataProvider;
import RenraFen.Record;
import RenraFen.RecordException;
import RenraFen.Records;
import RenraFen.ResultTable;
import RenraFen.RsbScript;
import RenraFen.RsbTableSource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

// Where the SQL text of every Statement, PreparedStatement and CallableStatement goes (run): procedure calls
// (EXEC[UTE] proc name=value, ... and {call proc(?, ...)}) run the procedure's script, the rest goes to the SQL engine.
public class StatementRunner {
    // What a statement gave: a result set, or one update count per parameter set.
    public static class Result {
        public final ResultSet resultSet;
        public final int[] updateCounts;

        Result(ResultSet resultSet, int[] updateCounts) {
            this.resultSet = resultSet;
            this.updateCounts = updateCounts;
        }
    }

    // Runs the SQL once per parameter set (the values of its '?' marks, in order; one empty set for a plain statement).
    public static Result run(SFMarketingCloudStatement statement, String sql, List<Object[]> parameterSets) throws SQLException {
        statement.getConnectionHolder().getLog().log(1, RenraFen.LogCategories.QUERY, "Executing statement: {0}", sql);
        String text = sql.trim();
        if (text.endsWith(";")) {
            text = text.substring(0, text.length() - 1).trim();
        }
        String upper = text.toUpperCase();
        if (upper.startsWith("{") && upper.endsWith("}")) {
            text = text.substring(1, text.length() - 1).trim();
            upper = text.toUpperCase();
        }
        String[] words = upper.split("\\s+", 2);
        if (!words[0].equals("EXEC") && !words[0].equals("EXECUTE") && !words[0].equals("CALL")) {
            return query(statement, sql, parameterSets);
        }
        String rest = text.substring(words[0].length()).trim();
        int nameEnd = 0;
        while (nameEnd < rest.length() && (Character.isLetterOrDigit(rest.charAt(nameEnd)) || "_.[]".indexOf(rest.charAt(nameEnd)) >= 0)) {
            nameEnd++;
        }
        String procedure = rest.substring(0, nameEnd).replace("[", "").replace("]", "");
        if (procedure.contains(".")) {
            procedure = procedure.substring(procedure.lastIndexOf('.') + 1);
        }
        String arguments = rest.substring(nameEnd).trim();
        if (arguments.startsWith("(")) {
            if (!arguments.endsWith(")")) {
                throw new SQLException("The call of " + procedure + " misses its closing parenthesis.");
            }
            arguments = arguments.substring(1, arguments.length() - 1);
        }
        ConnectionHolder holder = statement.getConnectionHolder();
        try {
            RsbScript script = holder.getScript(procedure);
            if (script == null || !script.isProcedure()) {
                throw new SQLException("The stored procedure '" + procedure + "' does not exist in the " + holder.getSchemaName() + " schema.");
            }
            List<String> items = split(arguments, procedure);
            Vector<Record> rows = new Vector<Record>();
            int[] counts = new int[parameterSets.size()];
            for (int set = 0; set < parameterSets.size(); set++) {
                Record input = inputs(script, items, parameterSets.get(set), statement.getNamedParameters());
                rows = holder.execute(procedure, input);
                counts[set] = rows.size();
            }
            return new Result(SFMarketingCloudResultSet.fromRecords(statement, outputColumns(script, rows), rows, statement.getMaxRows()), counts);
        } catch (RecordException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    // Any other statement goes to the SQL engine over the connection's scripts, once per parameter set.
    private static Result query(SFMarketingCloudStatement statement, String sql, List<Object[]> parameterSets) throws SQLException {
        ConnectionHolder holder = statement.getConnectionHolder();
        Map<String, String> settings = new HashMap<String, String>();
        for (Map.Entry<String, Object> e : holder.getSettings().getValues().entrySet()) {
            settings.put(e.getKey(), String.valueOf(e.getValue()));
        }
        RsbTableSource source = new AttributeSetAwareMetadataProvider(holder, settings);
        try {
            ResultTable table = null;
            int[] counts = new int[parameterSets.size()];
            for (int set = 0; set < parameterSets.size(); set++) {
                table = source.run(sql, parameterSets.get(set), statement.getQueryTimeout());
                counts[set] = table.getUpdateCount();
            }
            if (table == null || table.getUpdateCount() >= 0) {
                return new Result(null, counts);
            }
            String[] names = table.getColumns();
            ColumnInfo[] columns = new ColumnInfo[names.length];
            for (int i = 0; i < names.length; i++) {
                columns[i] = SFMarketingCloudResultSet.column(names[i], typeOf(table.getRows(), i));
            }
            List<Object[]> rows = table.getRows();
            int max = statement.getMaxRows();
            return new Result(new SFMarketingCloudResultSet(statement, columns, max > 0 && rows.size() > max ? rows.subList(0, max) : rows), null);
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    // The xs:type of a result column, from the class of its first non-null value.
    private static String typeOf(List<Object[]> rows, int column) {
        for (Object[] row : rows) {
            Object v = row[column];
            if (v != null) {
                return v instanceof Integer || v instanceof Short ? "int" : v instanceof Long ? "long" : v instanceof Boolean ? "boolean"
                        : v instanceof java.util.Date ? "datetime" : v instanceof java.math.BigDecimal ? "decimal" : v instanceof Number ? "double" : "string";
            }
        }
        return "string";
    }

    // The arguments split at top-level commas (quotes kept).
    private static List<String> split(String arguments, String procedure) throws SQLException {
        List<String> items = new ArrayList<String>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        for (char c : arguments.toCharArray()) {
            if (c == '\'') {
                quoted = !quoted;
            }
            if (c == ',' && !quoted) {
                items.add(current.toString().trim());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        if (quoted) {
            throw new SQLException("A quoted value of the call of " + procedure + " is not closed.");
        }
        if (current.toString().trim().length() > 0 || !items.isEmpty()) {
            items.add(current.toString().trim());
        }
        return items;
    }

    // The procedure's inputs: name=value items by name, bare items by the order of the declared inputs; '?' takes the next parameter.
    private static Record inputs(RsbScript script, List<String> items, Object[] parameters, Map<String, Object> named) throws SQLException, RecordException {
        Record input = Records.create();
        List<ColumnInfo> declared = new ArrayList<ColumnInfo>();
        for (ColumnInfo c : script.getInputs()) {
            if (!c.getName().equals("*")) {
                declared.add(c);
            }
        }
        int parameter = 0;
        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            String name;
            String value;
            int eq = item.indexOf('=');
            if (eq > 0 && !item.startsWith("'")) {
                name = item.substring(0, eq).trim();
                if (name.startsWith("@")) {
                    name = name.substring(1);
                }
                value = item.substring(eq + 1).trim();
            } else {
                if (i >= declared.size()) {
                    throw new SQLException("The procedure " + script.getTitle() + " takes " + declared.size() + " inputs; " + items.size() + " were given.");
                }
                name = declared.get(i).getName();
                value = item;
            }
            Object v;
            if (value.equals("?")) {
                if (parameters == null || parameter >= parameters.length) {
                    throw new SQLException("No value was set for parameter " + (parameter + 1) + ".");
                }
                v = parameters[parameter++];
            } else if (value.startsWith("'") && value.endsWith("'") && value.length() > 1) {
                v = value.substring(1, value.length() - 1).replace("''", "'");
            } else if (value.equalsIgnoreCase("NULL")) {
                v = null;
            } else {
                v = value;
            }
            if (v != null) {
                input.put(name, v.toString());
            }
        }
        for (Map.Entry<String, Object> e : named.entrySet()) {
            if (e.getValue() != null) {
                input.put(e.getKey(), e.getValue().toString());
            }
        }
        return input;
    }

    // The declared outputs, then any other value the rows hold.
    private static ColumnInfo[] outputColumns(RsbScript script, Vector<Record> rows) {
        List<ColumnInfo> columns = new ArrayList<ColumnInfo>(script.getOutputs());
        for (Record row : rows) {
            for (String key : row.getKeys()) {
                boolean known = false;
                for (ColumnInfo c : columns) {
                    known |= c.getName().equalsIgnoreCase(key);
                }
                if (!known) {
                    columns.add(SFMarketingCloudResultSet.column(key, "string"));
                }
            }
        }
        return columns.toArray(new ColumnInfo[0]);
    }
}

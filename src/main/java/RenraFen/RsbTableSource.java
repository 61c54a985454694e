package RenraFen;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

// The SQL engine's tables served by the RSB scripts of a connection: a scan runs the table's GET part, writes its POST, MERGE and DELETE parts.
public class RsbTableSource implements SqlTableSource {
    protected final ConnectionHolder schema;
    // the settings the SQL engine reads (e.g. QueryEngineMode)
    protected final Map<String, String> options;
    // set by a subclass whose own operator limits do not apply to the table (its supportsOperator then answers as this class)
    protected boolean fallbackMode;
    // the columns (normalized names) whose values the statement's WHERE fixes by equality
    protected Hashtable<String, String> knownFields = new Hashtable<String, String>();

    public RsbTableSource(ConnectionHolder schema) {
        this(schema, new java.util.HashMap<String, String>());
    }

    public RsbTableSource(ConnectionHolder schema, Map<String, String> options) {
        this.schema = schema;
        this.options = options;
    }

    // Runs a statement on the SQL engine over these tables. For a SELECT the columns its WHERE fixes are known first, and
    // the conditions of the table's relations are added to its WHERE.
    public RowSource execute(QueryRequest request, Object[] params, int timeout) throws Exception {
        SelectStatement select = request.getSelect();
        if (select != null && select.getTable() != null && select.getTable().getName() != null) {
            knownFields.clear();
            Record fixed = Records.create();
            TableScan scan = new TableScan(select.getTable(), null, select.getExpression(), null, null, 0, params);
            addInputs(scan, select.getExpression(), fixed);
            for (String name : fixed.getKeys()) {
                knownFields.put(StringUtils.normalize(name), fixed.get(name));
            }
            for (Relation relation : getRelations(select.getTableName())) {
                if (relation.getCondition() != null) {
                    select.setExpression(select.getExpression() == null ? relation.getCondition()
                        : new LogicalExpression(select.getExpression(), LogicalOperator.And, relation.getCondition()));
                }
            }
        }
        QueryEngine engine = new QueryEngine(this, SqlParserBase.getStandard(), options);
        QueryEngine.bind(request.getNode(), params);
        return new TableRows(engine.run(engine.plan(request.getNode()), params));
    }

    // A statement's result run through execute (for callers outside the package).
    public ResultTable run(String sql, Object[] params, int timeout) throws Exception {
        return ((TableRows) execute(QueryParser.parse(sql), params, timeout)).getTable();
    }

    // The relations of a table to other tables; the scripts define none.
    public ArrayList<Relation> getRelations(String tableName) throws RecordException {
        return new ArrayList<Relation>();
    }

    // The operators of a WHERE that the scripts take as inputs: equality only; the ops and the engine take the rest.
    public boolean supportsOperator(ComparisonOperator operator) {
        return operator == ComparisonOperator.EQUAL;
    }

    public String[] describeTable(String catalog, String schema, String table) throws Exception {
        ColumnInfo[] columns = columnsOf(table);
        String[] names = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            names[i] = columns[i].getName();
        }
        return names;
    }

    // The equality conditions of the WHERE's top-level AND become the script's inputs; the ops read the rest from the scan.
    public List<Object[]> select(TableScan scan) throws Exception {
        String table = scan.getTable().getName();
        Record inputs = Records.create();
        addInputs(scan, scan.getFilter(), inputs);
        Hashtable<String, Object> objects = new Hashtable<String, Object>();
        // a system table's ops list the schema (Sys_Data's serve a table): the scan is no query of a table of theirs
        if (!table.toUpperCase().startsWith("SYS_") || table.equalsIgnoreCase("Sys_Data")) {
            objects.put("query", scan);
        }
        ColumnInfo[] columns = columnsOf(table);
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Record record : schema.run(table, "GET", inputs, objects)) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                String name = columns[i].getName();
                row[i] = typed(columns[i], record.contains(name) ? record.get(name) : inputs.get(name));
            }
            rows.add(row);
        }
        return rows;
    }

    // The table's columns, then the script's inputs that are no column: pseudo-columns a WHERE can set (e.g. TableName).
    private ColumnInfo[] columnsOf(String table) throws Exception {
        List<ColumnInfo> columns = new ArrayList<ColumnInfo>(java.util.Arrays.asList(schema.getColumns(null, null, table)));
        RsbScript script = schema.getScript(table);
        for (ColumnInfo input : script == null ? new ArrayList<ColumnInfo>() : script.getInputs()) {
            boolean known = input.getName().equals("*");
            for (ColumnInfo c : columns) {
                known |= c.getName().equalsIgnoreCase(input.getName());
            }
            if (!known) {
                columns.add(input);
            }
        }
        return columns.toArray(new ColumnInfo[0]);
    }

    private void addInputs(TableScan scan, QueryExpression filter, Record inputs) throws Exception {
        if (filter instanceof LogicalExpression && ((LogicalExpression) filter).getOperator() == LogicalOperator.And) {
            addInputs(scan, ((LogicalExpression) filter).getLeft(), inputs);
            addInputs(scan, ((LogicalExpression) filter).getRight(), inputs);
        } else if (filter instanceof ComparisonExpression && ((ComparisonExpression) filter).getOperator() == ComparisonOperator.EQUAL) {
            ComparisonExpression c = (ComparisonExpression) filter;
            if (c.getLeft() instanceof ColumnReference && (c.getRight() instanceof FieldValueExpression || c.getRight() instanceof ParameterNode)) {
                Object value = scan.valueOf(c.getRight());
                if (value != null) {
                    inputs.put(((ColumnReference) c.getLeft()).getName(), value.toString());
                }
            }
        }
    }

    // A script value as the Java type of its column.
    static Object typed(ColumnInfo column, String value) throws Exception {
        if (value == null) {
            return null;
        }
        try {
            switch (column.getDataType()) {
                case Types.INTEGER: return Integer.valueOf(value.trim());
                case Types.BIGINT: return Long.valueOf(value.trim());
                case Types.DOUBLE: return Double.valueOf(value.trim());
                case Types.DECIMAL: return new BigDecimal(value.trim());
                case Types.BOOLEAN: return Boolean.valueOf(value.trim());
                case Types.TIMESTAMP:
                case Types.DATE: return value.isEmpty() ? null : new Timestamp(DateValue.parse(value).toDate().getTime());
                default: return value;
            }
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public int insert(TableRef table, String[] columns, List<Object[]> rows, boolean upsert) throws Exception {
        checkColumns(table.getName(), java.util.Arrays.asList(columns));
        int count = 0;
        for (Object[] row : rows) {
            Record values = Records.create();
            for (int i = 0; i < columns.length; i++) {
                if (row[i] != null) {
                    values.put(columns[i], text(row[i]));
                }
            }
            schema.run(table.getName(), upsert ? "MERGE" : "POST", values);
            count++;
        }
        return count;
    }

    // Each row that the WHERE selects is updated by its key.
    public int update(TableScan scan, Map<String, Object> values) throws Exception {
        checkColumns(scan.getTable().getName(), values.keySet());
        int count = 0;
        for (Record keys : selectKeys(scan)) {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                if (e.getValue() != null) {
                    keys.put(e.getKey(), text(e.getValue()));
                } else {
                    keys.put(e.getKey(), "");
                }
            }
            schema.run(scan.getTable().getName(), "MERGE", keys);
            count++;
        }
        return count;
    }

    public int delete(TableScan scan) throws Exception {
        int count = 0;
        if ("Contacts".equalsIgnoreCase(scan.getTable().getName())) {
            // the contacts API deletes all the selected contacts in one request (ContactLookupRequest)
            Record all = Records.create();
            for (Record keys : selectKeys(scan)) {
                // the API deletes by one kind of value: the ids when known, else the keys
                for (String name : keys.contains("Contact.Contact ID") ? new String[] {"Contact.Contact ID"} : keys.getKeys()) {
                    all.append(name, keys.get(name));
                }
                count++;
            }
            if (count > 0) {
                schema.run(scan.getTable().getName(), "DELETE", all);
            }
            return count;
        }
        for (Record keys : selectKeys(scan)) {
            schema.run(scan.getTable().getName(), "DELETE", keys);
            count++;
        }
        return count;
    }

    // A column that the table does not have is refused, as a SELECT refuses it (a #TEMP table takes any column).
    private void checkColumns(String table, Iterable<String> names) throws Exception {
        List<String> known = new ArrayList<String>();
        for (String name : describeTable(null, null, table)) {
            known.add(name.toLowerCase());
        }
        for (String name : names) {
            if (!ConnectionHolder.isTempTable(table) && !known.contains(name.toLowerCase())) {
                throw new java.sql.SQLException("Unknown column '" + name + "'.");
            }
        }
    }

    // The key values of the rows the scan's filter selects.
    private List<Record> selectKeys(TableScan scan) throws Exception {
        String table = scan.getTable().getName();
        ColumnInfo[] columns = schema.getColumns(null, null, table);
        List<Integer> keyIndexes = new ArrayList<Integer>();
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].isKey()) {
                keyIndexes.add(i);
            }
        }
        if (keyIndexes.isEmpty()) {
            throw new RecordException(table, "The table " + table + " has no key: its rows cannot be changed one by one.");
        }
        // a read-only column that filters, given by the WHERE, is a parent id in the item's route (e.g. CampaignAssets' CampaignId)
        Record fixed = Records.create();
        addInputs(scan, scan.getFilter(), fixed);
        for (int i = 0; i < columns.length; i++) {
            if (!columns[i].isKey() && columns[i].isReadOnly() && !StringUtils.isEmpty(columns[i].getProperty("other:filters")) && fixed.contains(columns[i].getName())) {
                keyIndexes.add(i);
            }
        }
        String[] names = describeTable(null, null, table);
        List<Record> result = new ArrayList<Record>();
        for (Object[] row : select(scan)) {
            if (scan.getFilter() != null && !scan.matches(names, row)) {
                continue;
            }
            Record keys = Records.create();
            for (int i : keyIndexes) {
                if (row[i] != null) {
                    keys.put(columns[i].getName(), text(row[i]));
                }
            }
            result.add(keys);
        }
        return result;
    }

    private static String text(Object value) {
        return value instanceof Timestamp ? new DateValue((Timestamp) value).format("yyyy-MM-dd'T'HH:mm:ss") : value.toString();
    }

    public ResultTable execute(String procedure, Map<String, Object> parameters) throws Exception {
        Record inputs = Records.create();
        List<ColumnInfo> declared = new ArrayList<ColumnInfo>(schema.requireScript(procedure).getInputs());
        for (Map.Entry<String, Object> e : parameters.entrySet()) {
            String name = e.getKey();
            if (name.matches("Param\\d+") && Integer.parseInt(name.substring(5)) <= declared.size()) {
                name = declared.get(Integer.parseInt(name.substring(5)) - 1).getName();
            }
            if (e.getValue() != null) {
                inputs.put(name, text(e.getValue()));
            }
        }
        Vector<Record> rows = schema.execute(procedure, inputs);
        List<String> names = new ArrayList<String>();
        for (ColumnInfo c : schema.requireScript(procedure).getOutputs()) {
            names.add(c.getName());
        }
        List<Object[]> values = new ArrayList<Object[]>();
        for (Record row : rows) {
            Object[] v = new Object[names.size()];
            for (int i = 0; i < v.length; i++) {
                v[i] = row.get(names.get(i));
            }
            values.add(v);
        }
        return new ResultTable(names.toArray(new String[0]), values);
    }
}

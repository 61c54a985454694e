package RenraFen;

import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

// Static helpers of the ops over table metadata.
public class ReadOnlyCheck {
    // The name of the primary-key index a key column belongs to.
    public static String getIndexName(ColumnInfo column) {
        return "PK_" + column.getTableName() + "_" + column.getName();
    }

    // The settings of an op's connection (SSLServerCert, Timeout, Proxy*) for the HTTP layer.
    public static Map<String, String> forContext(RecordBuilder context) throws RecordException {
        Hashtable<String, String> values = new Hashtable<String, String>();
        Record settings = context.getSettings();
        for (String key : settings.getKeys()) {
            values.put(key, settings.getValue(key));
        }
        return values;
    }

    // The definition of a table: its script's XPath and XPathSingle, and whether it is a dynamic (AttributeSet_) table.
    public static Record getTableInfo(RecordBuilder context, String table, boolean refresh) throws RecordException {
        Record info = Records.create();
        RsbScript script = context.getConnectionHolder().getScript(table);
        boolean dynamic = script == null || context.getConnectionHolder().getSchemaCache().findTable(table) != null;
        info.put("IsDynamicTable", String.valueOf(dynamic));
        if (script != null) {
            for (RsbScript.Element e : script.getRoot().children) {
                if (e.getLocalName().equalsIgnoreCase("set") && e.get("item") == null) {
                    info.put(e.get("attr"), e.get("value"));
                }
            }
        } else {
            info.put("XPath", "/json/items");
            info.put("XPathSingle", "/json/items");
        }
        return info;
    }

    // The literal that the filter compares the column with (Column = value), or null.
    public static String getFilterValue(FilterNode root, String column) {
        if (root instanceof LogicalExpression) {
            String left = getFilterValue(((LogicalExpression) root).getLeft(), column);
            String right = getFilterValue(((LogicalExpression) root).getRight(), column);
            if (((LogicalExpression) root).getOperator() == LogicalOperator.Or) {
                return left != null && left.equals(right) ? left : null;
            }
            return left != null ? left : right;
        }
        if (root instanceof ComparisonExpression) {
            ComparisonExpression c = (ComparisonExpression) root;
            if (c.getOperator() == ComparisonOperator.EQUAL && c.getLeft() instanceof ColumnReference
                    && ((ColumnReference) c.getLeft()).getName().equalsIgnoreCase(column) && c.getRight() instanceof FieldValueExpression) {
                return ((FieldValueExpression) c.getRight()).getValue().asString(null);
            }
        }
        return null;
    }

    // How a column's value is written in a JSON body.
    public static int toParamType(int sqlType, int defaultType) {
        switch (sqlType) {
            case java.sql.Types.INTEGER:
            case java.sql.Types.BIGINT:
            case java.sql.Types.DOUBLE:
            case java.sql.Types.DECIMAL:
                return ParamTypes.NUMBER;
            case java.sql.Types.BOOLEAN:
                return ParamTypes.BOOLEAN;
            default:
                return defaultType;
        }
    }

    public static int getParamType(int sqlType, int defaultType) {
        return toParamType(sqlType, defaultType);
    }

    public static String actionName(ActionType action) {
        return action == null ? "" : action.name();
    }

    // True when a column's other:filters list (e.g. "=,!=,<") takes the operator; a column without the list takes "=" only.
    public static boolean supportsOperator(String filters, ComparisonOperator op) {
        if (StringUtils.isEmpty(filters)) {
            return op == ComparisonOperator.EQUAL;
        }
        String symbol = op == ComparisonOperator.EQUAL ? "=" : op == ComparisonOperator.NOT_EQUAL ? "!=" : op == ComparisonOperator.SMALLER ? "<"
            : op == ComparisonOperator.SMALLER_EQUAL ? "<=" : op == ComparisonOperator.BIGGER ? ">" : op == ComparisonOperator.BIGGER_EQUAL ? ">="
            : op == ComparisonOperator.IN ? "IN" : op == ComparisonOperator.CONTAINS ? "contains" : null;
        for (String f : filters.split(",")) {
            if (f.trim().equalsIgnoreCase(symbol)) {
                return true;
            }
        }
        return false;
    }

    // The first of the routes whose placeholders the parameters all fill (a subscription by its id or by its callback), else the first.
    public static String buildPath(List<ParamPair> params, String[] endpoint) throws RecordException {
        for (String route : endpoint) {
            if (missingPathValue(fillPath(new java.util.ArrayList<ParamPair>(params), route)) == null) {
                return fillPath(params, route);
            }
        }
        return fillPath(params, endpoint[0]);
    }

    // Puts the parameters named in the route ({id}) into it and drops them from the list.
    private static String fillPath(List<ParamPair> params, String path) throws RecordException {
        int from = 0;
        int open;
        while ((open = path.indexOf('{', from)) >= 0) {
            int close = path.indexOf('}', open);
            String name = path.substring(open + 1, close);
            ParamPair found = null;
            for (ParamPair p : params) {
                if (found == null && p.name.equalsIgnoreCase(name)) {
                    found = p;
                }
            }
            if (found == null) {
                // not known yet: the placeholder stays until the value is given
                from = close + 1;
                continue;
            }
            params.remove(found);
            String value = encode(found.value);
            path = path.substring(0, open) + value + path.substring(close + 1);
            from = open + value.length();
        }
        return path;
    }

    // The first placeholder ({name}) left in a route, or null.
    public static String missingPathValue(String path) {
        int open = path.indexOf('{');
        return open < 0 ? null : path.substring(open + 1, path.indexOf('}', open));
    }

    public static String buildQuery(List<ParamPair> params) throws RecordException {
        StringBuilder sb = new StringBuilder();
        for (ParamPair p : params) {
            sb.append(sb.length() == 0 ? '?' : '&').append(encode(p.name).replace("%24", "$")).append('=').append(encode(p.value));
        }
        return sb.toString();
    }

    private static String encode(String s) throws RecordException {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw DataSourceErrorFactory.fromException(e);
        }
    }

    public static ColumnInfo findField(String name, RsbScript schema) throws RecordException {
        ColumnInfo c = schema.getField(name);
        if (c == null) {
            throw ActivityErrors.create("The column {0} does not exist in {1}.", name, schema.getTitle());
        }
        return c;
    }

    public static String getLogicalOperator(LogicalExpression e) {
        return e.getOperator() == LogicalOperator.Or ? "Or" : "And";
    }

    // Column <op> literal: fills the column and the value operands; false for any other shape.
    public static boolean extractComparison(ComparisonExpression c, FilterOperand name, FilterOperand value, RsbScript meta, ComparisonOperator op, String nameProperty) {
        if (!(c.getLeftExpression() instanceof ColumnReference)) {
            return false;
        }
        if (resolveField((ColumnReference) c.getLeftExpression(), name, meta, nameProperty) == null) {
            return false;
        }
        if (c.getRightExpression() instanceof FieldValueExpression) {
            resolveValue((FieldValueExpression) c.getRightExpression(), value);
            return true;
        }
        return (op == ComparisonOperator.IS || op == ComparisonOperator.IS_NOT) && c.getRightExpression() == null;
    }

    public static Object resolveField(ColumnReference ref, FilterOperand operand, RsbScript meta, String nameProperty) {
        operand.field = meta == null ? null : meta.getField(ref.getName());
        return operand.field == null ? null : operand;
    }

    public static Object resolveValue(FieldValueExpression e, FilterOperand operand) {
        operand.setValue(e.getValue() == null ? null : e.getValue().asString(null));
        return operand;
    }

    // The first URL template whose {names} all have a value among the pairs, with the values put in (URL-encoded
    // when asked); when none has all its values, an error if required, else the first template as it is.
    public static String expandTemplate(List<ParamPair> pairs, String[] templates, boolean encodeValues, boolean required) throws RecordException {
        for (String template : templates) {
            String url = template;
            int open;
            while (url != null && (open = url.indexOf('{')) >= 0) {
                int close = url.indexOf('}', open);
                String value = null;
                for (ParamPair p : pairs) {
                    value = value == null && p.name.equalsIgnoreCase(url.substring(open + 1, close)) ? p.value : value;
                }
                url = StringUtils.isEmpty(value) ? null : url.substring(0, open) + (encodeValues ? encode(value) : value) + url.substring(close + 1);
            }
            if (url != null) {
                return url;
            }
        }
        if (required) {
            throw ActivityErrors.inputMissing("The inputs that {0} needs are missing.", String.join(" or ", templates));
        }
        return templates[0];
    }

    public static String expandTemplate(List<ParamPair> pairs, String[] templates) throws RecordException {
        return expandTemplate(pairs, templates, true, true);
    }

    // The inputs and outputs of a stored procedure.
    public static ColumnInfo[] getFieldDefinitions(RecordBuilder context, String procedure) throws RecordException {
        return FieldDefinitions.loadFieldSet(context, null, null, procedure).getFields();
    }

    public static Object get(StateStore store, String key) {
        return store.get(key);
    }

    public static void set(StateStore store, String key, Object value) {
        if (value != null) {
            store.put(key, value);
        }
    }

    // True when the schema's tables may be listed (BrowsableSchemas names this schema or is empty).
    public static boolean isAllowed(RecordBuilder context) {
        return context.getConnectionHolder().isSchemaBrowsable();
    }

    public static boolean isEnabled(RecordBuilder context) {
        return isAllowed(context);
    }

    // The op's input values (its settings from the script).
    public static Record getConfigParams(RecordBuilder context) {
        return context.getInput();
    }

    public static Record getSettings(RecordBuilder context) {
        return context.getInput();
    }

    public static String getValue(Record record, String name) throws RecordException {
        return record.get(name);
    }

    // How a filter value is given: one value or a list (IN).
    public enum ValueKind {
        SINGLE, LIST
    }

    // Reads a comparison "column op value(s)" of the table's columns into prop (the column) and val (the value or IN list,
    // evaluated with the statement's parameters); false when the comparison has another shape.
    public static boolean resolve(ComparisonExpression expression, PropertyValue prop, PropertyValue val, PropertyRegistry properties,
            ComparisonOperator op, Object context) throws RecordException {
        if (!(expression.getLeft() instanceof ColumnReference) || expression.getRight() instanceof ColumnReference) {
            return false;
        }
        ColumnInfo column = properties.get(((ColumnReference) expression.getLeft()).getName());
        if (column == null) {
            return false;
        }
        prop.setDescriptor(column);
        TableScan scan = properties.getScan();
        try {
            if (expression.getRight() instanceof ValueList) {
                java.util.List<String> values = new java.util.ArrayList<String>();
                for (FilterNode node : ((ValueList) expression.getRight()).getValues()) {
                    Object value = scan.valueOf(node);
                    values.add(value == null ? null : value.toString());
                }
                val.setValues(values);
                val.setKind(ValueKind.LIST);
            } else {
                Object value = scan.valueOf(expression.getRight());
                val.setValue(value == null ? null : value.toString());
                val.setKind(ValueKind.SINGLE);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    // The SQL text of a literal (through the source).
    public static ValueSource check(FieldValueExpression expression, ValueSource source) {
        return source.with(expression);
    }

    // The columns of a table, or the inputs of a stored procedure.
    public static ColumnInfo[] getColumns(RecordBuilder context, String table) throws RecordException {
        RsbScript script = context.getConnectionHolder().getScript(table);
        if (script != null && script.isProcedure()) {
            return script.getInputs().toArray(new ColumnInfo[0]);
        }
        return context.getConnectionHolder().getColumns(null, null, table);
    }

    // A table of the connection with its columns.
    public static TableEntry getTable(RecordBuilder context, String table) throws RecordException {
        ConnectionHolder holder = context.getConnectionHolder();
        TableEntry source = new TableEntry(holder.getSchemaName(), holder.getSchemaName(), table);
        source.setColumns(getColumns(context, table));
        return source;
    }

    // True when the API has no update route for the table (its columns are not written one by one).
    public static boolean isReadOnly(String table) {
        ApiRoutes.initAll();
        ApiRoutes.ObjectType type = ApiRoutes.fromName(table);
        return type == null || ApiRoutes.routes.get(type) == null || ApiRoutes.routes.get(type).get(ApiRoutes.opUpdate) == null;
    }
}

package RenraFen;

// Static helpers of the ops over table metadata.
public class ReadOnlyCheck {
    // The name of the primary-key index a key column belongs to.
    public static String getIndexName(ColumnInfo column) {
        return "PK_" + column.getTableName() + "_" + column.getName();
    }

    // --- C8-soap ---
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
}

package RenraFen;

// A column's value in a REST request: the column, its value, the comparison it came from and its JSON path in the body.
public class FieldValue {
    private String name;
    private String value;
    private ComparisonOperator comparator;
    private ColumnInfo fieldInfo;
    private String path;

    public FieldValue() {
    }

    public FieldValue(String name, String value, ComparisonOperator comparator, ColumnInfo fieldInfo) {
        this.name = name;
        this.value = value;
        this.comparator = comparator;
        this.fieldInfo = fieldInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ComparisonOperator getComparator() {
        return comparator;
    }

    public ColumnInfo getFieldInfo() {
        return fieldInfo;
    }

    public void setFieldInfo(ColumnInfo fieldInfo) {
        this.fieldInfo = fieldInfo;
    }

    public ColumnInfo getColumn() {
        return fieldInfo;
    }

    public void setColumn(ColumnInfo column) {
        this.fieldInfo = column;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ComparisonOperator getOperator() {
        return comparator;
    }
}

package RenraFen;

// A column named in an expression, optionally qualified by a table (alias) name
public class ColumnReference extends FilterNode {
    private final String name;
    protected TableRef table;
    protected String qualifier;

    public ColumnReference(String name) {
        this(null, name);
    }

    public ColumnReference(String qualifier, String name) {
        this.qualifier = qualifier;
        this.name = name;
        this.table = qualifier == null ? null : TableRef.named(qualifier).build();
    }

    public String getName() {
        return name;
    }

    public TableRef getTable() {
        return table;
    }

    public boolean isQualified() {
        return qualifier != null;
    }

    public String getQualifier() {
        return qualifier;
    }

    @Override
    public String toString() {
        return qualifier == null ? name : qualifier + "." + name;
    }
}

package RenraFen;

// A table constraint of DDL: its name, kind (PRIMARY KEY, UNIQUE, FOREIGN KEY) and columns
public class ConstraintDefinition {
    private final String name;
    private final String kind;
    private final NodeList<String> columns;

    public ConstraintDefinition(String name, String kind, NodeList<String> columns) {
        this.name = name;
        this.kind = kind;
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public String getKind() {
        return kind;
    }

    public NodeList<String> getColumns() {
        return columns;
    }
}

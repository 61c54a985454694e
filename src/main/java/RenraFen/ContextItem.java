package RenraFen;

// One name visible in a query scope (a FROM table or a common table expression) kept in a Context
public class ContextItem {
    private final String name;
    private final TableRef table;

    public ContextItem(String name, TableRef table) {
        this.name = name;
        this.table = table;
    }

    public String getName() {
        return name;
    }

    public TableRef getTable() {
        return table;
    }
}

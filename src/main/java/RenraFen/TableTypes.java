package RenraFen;

// The type names a connection gives its tables and its views when it lists them
final class TableTypes {
    private final String tableType;
    private final String viewType;

    public TableTypes(String tableType, String viewType) {
        this.tableType = tableType;
        this.viewType = viewType;
    }

    public String getTableType() {
        return tableType;
    }

    public String getViewType() {
        return viewType;
    }
}

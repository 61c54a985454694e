package RenraFen;

import java.util.List;

// The tables a schema query found.
public class SchemaResult {
    private final List<TableEntry> items;

    public SchemaResult(List<TableEntry> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public List<TableEntry> getItems() {
        return items;
    }
}

package RenraFen;

import java.util.List;

// The tables a schema query found.
public class SchemaResult {
    private final List<FieldSource> items;

    public SchemaResult(List<FieldSource> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public List<FieldSource> getItems() {
        return items;
    }
}

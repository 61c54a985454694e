package RenraFen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The columns of a SOAP table by name (case-insensitive), with the scan whose values a filter reads.
public class PropertyRegistry {
    private final List<ColumnInfo> columns;
    private final TableScan scan;

    public PropertyRegistry(ColumnInfo[] columns, TableScan scan) {
        this.columns = new ArrayList<ColumnInfo>(Arrays.asList(columns));
        this.scan = scan;
    }

    public List<ColumnInfo> getAll() {
        return columns;
    }

    public ColumnInfo get(String name) {
        for (ColumnInfo column : columns) {
            if (column.getName().equalsIgnoreCase(name)) {
                return column;
            }
        }
        return null;
    }

    // Adds the columns not known yet (by name), e.g. the contact key columns a contacts write answers with.
    public void add(ColumnInfo[] more) {
        for (ColumnInfo column : more) {
            if (get(column.getName()) == null) {
                columns.add(column);
            }
        }
    }

    public TableScan getScan() {
        return scan;
    }
}

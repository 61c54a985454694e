package RenraFen;

import java.util.ArrayList;
import java.util.List;

// Result of a statement run by the engine: named columns and rows, or the count of rows a write changed
public class ResultTable {
    private final String[] columns;
    private final List<Object[]> rows;
    private final int updateCount;

    public ResultTable(String[] columns, List<Object[]> rows) {
        this.columns = columns;
        this.rows = rows;
        this.updateCount = -1;
    }

    public ResultTable(int updateCount) {
        this.columns = new String[0];
        this.rows = new ArrayList<Object[]>();
        this.updateCount = updateCount;
    }

    public String[] getColumns() {
        return columns;
    }

    public List<Object[]> getRows() {
        return rows;
    }

    // The rows changed by INSERT/UPDATE/DELETE, or -1 for a query.
    public int getUpdateCount() {
        return updateCount;
    }

    public int findColumn(String name) {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }
}

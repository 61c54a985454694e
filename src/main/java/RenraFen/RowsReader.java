package RenraFen;

import java.util.Vector;

// A DataReader over the rows of a table read through its script (e.g. a #TEMP table of rows to write in one batch).
public class RowsReader extends DataReader {
    private final Vector<Record> rows;
    private final String[] columns;
    private int index = -1;

    public RowsReader(Vector<Record> rows) {
        this.rows = rows;
        this.columns = rows.isEmpty() ? new String[0] : rows.get(0).getKeys();
    }

    public boolean next() {
        return ++index < rows.size();
    }

    public String[] getColumnNames() {
        return columns;
    }

    public String[] getValues() throws RecordException {
        String[] values = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            values[i] = rows.get(index).get(columns[i]);
        }
        return values;
    }

    public int columnIndex(String name) {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasColumn(int i) {
        return i >= 0 && i < columns.length;
    }

    public String getValue(int i) throws RecordException {
        return rows.get(index).get(columns[i]);
    }

    public Record[] getRows() {
        return rows.toArray(new Record[0]);
    }
}

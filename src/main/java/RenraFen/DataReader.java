package RenraFen;

import java.util.List;
import java.util.Vector;

// Reads the input rows of a write statement one by one: values by column position, positions by name.
public class DataReader {
    private final List<Record> rows;
    private final String[] names;
    private int current = -1;

    public DataReader(Record row) {
        this(singleRow(row), row.getKeys());
    }

    public DataReader(List<Record> rows, String[] names) {
        this.rows = rows;
        this.names = names;
    }

    private static List<Record> singleRow(Record row) {
        Vector<Record> rows = new Vector<Record>();
        rows.add(row);
        return rows;
    }

    public boolean next() {
        return ++current < rows.size();
    }

    public String[] getColumnNames() {
        return names;
    }

    public int getOrdinal(String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    public int getColumnIndex(String name) {
        return getOrdinal(name);
    }

    public String getString(int index) throws RecordException {
        return index < 0 ? null : rows.get(current).get(names[index]);
    }

    public String getValue(int index) throws RecordException {
        return getString(index);
    }

    // --- C7-procedures ---
    public Record[] getRows() {
        return rows.toArray(new Record[0]);
    }
}

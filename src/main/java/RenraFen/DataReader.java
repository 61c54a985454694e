package RenraFen;

// Reads rows of values by column position; the columns of a write and the table columns it is checked against.
public abstract class DataReader {
    private PropertyRegistry filter;

    public abstract boolean next();

    public abstract String[] getColumnNames();

    public abstract String[] getValues() throws RecordException;

    public abstract int columnIndex(String name);

    public abstract boolean hasColumn(int index) throws RecordException;

    public abstract String getValue(int index) throws RecordException;

    // True when the column has a value (not NULL).
    public boolean hasValue(int index) throws RecordException {
        return hasColumn(index) && getValue(index) != null;
    }

    // The names under which columns are written as keys; null when the reader writes none as keys.
    public String[] getOverrides() {
        return null;
    }

    // The columns the reader gives.
    public String[] getSchema() {
        return getColumnNames();
    }

    public void setFilter(PropertyRegistry filter) {
        this.filter = filter;
    }

    public PropertyRegistry getFilter() {
        return filter;
    }

    // the names the REST commands read a row by
    public int getOrdinal(String name) {
        return columnIndex(name);
    }

    public int getColumnIndex(String name) {
        return columnIndex(name);
    }

    public String getString(int index) throws RecordException {
        return index < 0 ? null : getValue(index);
    }
}

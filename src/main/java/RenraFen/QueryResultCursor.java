/*
 * Represents a result cursor in one of two modes. In the first, an in-memory vector of records is
 * read by row index. In the second, a row source is read at its current position; stream mode
 * means there are no rows and the source is non-null. getString sends row index -1 to the stream
 * and any other index to the stored records, converting each value by its column type. close
 * releases the source and clears columns, rows and source, after which getRowCount returns 0 and
 * stream mode is off.
 */
package RenraFen;

import java.util.Date;
import java.util.Vector;

/**
 Holds cursor data: either an in-memory record collection or a streamed row source.
 */

class QueryResultCursor extends BaseCursor {
    /**
     * Column metadata indexed by column position, shared by both modes.
     */
    private Item[] columns;

    /**
     In-memory record collection
     */
    private Vector rows;

    /**
     Indicates that the cursor is exhausted.
     */
    private boolean exhausted;

    /**
     Name of the cursor
     */
    private String name;
    /**
     * Set only by the stream constructor that takes the flag; that constructor leaves name null.
     */
    private boolean anonymous = false;

    private RowSource resultSet;

    public QueryResultCursor(String name, Item[] columns) {
        this.name = name;
        this.columns = columns;
        this.rows = new Vector();
        this.exhausted = false;
    }

    public QueryResultCursor(String name, Item[] columns, Record row) {
        this.name = name;
        this.columns = columns;

        this.rows = new Vector();
        rows.add(row);

        this.exhausted = false;
    }

    public QueryResultCursor(String name, Item[] columns, Vector rows) {
        this.name = name;
        this.columns = columns;
        // The given vector is kept by reference, so later changes the caller makes to it show up
        // in this cursor.
        this.rows = rows;
        this.exhausted = false;
    }

    public QueryResultCursor(boolean anonymous, Item[] columns, RowSource resultSet) {
        this.name = null;
        this.anonymous = anonymous;
        this.columns = columns;
        // A null rows field together with a non-null source is what isStreamMode treats as stream
        // mode.
        this.rows = null;
        this.resultSet = resultSet;
        this.exhausted = false;
    }

    public QueryResultCursor(String name, Item[] columns, RowSource resultSet) {
        this.name = name;
        this.columns = columns;
        this.rows = null;
        this.resultSet = resultSet;
        this.exhausted = false;
    }

    public RowSource getResultSet() {
        return resultSet;
    }

    public void close() {
        if (resultSet != null) {
            try {
                resultSet.close();
            } catch (Exception ignore) {
            }
        }

        columns = null;
        rows = null;
        resultSet = null;
    }

    public boolean isStreamMode() {
        return rows == null && resultSet != null;
    }

    public boolean next() throws Exception {
        if (isStreamMode()) {
            // In-memory cursors return false here, because they are read by index instead of being
            // advanced.
            return resultSet.next();
        }
        return false;
    }

    public String getName() {
        return name;
    }


    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isExhausted() {
        return exhausted;
    }

    public void setExhausted(boolean value) {
        exhausted = value;
    }


    public int getColumnCount() {
        return columns.length;
    }

    public int getRowCount() {
        return rows == null
                ? 0
                : rows.size();
    }

    public Object getObject(int columnIndex) throws Exception {
        return resultSet.getObject(columnIndex);
    }

    public Item getColumn(int index) {
        return columns[index];
    }

    public String getString(int rowIndex, int columnIndex) throws ItemException {
        // Row index -1 selects the current stream row; any other value is treated as a record
        // index.
        if (rowIndex == -1) {
            return getStreamString(columnIndex);
        } else {
            return getRowString(rowIndex, columnIndex, true);
        }
    }

    private String getStreamString(int index) throws ItemException {
        if (!isStreamMode()) {
            throw new ItemException(3, Messages.format("The stream mode is expected."));
        }

        if (index < -1 || index >= getColumnCount()) {
            throw new ItemException(3, Messages.format("The index '{0}' is out of range.", index));
        }

        try {
            Item column = columns[index];
            int type = column.getType();

            // Types 7, 10, 11 and 12 are fetched as objects and formatted as dates or times; every
            // other type is fetched as a string and converted by its column type.
            switch (type) {
                case 7:
                case 10:
                case 11:
                case 12:
                    return formatValue(type, fetchObject(resultSet, index));

                default:
                    return ColumnTypes.convertValue(column.getType(), fetchString(resultSet, index));
            }
        } catch (Exception ex) {
            // Any failure is rethrown with the full stack trace text as its message.
            throw new ItemException(3, StringUtils.getStackTrace(ex));
        }
    }

    private String getRowString(int rowIndex, int columnIndex, boolean convert) throws ItemException {
        if (rowIndex < -1 || rowIndex >= getRowCount()) {
            throw new ItemException(3, Messages.format("The index '{0}' is out of range.", rowIndex));
        }

        if (columnIndex < -1 || columnIndex >= getColumnCount()) {
            throw new ItemException(3, Messages.format("The index '{0}' is out of range.", columnIndex));
        }

        Record row = (Record) rows.get(rowIndex);
        Item column = columns[columnIndex];

        // A null record or column gives null rather than an error.
        if (row == null || column == null) {
            return null;
        }

        try {
            String value = row.getValue(column.getName());

            if (convert == false) {
                return value;
            }

            return ColumnTypes.convertValue(column.getType(), value);
        } catch (RecordException ex) {
            return null;
        }
    }

    private static Object fetchObject(RowSource rowSource, int index) throws Exception {
        return rowSource.getObject(index);
    }

    private static String fetchString(RowSource rowSource, int index) throws Exception {
        return (String) rowSource.getString(index, 12);
    }

    private static String formatValue(int type, Object value) {
        if (value == null) {
            return null;
        }

        DateValue date;

        // A DateValue is used as it is and a java.util.Date is wrapped; any other value, such as a
        // string, gives null.
        if (value instanceof DateValue) {
            date = (DateValue) value;
        } else if (value instanceof Date) {
            date = new DateValue((Date) value);
        } else {
            return null;
        }

        // Type 10 gives the date only and 11 the time only; types 7 and 12 fall to the default and
        // get the full date and time.
        switch (type) {
            case 10:
                return date.format("yyyy-MM-dd");

            case 11:
                return date.format("HH:mm:ss");

            default:
                return date.format("yyyy-MM-dd HH:mm:ss");
        }
    }
}

package RenraFen;

import java.util.HashMap;
import java.util.Vector;

// A row of named string values (one name may hold several values): op inputs, outputs and settings.
public interface Record extends ConnectionProperties {
    boolean isReadOnly();

    void setEnabled(boolean enable);

    String getValue(String name) throws RecordException;

    String getValue(String name, int index) throws RecordException;

    int countOf(String name) throws RecordException;

    String[] getKeys();

    String[] getKeysMatching(String prefix);

    void put(String name, String value) throws RecordException;

    void append(String name, String value) throws RecordException;

    void setAt(String name, String value, int index) throws RecordException;

    void clear(String prefix) throws RecordException;

    void copyFrom(Record source) throws RecordException;

    HashMap toMap() throws RecordException;

    void fromMap(HashMap map) throws RecordException;

    Vector toVector() throws RecordException;

    void fromVector(Vector vector) throws RecordException;

    void putVector(String name, Vector vector) throws RecordException;

    int countValues(String name) throws RecordException;

    String getKeyAt(int index) throws RecordException;

    // Removes a status's error values (ErrorMessage, ErrorStatusCode, ...) before the next row.
    default void clearError() throws RecordException {
        clear("Error");
    }

    // True when the record holds a value under the name (case-insensitive).
    default boolean contains(String name) {
        for (String key : getKeys()) {
            if (key.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    // The first value under the name, or null when there is none.
    default String get(String name) throws RecordException {
        return contains(name) ? getValue(name) : null;
    }

    default String getProperty(String name) throws RecordException {
        return get(name);
    }

    default void setProperty(String name, String value) throws RecordException {
        put(name, value);
    }

    default void set(String name, String value) throws RecordException {
        put(name, value);
    }

    default void setValue(String name, String value) throws RecordException {
        put(name, value);
    }

    default void add(String name, String value) throws RecordException {
        append(name, value);
    }

    default void addValue(String name, String value) throws RecordException {
        append(name, value);
    }

    default String getValueAt(String name, int index) throws RecordException {
        return getValue(name, index);
    }

    default int getCount(String name) throws RecordException {
        return countValues(name);
    }

    default String[] keys() {
        return getKeys();
    }

    // The names matching a pattern where '*' stands for any text (case-insensitive).
    default String[] getKeys(String pattern) {
        String regex = "(?i)\\Q" + pattern.replace("*", "\\E.*\\Q") + "\\E";
        Vector<String> found = new Vector<String>();
        for (String key : getKeys()) {
            if (key.matches(regex)) {
                found.add(key);
            }
        }
        return found.toArray(new String[0]);
    }

    void remove(String name);

    // The names in order (Records gives the live list).
    default Vector<String> getFieldNames() {
        Vector<String> names = new Vector<String>();
        for (String key : getKeys()) {
            names.add(key);
        }
        return names;
    }

    // The first values in name order (Records gives the live list).
    default Vector<String> getFieldValues() throws RecordException {
        Vector<String> found = new Vector<String>();
        for (String key : getKeys()) {
            found.add(getValue(key));
        }
        return found;
    }

    // The names under their other names (Records gives the live list, so clear() empties the record).
    default Vector<String> getColumns() {
        return getFieldNames();
    }

    default Vector<String> getNames() {
        return getFieldNames();
    }

    default Vector<String> getFields() {
        return getFieldNames();
    }

    // The values under their other names.
    default Vector<String> getRows() throws RecordException {
        return getFieldValues();
    }

    default Vector<String> getItems() throws RecordException {
        return getFieldValues();
    }

    // The position of a name among the names, or -1.
    default int getColumnIndex(String name) {
        String[] keys = getKeys();
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    default String getColumnValue(int index) throws RecordException {
        return getValue(getKeys()[index]);
    }

    default Vector<String> getValues() throws RecordException {
        return getFieldValues();
    }

    default String getKey() {
        String[] keys = getKeys();
        return keys.length == 0 ? null : keys[0];
    }

    default String getValue() throws RecordException {
        String key = getKey();
        return key == null ? null : getValue(key);
    }

    default HashMap getResults() throws RecordException {
        return toMap();
    }

    default void clear() throws RecordException {
        clear("");
    }

    // a row set from a map of names to positions and a list of values (delimited answers)
    default void setOpen(boolean open) {
        setEnabled(open);
    }

    default void setFieldMap(java.util.Map map) throws RecordException {
        for (Object name : map.keySet()) {
            if (map.get(name) != null) {
                put("#position:" + name, map.get(name).toString());
            }
        }
    }

    // The values of the map set by setFieldMap, each under its names.
    default void setRows(Vector rows) throws RecordException {
        for (String key : getKeys("#position:*")) {
            int position = Integer.parseInt(get(key));
            remove(key);
            put(key.substring("#position:".length()), position < rows.size() && rows.get(position) != null ? rows.get(position).toString() : null);
        }
    }

    // the row replaced by the values of a map
    default void setRow(HashMap map) throws RecordException {
        clear();
        fromMap(map);
    }
}

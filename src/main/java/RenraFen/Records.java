package RenraFen;

import java.util.HashMap;
import java.util.Vector;

// The ordered Record: parallel lists of names and values (a name repeats for several values); also its factory.
public class Records implements Record {
    private final Vector<String> names = new Vector<String>();
    private final Vector<String> values = new Vector<String>();
    private boolean enabled = true;

    public static Records create() {
        return new Records();
    }

    private int indexOf(String name, int occurrence) {
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equalsIgnoreCase(name) && occurrence-- == 0) {
                return i;
            }
        }
        return -1;
    }

    public boolean isReadOnly() {
        return !enabled;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public String getValue(String name) throws RecordException {
        return getValue(name, 0);
    }

    public String getValue(String name, int index) throws RecordException {
        int i = indexOf(name, index);
        return i < 0 ? "" : values.get(i);
    }

    public String get(String name) {
        int i = indexOf(name, 0);
        return i < 0 ? null : values.get(i);
    }

    public int countOf(String name) {
        int count = 0;
        for (String n : names) {
            if (n.equalsIgnoreCase(name)) {
                count++;
            }
        }
        return count;
    }

    public String[] getKeys() {
        Vector<String> keys = new Vector<String>();
        for (String n : names) {
            if (!keys.contains(n)) {
                keys.add(n);
            }
        }
        return keys.toArray(new String[0]);
    }

    public String[] getKeysMatching(String prefix) {
        Vector<String> keys = new Vector<String>();
        for (String n : getKeys()) {
            if (n.toLowerCase().startsWith(prefix.toLowerCase())) {
                keys.add(n);
            }
        }
        return keys.toArray(new String[0]);
    }

    public void put(String name, String value) throws RecordException {
        setAt(name, value, 0);
    }

    public void append(String name, String value) throws RecordException {
        checkEnabled();
        // a caller may have cleared only the names or only the values
        names.setSize(Math.min(names.size(), values.size()));
        values.setSize(names.size());
        names.add(name);
        values.add(value);
    }

    public void setAt(String name, String value, int index) throws RecordException {
        checkEnabled();
        int i = indexOf(name, index);
        if (i < 0) {
            append(name, value);
        } else {
            values.set(i, value);
        }
    }

    public void remove(String name) {
        if (!enabled) {
            return;
        }
        for (int i = names.size() - 1; i >= 0; i--) {
            if (names.get(i).equalsIgnoreCase(name)) {
                names.remove(i);
                values.remove(i);
            }
        }
    }

    // Removes the values whose names start with the prefix ("" removes all).
    public void clear(String prefix) throws RecordException {
        checkEnabled();
        for (String n : getKeysMatching(prefix)) {
            remove(n);
        }
    }

    public void copyFrom(Record source) throws RecordException {
        checkEnabled();
        for (String n : source.getKeys()) {
            remove(n);
            for (int i = 0; i < source.countOf(n); i++) {
                append(n, source.getValue(n, i));
            }
        }
    }

    public HashMap toMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        for (String n : getKeys()) {
            map.put(n, get(n));
        }
        return map;
    }

    public void fromMap(HashMap map) throws RecordException {
        for (Object key : map.keySet()) {
            Object value = map.get(key);
            put(String.valueOf(key), value == null ? null : value.toString());
        }
    }

    // The values in order (pairs name, value).
    public Vector toVector() {
        Vector<String[]> pairs = new Vector<String[]>();
        for (int i = 0; i < names.size(); i++) {
            pairs.add(new String[] {names.get(i), values.get(i)});
        }
        return pairs;
    }

    public void fromVector(Vector vector) throws RecordException {
        for (Object o : vector) {
            String[] pair = (String[]) o;
            append(pair[0], pair[1]);
        }
    }

    public void putVector(String name, Vector vector) throws RecordException {
        checkEnabled();
        remove(name);
        for (Object o : vector) {
            append(name, o == null ? null : o.toString());
        }
    }

    public int countValues(String name) {
        return countOf(name);
    }

    public String getKeyAt(int index) {
        return names.get(index);
    }

    // The live list of names, in order.
    public Vector<String> getFieldNames() {
        return names;
    }

    // The live list of values, parallel to the names.
    public Vector<String> getFieldValues() {
        return values;
    }

    public Vector<String> getValues() {
        return values;
    }

    public Vector<String> getRows() {
        return values;
    }

    public Vector<String> getItems() {
        return values;
    }

    public String getColumnValue(int index) {
        return values.get(index);
    }

    // The position of the first value under the name, or -1.
    public int getColumnIndex(String name) {
        return indexOf(name, 0);
    }

    public String getKey() {
        return names.isEmpty() ? null : names.get(0);
    }

    public String getValue() {
        return values.isEmpty() ? null : values.get(0);
    }

    public int size() {
        return names.size();
    }

    public String toString() {
        return toMap().toString();
    }

    private void checkEnabled() throws RecordException {
        if (!enabled) {
            throw new RecordException("Record", "The record is read-only.");
        }
    }
}

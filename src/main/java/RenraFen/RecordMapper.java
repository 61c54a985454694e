package RenraFen;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

// Maps the positions of a delimited answer's values to names: table columns by their internal name, and values known without being read.
public class RecordMapper {
    // Each column whose property (e.g. other:internalname) names an answer column gets that position too.
    public static void populate(HashMap index, FieldDefinitions columns, String property, boolean caseSensitive) {
        for (ColumnInfo c : columns.getColumns()) {
            String internal = c.getProperty(property);
            for (Object key : index.keySet().toArray()) {
                if (internal != null && (caseSensitive ? key.equals(internal) : key.toString().equalsIgnoreCase(internal))) {
                    index.put(c.getName(), index.get(key));
                }
            }
        }
    }

    // Known values not in the answer get the positions after its columns.
    public static void populate(HashMap index, Hashtable values) {
        int next = 0;
        for (Object position : index.values()) {
            if (position != null) {
                next = Math.max(next, (Integer) position + 1);
            }
        }
        for (Enumeration e = values.keys(); e.hasMoreElements(); ) {
            Object key = e.nextElement();
            if (!index.containsKey(key)) {
                index.put(key, next++);
            }
        }
    }

    // Puts the known values into a line's values at their positions.
    public static void populate(HashMap index, Vector row, Hashtable values) {
        for (Enumeration e = values.keys(); e.hasMoreElements(); ) {
            Object key = e.nextElement();
            int position = (Integer) index.get(key);
            while (row.size() <= position) {
                row.add(null);
            }
            row.set(position, values.get(key));
        }
    }
}

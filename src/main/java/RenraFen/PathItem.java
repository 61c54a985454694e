package RenraFen;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

// One item of a path node: a key with its value, the key/value pairs collected under it, a saved value, the items after it in document order, and whether it has been committed (its row finished)
class PathItem {
    private String key;
    private String value;
    private String savedValue = "";
    private final List<String> keys = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();
    private PathItem next;
    private PathItem previous;
    private boolean committed;
    private Vector<PathItem> children;

    PathItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSavedValue() {
        return savedValue;
    }

    public void setSavedValue(String savedValue) {
        this.savedValue = savedValue;
    }

    public PathItem getNext() {
        return next;
    }

    public void setNext(PathItem next) {
        this.next = next;
    }

    public void setPrevious(PathItem previous) {
        this.previous = previous;
    }

    public boolean matchesKey(String other) {
        return key.equals(other);
    }

    // takes key as the item's key; strict: a key under another path is refused
    public void applyKey(String newKey, boolean strict) throws RecordException {
        if (strict && !newKey.equals(key) && !newKey.startsWith(key + "/") && !key.startsWith(newKey + "/")) {
            throw new RecordException("The key '" + newKey + "' does not belong to the item '" + key + "'.");
        }
        key = newKey;
    }

    public void addPair(String pairKey, String pairValue) {
        keys.add(pairKey);
        values.add(pairValue);
    }

    public boolean isMulti() {
        return keys.size() > 1;
    }

    public List<String> getKeys() {
        return keys;
    }

    public List<String> getValues() {
        return values;
    }

    public void clear() {
        keys.clear();
        values.clear();
    }

    public boolean isCommitted() {
        return committed;
    }

    public void commit() {
        committed = true;
    }

    public Vector<PathItem> getChildren() {
        return children;
    }

    // drops the links to other items and the collected pairs
    public void release() {
        next = null;
        previous = null;
        children = null;
        clear();
    }
}

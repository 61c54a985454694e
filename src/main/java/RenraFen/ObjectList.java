package RenraFen;

import java.util.List;
import java.util.Vector;

// Base of the typed lists: the items and their count
class ObjectList {
    protected Vector<Object> items = new Vector<Object>();

    public int size() {
        return items.size();
    }

    public void setAll(List<?> values) {
        items.clear();
        items.addAll(values);
    }
}

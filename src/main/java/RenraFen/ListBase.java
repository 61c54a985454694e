package RenraFen;

import java.util.List;
import java.util.Vector;

// Base of the typed lists: the items, their count, replacing them all.
class ListBase {
    protected Vector<Object> items = new Vector<Object>();

    public int size() {
        return items.size();
    }

    public void setAll(List list) {
        items.clear();
        items.addAll(list);
    }
}

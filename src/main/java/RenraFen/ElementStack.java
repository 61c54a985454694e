package RenraFen;

import java.util.ArrayList;

// Stack of the open elements of a writer; get(0) is the innermost (top) element
class ElementStack {
    private final ArrayList<Object> items = new ArrayList<Object>();

    public void push(Object item) {
        items.add(item);
    }

    public Object pop() {
        return items.remove(items.size() - 1);
    }

    public Object peek() {
        return items.get(items.size() - 1);
    }

    public Object get(int index) {
        return items.get(items.size() - 1 - index);
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        items.clear();
    }
}

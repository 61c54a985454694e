package RenraFen;

import java.util.ArrayList;

// A list of strings
public class StringList {
    private final ArrayList<String> items = new ArrayList<String>();

    public void add(String item) {
        items.add(item);
    }

    public String get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }
}

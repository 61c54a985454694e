package RenraFen;

import java.util.Vector;

// List of strings.
public class StringList extends Vector<String> {
    public int count() {
        return size();
    }
}

package RenraFen;

import java.util.ArrayList;
import java.util.Collection;

// Ordered list of query tree nodes (select items, arguments, GROUP BY/ORDER BY items, table refs)
public class NodeList<T> extends ArrayList<T> {
    public NodeList() {
    }

    public NodeList(Collection<? extends T> items) {
        super(items);
    }
}

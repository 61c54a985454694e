package RenraFen;

import java.util.Vector;

// The open connections (a ConnectionHolder registers when it opens, leaves when it disconnects) and their rows for the system cursor
final class ConnectionRows {
    private static final Vector<ConnectionHolder> open = new Vector<ConnectionHolder>();
    private static final Vector<Integer> ids = new Vector<Integer>();
    private static int nextId = 1;

    static synchronized void opened(ConnectionHolder holder) {
        if (!open.contains(holder)) {
            open.add(holder);
            ids.add(nextId++);
        }
    }

    static synchronized void closed(ConnectionHolder holder) {
        int index = open.indexOf(holder);
        if (index >= 0) {
            open.remove(index);
            ids.remove(index);
        }
    }

    // One row per open connection whose product is the scope (any when null) and whose schema matches the filter (a LIKE pattern; any when null).
    public static synchronized Vector<Record> collect(String session, String scope, String filter) throws RecordException {
        Vector<Record> rows = new Vector<Record>();
        for (int i = 0; i < open.size(); i++) {
            ConnectionHolder holder = open.get(i);
            String product = holder.getSettings().getProduct();
            if (scope != null && !scope.equalsIgnoreCase(product)) {
                continue;
            }
            if (filter != null && !holder.getSchemaName().toLowerCase().matches(filter.toLowerCase().replace("%", ".*").replace("_", "."))) {
                continue;
            }
            Record row = Records.create();
            row.set(ConnectionColumns.NAMES[0], String.valueOf(ids.get(i)));
            row.set(ConnectionColumns.NAMES[1], product);
            row.set(ConnectionColumns.NAMES[2], holder.getSchemaName());
            row.set(ConnectionColumns.NAMES[3], String.valueOf(holder.isConnected()));
            rows.add(row);
        }
        return rows;
    }
}

package RenraFen;

// The kind of statement an op serves: SELECT, INSERT, UPDATE, DELETE or UPSERT.
public enum ActionType {
    SELECT, INSERT, UPDATE, DELETE, UPSERT;

    // The kind for a script method (GET, POST, MERGE, DELETE).
    public static ActionType fromMethod(String method) {
        String m = method == null ? "GET" : method.toUpperCase();
        return m.equals("POST") ? INSERT : m.equals("MERGE") ? UPDATE : m.equals("DELETE") ? DELETE : m.equals("UPSERT") ? UPSERT : SELECT;
    }
}

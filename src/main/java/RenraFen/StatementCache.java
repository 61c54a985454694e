package RenraFen;

import java.util.HashMap;
import java.util.Map;

// The prepared statements of a session by id
final class StatementCache {
    private final Map<String, PreparedSqlStatement> statements = new HashMap<String, PreparedSqlStatement>();
    private long lastId;

    public synchronized PreparedSqlStatement add(String sql, int parameterCount) {
        PreparedSqlStatement s = new PreparedSqlStatement(++lastId, sql, parameterCount);
        statements.put(String.valueOf(s.id), s);
        return s;
    }

    public synchronized PreparedSqlStatement get(String id) {
        return statements.get(id);
    }

    public PreparedSqlStatement find(long id) {
        return get(String.valueOf(id));
    }

    public synchronized void remove(String id) {
        statements.remove(id);
    }
}
